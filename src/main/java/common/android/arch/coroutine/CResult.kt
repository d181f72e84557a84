/*
 * Models an outcome as either a success carrying data or an error carrying a throwable, and prints
 * which case applies.
 */
package common.android.arch.coroutine

sealed class CResult<out R> {
    data class Success<out T>(val data: T) : CResult<T>()
    data class Error(val throwable: Throwable) : CResult<Nothing>()

    final override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$throwable]"
        }
    }
}
