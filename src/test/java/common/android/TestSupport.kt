/*
 * Shared Robolectric fixtures: the test application, draining of the main looper, a lifecycle
 * owner driven by hand, and an activity and fragment for view binding. Robolectric holds posted
 * work until the looper is idled, so tests that post to the main thread call idleMain before
 * asserting.
 */
package common.android

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.*
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.viewbinding.ViewBinding
import common.android.arch.base.viewBinding
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

val app: Application get() = RuntimeEnvironment.getApplication()

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** A resumed lifecycle that a test destroys. */
class TestOwner : LifecycleOwner {
    // Moved straight to RESUMED so that observers bound to it are active at once; destroy then
    // ends it.
    val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
    override fun getLifecycle(): Lifecycle = registry
    fun destroy() = registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
}

open class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // AppCompatActivity requires an AppCompat theme, and the theme must be set before
        // super.onCreate.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
    }
}

/**
 * setup runs the activity through create, start and resume.
 */
fun resumedActivity() = Robolectric.buildActivity(TestActivity::class.java).setup()

class TestBinding(private val view: View) : ViewBinding {
    override fun getRoot() = view
}

class ViewFragment : Fragment() {
    val binding by viewBinding(::TestBinding)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        View(inflater.context)
}

/**
 * commitNow runs the transaction at once, so the fragment's view exists when this returns.
 */
fun TestActivity.show(fragment: Fragment) =
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
