package common.android.arch.mvvm.action

/**
 * Base composite view model that allow to apply branch ViewModels and fan out incoming actions to
 * sub ViewModels.
 *
 * @see SimpleActionViewModel
 * @see ActionViewModel
 */
abstract class CompositeActionViewModel<T : ActionViewModel> : SimpleActionViewModel<T>(), ActionViewModel {

    protected abstract val subViewModels: List<ActionViewModel>

    override fun onAction(action: Action) {
        // Every sub view model receives each unhandled action, in list order.
        subViewModels.forEach { it.dispatchAction(action) }
    }

    override fun onCleared() {
        super.onCleared()
        // Only SimpleActionViewModel subclasses expose onCleared, so other sub view models are not
        // cleared here.
        subViewModels.filterIsInstance<SimpleActionViewModel<*>>().forEach { it.onCleared() }
    }
}
