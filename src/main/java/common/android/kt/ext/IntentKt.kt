/*
 * Builds explicit intents that target a class given as a reified type argument, then uses them to
 * start activities and services. Every start helper chains into a newIntent overload and then
 * hands the intent to the platform call. The layering is plain class, then flags, then extras.
 */
package common.android.kt.ext

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

inline fun <reified T : Context> Context.newIntent(): Intent {
    return Intent(this, T::class.java)
}

inline fun <reified T : Context> Context.newIntent(flags: Int): Intent {
    return newIntent<T>()
        .also { it.flags = flags }
}

inline fun <reified T : Context> Context.newIntent(extras: Bundle): Intent {
    // Passing 0 as the flags keeps this on the flags-and-extras path without adding any flag bits.
    return newIntent<T>(0, extras)
}

inline fun <reified T : Context> Context.newIntent(flags: Int, extras: Bundle): Intent {
    // The flags value replaces the intent's flags before the extras are merged in with putExtras.
    return newIntent<T>(flags)
        .also { it.putExtras(extras) }
}

inline fun <reified T : Activity> Activity.startActivity() {
    startActivity(newIntent<T>())
}

inline fun <reified T : Activity> Activity.startActivity(flags: Int) {
    startActivity(newIntent<T>(flags))
}

inline fun <reified T : Activity> Activity.startActivity(extras: Bundle) {
    startActivity(newIntent<T>(extras))
}

inline fun <reified T : Activity> Activity.startActivity(flags: Int, extras: Bundle) {
    startActivity(newIntent<T>(flags, extras))
}

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int) {
    startActivityForResult(newIntent<T>(), requestCode)
}

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, flags: Int) {
    startActivityForResult(newIntent<T>(flags), requestCode)
}

inline fun <reified T : Activity> Activity.startActivityForResult(extras: Bundle, requestCode: Int) {
    startActivityForResult(newIntent<T>(extras), requestCode)
}

/**
 * The parameter order here is extras, requestCode, flags, so positional callers must match it
 * exactly.
 */
inline fun <reified T : Activity> Activity.startActivityForResult(
    extras: Bundle,
    requestCode: Int,
    flags: Int
) {
    startActivityForResult(newIntent<T>(flags, extras), requestCode)
}

/**
 * Returns the platform result unchanged, which can be null.
 */
inline fun <reified T : Service> Context.startService(): ComponentName? {
    return startService(newIntent<T>())
}

inline fun <reified T : Service> Context.startService(flags: Int): ComponentName? {
    return startService(newIntent<T>(flags))
}

inline fun <reified T : Service> Context.startService(extras: Bundle): ComponentName? {
    return startService(newIntent<T>(extras))
}

inline fun <reified T : Service> Context.startService(extras: Bundle, flags: Int): ComponentName? {
    return startService(newIntent<T>(flags, extras))
}
