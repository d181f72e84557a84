package common.android.arch.base

import android.os.Handler
import android.os.Looper

/**
 * Runs the block at once on the main thread; from any other thread it is posted to the main looper.
 */
fun runOnUI(block: () -> Unit) {
  if (Looper.myLooper() == Looper.getMainLooper()) {
    block()
  } else {
    // A new Handler on each call. The block runs after messages already queued on the main looper.
    Handler(Looper.getMainLooper()).post(block)
  }
}
