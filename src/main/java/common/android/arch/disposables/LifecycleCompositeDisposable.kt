/*
 * A composite that, when given an owner, disposes itself and everything it holds once the owner's
 * lifecycle is destroyed.
 */
package common.android.arch.disposables

import androidx.lifecycle.LifecycleOwner

class LifecycleCompositeDisposable(owner: LifecycleOwner? = null) : CompositeDisposable() {

    init {
        owner?.let {
            bind(it.lifecycle)
        }
    }
}
