/*
 * Checks the preference delegates, the activity and fragment view binding helpers and replaceIf
 * under Robolectric.
 */
package common.android.arch

import android.view.LayoutInflater
import android.view.View
import common.android.*
import common.android.arch.base.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseTest {
    /**
     * The tests expect each key's second argument as its default; the optional userId supplies the
     * current user for PrefUserKey.
     */
    class Prefs(userId: (() -> String)? = null) : TypeDelegationPrefs({ app.getSharedPreferences("p", 0) }, userId) {
        var s by PrefKey("s", "a")
        var i by PrefKey("i", 1)
        var l by PrefKey("l", 2L)
        var b by PrefKey("b", false)
        var f by PrefKey("f", 1.5f)
        var set by PrefKey("set", setOf("x"))
        var user by PrefUserKey("u", 0)
        // A Double default, used to check that reading a key of this type fails.
        val double by PrefKey("d", 1.0)
    }

    @Test
    fun prefKeysReadDefaultThenWritten() {
        val p = Prefs()
        assertEquals(listOf("a", 1, 2L, false, 1.5f, setOf("x")), listOf(p.s, p.i, p.l, p.b, p.f, p.set))
        p.s = "b"; p.i = 3; p.l = 4L; p.b = true; p.f = 2.5f; p.set = setOf("y")
        assertEquals(listOf("b", 3, 4L, true, 2.5f, setOf("y")), listOf(p.s, p.i, p.l, p.b, p.f, p.set))
        // After clearAll, reads fall back to the defaults again.
        p.clearAll()
        assertEquals(listOf("a", 1), listOf(p.s, p.i))
    }

    @Test
    fun prefUserKeyPerUserAndFailures() {
        var id = "1"
        // The id is read on every access, so changing it switches which stored value user reads: 5
        // under user 1, and the default 0 under user 2.
        val p = Prefs { id }
        p.user = 5
        id = "2"
        assertEquals(0, p.user)
        id = "1"
        assertEquals(5, p.user)
        // A user key with no userId supplier throws IllegalArgumentException, and reading the
        // Double key throws IllegalStateException.
        assertThrows(IllegalArgumentException::class.java) { Prefs().user }
        assertThrows(IllegalStateException::class.java) { Prefs().double }
    }

    @Test
    fun activityViewBindingInflatesOnceLazily() {
        val activity = resumedActivity().get()
        val inflaters = mutableListOf<LayoutInflater>()
        // The factory records the inflater it receives, so the test sees when and how often it
        // runs.
        val binding by activity.viewBinding { inflaters += it; TestBinding(View(activity)) }
        // Nothing is inflated until the property is first read.
        assertTrue(inflaters.isEmpty())
        assertSame(binding, binding)
        // Two reads produce one factory call, which receives the activity's own inflater.
        assertEquals(listOf(activity.layoutInflater), inflaters)
    }

    @Test
    fun fragmentViewBindingFollowsTheView() {
        val activity = resumedActivity().get()
        val fragment = ViewFragment().also { activity.show(it) }
        val first = fragment.binding
        assertSame(fragment.view, first.root)
        // Detaching destroys the fragment's view, and its ON_DESTROY clears the cached binding.
        // Attaching makes a new view, and the next read binds that one.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertSame(fragment.view, fragment.binding.root)
        assertNotSame(first.root, fragment.binding.root)
    }

    @Test
    fun replaceIfReplacesInPlaceAndCounts() {
        val list = mutableListOf(1, 2, 3, 4)
        // replaceIf returns how many items matched; here 2 and 4 become 20 and 40 in place.
        assertEquals(2, list.replaceIf({ it % 2 == 0 }) { it * 10 })
        assertEquals(listOf(1, 20, 3, 40), list)
        // No match and an empty list both return 0 and leave the list as it was.
        assertEquals(0, list.replaceIf({ it > 100 }) { 0 })
        assertEquals(0, mutableListOf<Int>().replaceIf({ true }) { it })
    }
}
