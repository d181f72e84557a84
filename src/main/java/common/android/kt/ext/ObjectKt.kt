package common.android.kt.ext

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * Has return type Nothing, so it can serve as the getter body of a write-only property.
 */
inline fun NO_GETTER(): Nothing {
    throw UnsupportedOperationException("no getter provided")
}

/**
 * Each access allocates a new reference object.
 */
val <T> T.weakRef: WeakReference<T>
    get() = WeakReference(this)

val <T> T.softRef: SoftReference<T>
    get() = SoftReference(this)
