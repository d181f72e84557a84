/*
 * Builds a Lazy that is computed on first read, with no thread locking.
 */
@file:JvmName("LazyKt")

package common.android.kt.utils

fun <T> lazyLite(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
