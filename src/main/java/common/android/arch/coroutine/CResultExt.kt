/*
 * map passes success data to a transformer that returns a new result, while an error skips it and
 * keeps its throwable.
 */
package common.android.arch.coroutine

inline fun <E, R> CResult<out E>.map(transformer: (E) -> CResult<out R>): CResult<R> {
    @Suppress("CheckResult")
    return when (this) {
        is CResult.Success -> transformer(data)
        is CResult.Error -> CResult.Error(throwable)
    }
}

/**
 * Returns null for an error.
 */
fun <T> CResult<out T>.dataOrNull(): T? = (this as? CResult.Success)?.data
