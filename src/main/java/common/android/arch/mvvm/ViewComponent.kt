package common.android.arch.mvvm

import androidx.lifecycle.LifecycleOwner

/**
 * A view component whose view lifecycle the observe helpers follow.
 */
interface ViewComponent {
    /**
     * The observe helpers bind to this owner, so their observers stop when it is destroyed.
     */
    val viewLifecycleOwner: LifecycleOwner
}
