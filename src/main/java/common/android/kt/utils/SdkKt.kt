@file:JvmName("SdkKt")

package common.android.kt.utils

import android.os.Build

/**
 * True when the device runs at least the given SDK level.
 */
fun isSdkGte(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk
