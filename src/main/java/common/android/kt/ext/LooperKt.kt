/*
 * Wraps a Looper in a Handler, making it asynchronous when asked, and checks whether a looper is
 * the main one.
 */
package common.android.kt.ext

import android.os.Build
import android.os.Handler
import android.os.Looper
import common.android.kt.utils.isSdkGte

fun Looper.asHandler(async: Boolean): Handler {
    if (!async) return Handler(this)

    if (isSdkGte(Build.VERSION_CODES.P)) {
        return Handler.createAsync(this)
    }

    // Older platforms only expose the async option through a hidden constructor
    return try {
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        )
        // A null callback and true select async mode; if no such constructor exists, a plain
        // synchronous Handler is returned.
        constructor.newInstance(this, null, true)
    } catch (ignored: NoSuchMethodException) {
        Handler(this)
    }
}

fun Looper.isMain(): Boolean {
    return this == Looper.getMainLooper()
}
