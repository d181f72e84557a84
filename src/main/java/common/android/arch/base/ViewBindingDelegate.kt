/*
 * Supplies viewBinding delegates: activities inflate their binding lazily from layoutInflater on
 * first access, while fragments pass the factory to FragmentViewBindingDelegate.
 */
package common.android.arch.base

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

inline fun <T : ViewBinding> AppCompatActivity.viewBinding(noinline bindingInflater: (LayoutInflater) -> T): Lazy<T> =
  lazy(LazyThreadSafetyMode.NONE) {
    bindingInflater.invoke(layoutInflater)
  }

fun <T : ViewBinding> Fragment.viewBinding(
  viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> {
  return FragmentViewBindingDelegate(this, viewBindingFactory)
}
