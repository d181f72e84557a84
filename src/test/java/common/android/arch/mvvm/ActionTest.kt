/*
 * Checks how action view models route actions to thunks or to onAction, and how a composite fans
 * actions out and clears its children.
 */
package common.android.arch.mvvm

import common.android.arch.mvvm.action.*
import kotlinx.coroutines.isActive
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionTest {
    /**
     * Open so the test can dispatch an anonymous subclass of it.
     */
    open class Go : Action("go")

    class Sub(private val log: MutableList<String>, private val name: String) : SimpleActionViewModel<Sub>() {
        override fun onAction(action: Action) {
            log += "$name:$action"
        }
    }

    class Root(override val subViewModels: List<ActionViewModel>) : CompositeActionViewModel<Root>()

    private val log = mutableListOf<String>()

    @Test
    fun thunkForTheExactClassElseOnAction() {
        val vm = Sub(log, "vm")
        val thunk = object : ActionThunk<Sub, Go> {
            override fun onAction(vm: Sub, action: Go) {
                log += "thunk:$action"
            }

            override fun onCleared() {
                log += "cleared"
            }
        }
        vm.addThunk(Go::class.java, thunk)
        vm.dispatchAction(Go())
        /**
         * An anonymous subclass of Go does not match the thunk registered for Go::class.java, so
         * it reaches onAction.
         */
        vm.dispatchAction(object : Go() {})
        vm.dispatchAction(Action("other"))
        vm.removeThunk(Go::class.java)
        vm.dispatchAction(Go())
        vm.addThunk(Go::class.java, thunk)
        /**
         * Clearing calls the thunk's onCleared and drops the thunk, so the last Go reaches
         * onAction.
         */
        vm.onCleared()
        vm.dispatchAction(Go())
        assertEquals(listOf("thunk:go", "vm:go", "vm:other", "vm:go", "cleared", "vm:go"), log)
    }

    @Test
    fun compositeFansOutInOrderAndClearsSimpleSubs() {
        val a = Sub(log, "a")
        val b = Sub(log, "b")
        val plain = object : ActionViewModel {
            override fun dispatchAction(action: Action) {
                log += "plain:$action"
            }
        }
        val root = Root(listOf(a, plain, b))
        root.dispatchAction(Action("x"))
        // Children receive each action in list order, including a child that is a bare
        // ActionViewModel.
        assertEquals(listOf("a:x", "plain:x", "b:x"), log)
        val scopes = listOf(a.viewModelScope, b.viewModelScope)
        root.onCleared()
        // The scopes were captured before clearing; clearing the root cancelled the viewModelScope
        // of each SimpleActionViewModel child.
        assertTrue(scopes.none { it.isActive })
    }
}
