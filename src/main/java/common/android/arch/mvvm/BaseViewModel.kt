/*
 * Gives view models a lazily built coroutine scope on the UI dispatcher that is cancelled when the
 * view model is cleared, plus helpers that push values into LiveData and PublishData. onCleared
 * sets the volatile hasCleared flag and then closes any cached scope; the getter closes a scope at
 * once if the flag is already set, so a scope requested after clearing comes back already
 * cancelled. emit picks setValue or postValue by comparing the current Looper with the main one,
 * postEmit always posts, and notify re-sends the held value through one of them.
 */
package common.android.arch.mvvm

import android.os.Looper
import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.android.kt.coroutine.AppDispatchers
import java.io.Closeable
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * ViewModel父类，具有丰富的基础能力。
 *
 * @see [ViewModel]
 *
 * @property viewModelScope：按ViewModel生命周期管理的[CoroutineScope]，
 * 绑定在[AppDispatchers.getUI]上，内部为[SupervisorJob]
 */
open class BaseViewModel : ViewModel() {

    /**
     * Closing cancels the Job in the context, which cancels the coroutines launched in this scope,
     * so lifecycle or clear code can end them through Closeable.
     */
    class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) :
        Closeable, CoroutineScope {
        override fun close() {
            coroutineContext.cancel()
        }
    }

    private var cachedViewModelScope: CloseableCoroutineScope? = null

    val viewModelScope: CoroutineScope
        get() {
            // The first read builds the scope and later reads reuse it; SupervisorJob keeps one
            // failing child from cancelling its siblings.
            val scope = cachedViewModelScope ?: CloseableCoroutineScope(
                SupervisorJob() + AppDispatchers.UI
            )
            cachedViewModelScope = scope
            if (hasCleared) {//hasCleared =true表示被clear掉了
                closeWithRuntimeException(scope)//直接kill掉，否则不会被触发了
            }
            return scope
        }

    /**
     * @see onCleared
     * */
    @Deprecated(
        "不建议直接调用此方法清理ViewModel",
        ReplaceWith("evictViewModel()")
    )
    fun clearSelf() {
        onCleared()
    }

    @Volatile
    private var hasCleared = false

    @CallSuper
    override fun onCleared() {
        // Set before the cached scope is closed, so any getter call from here on closes whatever
        // scope it returns.
        hasCleared = true
        super.onCleared()
        cachedViewModelScope?.apply {
            closeWithRuntimeException(this)
        }
    }

    /**
     * Only Closeable values are closed; anything else, null included, is ignored, and an
     * IOException from close is rethrown unchecked as RuntimeException.
     */
    private fun closeWithRuntimeException(any: Any?) {
        if (any is Closeable) {
            try {
                any.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * 提交数据到liveData/publishData，需要子类在相应时机手动调用
     * 会根据当前线程自动选择[LiveData.setValue]或[LiveData.postValue]
     */
    protected fun <T> LiveData<T>.emit(value: T) {
        when (this) {
            is MutableLiveData -> {
                // On the main thread setValue delivers synchronously; from another thread
                // postValue hands the value to the main thread, where only the latest of several
                // quick posts reaches observers.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this.value = value
                } else {
                    postValue(value)
                }
            }
            is NonNullLiveData -> {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this.value = value
                } else {
                    postValue(value)
                }
            }
            else -> {
                throw IllegalStateException("emit() only support MutableLiveData/NonNullLiveData/PublishData")
            }
        }
    }

    /**
     * 提交数据到liveData/publishData，需要子类在相应时机手动调用
     * 会强制调用[LiveData.postValue]
     */
    protected fun <T> LiveData<T>.postEmit(value: T) {
        when (this) {
            is MutableLiveData -> {
                // Posts even on the main thread, so observers see the value only after the current
                // main-thread task returns.
                postValue(value)
            }
            is NonNullLiveData -> {
                postValue(value)
            }
            else -> {
                throw IllegalStateException("emit() only support MutableLiveData/NonNullLiveData/PublishData")
            }
        }
    }


    protected fun <T> PublishData<T>.emit(value: T) {
        if (this is MutablePublishData) {
            publish(value)
        } else {
            throw IllegalStateException("emit() only support MutableLiveData/NonNullLiveData/PublishData")
        }

    }

    protected fun <T> LiveData<T>.notify(usePost: Boolean) {
        // Re-sends the value already held to observers; when the current value is null nothing is
        // sent.
        value?.apply {
            when (usePost) {
                true -> this@notify.postEmit(this)
                false -> this@notify.emit(this)
            }
        }
    }
}
