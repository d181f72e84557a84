package common.android.arch.mvvm.action

/**
 * Simplifies view model state management using action thunk to handle actions.
 *     abstract class ActionThunkViewModel : SimpleActionViewModel() {
 *
 *         class Thunk : ActionThunk<ActionThunkViewModel, SpecificAction>
 *         {
 *             override fun onAction(vm: ActionThunkViewModel, action: SpecificAction) {
 *              vm.doStuffWithSpecificAction(action)
 *             }
 *          }
 *
 *          protected val aThunk = Thunk().apply { addThunk(SpecificAction::klass, this)  }
 * }
 *
 * @see SimpleActionViewModel
 * @see ActionViewModel
 */
interface ActionThunk<in T : ActionViewModel, in A : Action> {
    /**
     * Called by SimpleActionViewModel.dispatchAction when a thunk is registered for the action's
     * exact class.
     */
    fun onAction(vm: T, action: A)
    /**
     * Runs when the owning view model is cleared, before its thunks are dropped.
     */
    fun onCleared() {}
}
