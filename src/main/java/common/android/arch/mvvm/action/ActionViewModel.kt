package common.android.arch.mvvm.action

/**
 * View model that implement this interface receive from View Actions via dispatchAction(action)
 *
 * @see SimpleActionViewModel
 * @see CompositeActionViewModel
 */
interface ActionViewModel {
    /**
     * Implementations decide whether to route the action to a thunk or a fallback handler.
     */
    fun dispatchAction(action: Action)
}
