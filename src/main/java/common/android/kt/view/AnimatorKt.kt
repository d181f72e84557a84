/*
 * Adds animator helpers: a typed update listener returned so callers can remove it later, and
 * cleanup that detaches listeners before cancelling.
 */
package common.android.kt.view

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * 添加更新监听，并把值转化成想要的类型
 */
inline fun <reified T : Any> ValueAnimator.doOnUpdate(
    crossinline updateListener: (ValueAnimator, T) -> Unit
): ValueAnimator.AnimatorUpdateListener {
    val listener = ValueAnimator.AnimatorUpdateListener {
        // Because T is reified, a wrong T throws ClassCastException on each frame.
        updateListener(it, it.animatedValue as T)
    }
    addUpdateListener(listener)
    return listener
}


fun Animator.cancelIfNeed() {
    if (isRunning) cancel()
}

fun Animator.release() {
    // Removing listeners first means cancel() notifies none of them of cancel or end.
    removeAllListeners()
    cancelIfNeed()
}
