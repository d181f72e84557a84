/*
 * Extension functions that make LiveData easier to use in tests and in lifecycle-bound UI code.
 * getOrAwaitValue attaches a forever observer, runs afterObserve, and blocks on a latch until the
 * first emission or a timeout. observeForTesting keeps an empty observer attached while a block
 * runs. The notify overloads re-emit the current value, the as* functions only narrow the visible
 * type, and the observe overloads wrap a lambda in an Observer tied to an owner's lifecycle.
 */
package common.android.arch.mvvm

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import common.android.arch.disposables.observeDisposable
import common.android.arch.disposables.bind
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * LiveDataのユーティリティ拡張です。
 */

/**
 * テスト用:指定された待ち時間まで、最新の値を監視して待機します
 * 時間まで変化が無かったらタイムアウトで例外をスローします
 * @param time 待ち時間
 * @param timeUnit タイムユニット
 * @param afterObserve LiveDataの監視を開始した後に実行されるアクションです通常、LiveData に期待される値を設定するアクションです
 */
fun <T> LiveData<T>.getOrAwaitValue(time: Long = 2, timeUnit: TimeUnit = TimeUnit.SECONDS, afterObserve: () -> Unit = {}): T {
    // The observer writes into data, and the single latch count is released by the first
    // onChanged.
    var data: T? = null
    val latch = CountDownLatch(1)
    val observer = object : Observer<T> {
        override fun onChanged(o: T?) {
            data = o
            latch.countDown()
            // The observer removes itself on the first call, so only the first value emitted after
            // attaching is captured.
            this@getOrAwaitValue.removeObserver(this)
        }
    }
    observeForever(observer)

    //オブザーバー呼び出し後の通知処理を開始させます
    afterObserve.invoke()
    // await returns false when the time runs out with no countDown, so with the defaults nothing
    // arriving within 2 seconds leads to the exception.
    if (!latch.await(time, timeUnit)) {
        //ここに入るということは指定時間内に通知が来なかったと判断してよい
        this.removeObserver(observer)
        throw TimeoutException("LiveData value was never set.")
    }
    return data as T
}

/**
 * テスト用:[block] の実行中、このLiveDataを監視し続けます
 */
fun <T> LiveData<T>.observeForTesting(block: () -> Unit) {
    //値をただ監視し続ける Observer
    val observer = Observer<T> { }
    try {
        // The observer is attached inside try so that finally still removes it when block throws.
        observeForever(observer)
        block()
    } finally {
        removeObserver(observer)
    }
}

/**
 * 現在の自分自身の値で [MutableLiveData] を通知する
 */
inline fun <T> MutableLiveData<T>.notify(usePost: Boolean = false) {
    if (usePost) {
        // postValue hands the value to the main thread, so it can be called from any thread.
        postValue(this.value)
    } else {
        // Assigning the value to itself calls setValue, which delivers it again to observers right
        // away and must run on the main thread.
        value = value
    }
}

/**
 * 現在の自分自身の値で [NonNullLiveData] を通知する
 */
inline fun <T> NonNullLiveData<T>.notify(usePost: Boolean = false) {
    if (usePost) {
        postValue(this.value)
    } else {
        value = value
    }
}

/**
 * [LiveData]として見る
 */
inline fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/**
 * Nullを許容しない[NonNullReadOnlyLiveData]として見る
 */
inline fun <T> NonNullLiveData<T>.asNonNullLiveData(): NonNullReadOnlyLiveData<T> = this

/**
 * [PublishData] として見る
 */
inline fun <T> MutablePublishData<T>.asPublishData(): PublishData<T> = this

//
//LifeCycleOwnerの LiveData のObserve のラムダ拡張
//



/**
 * このLiveDataからの通知を取得します。
 * @param onUpdate LiveDataの値に変更があった場合に実行されます。
 */
inline fun <T> LiveData<T>.observe(owner: LifecycleOwner, crossinline onUpdate: (data: T?) -> Unit) {
    this.observe(owner, Observer {
        onUpdate(it)
    })
}

/**
 * このLiveDataからの通知を取得します。
 * @param onUpdate LiveDataの値に変更があった場合に実行されます。
 */
inline fun <T> ComponentActivity.observe(liveData: LiveData<T>, crossinline onUpdate: (data: T?) -> Unit) {
    liveData.observe(this, Observer { onUpdate(it) })
}

/**
 * このLiveDataからの通知を取得します。
 * @param onUpdate LiveDataの値に変更があった場合に実行されます。
 */
inline fun <T> Fragment.observe(liveData: LiveData<T>, crossinline onUpdate: (data: T?) -> Unit) {
    // Using viewLifecycleOwner ends the observation when the fragment's view is destroyed, not the
    // fragment itself.
    liveData.observe(viewLifecycleOwner, Observer { onUpdate(it) })
}


/**
 * このLiveDataからの通知を取得します。
 * @param onUpdate LiveDataの値に変更があった場合に実行されます。
 */
inline fun <T> ViewComponent.observe(liveData: LiveData<T>, crossinline onUpdate: (data: T?) -> Unit) {
    liveData.observe(viewLifecycleOwner, Observer { onUpdate(it) })
}

/**
 * 指定のライフスパンを監視するヘルパです。
 */
fun <T> LiveData<T>.observeAlive(lifecycleOwner: LifecycleOwner, onUpdate: (data: T?) -> Unit) {
    // The disposable returned by observeDisposable is bound to the owner's lifecycle rather than
    // observed directly.
    observeDisposable(onUpdate).bind(lifecycleOwner.lifecycle)
}
