/*
 * Shared coroutine dispatchers: main-thread ones backed by Handlers on the main looper, and pooled
 * ones built from replaceable executor factories. Every dispatcher is created lazily, so a factory
 * runs only when its dispatcher is first read. For that reason setCustomExecutors must be called
 * before IO, Background or Network is first accessed; after that, the built pool stays in use.
 */
package common.android.kt.coroutine

import android.os.Looper
import common.android.kt.common.DeviceUtils
import common.android.kt.common.NamedThreadFactory
import common.android.kt.ext.asHandler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Coroutine Dispatchers
 */
object AppDispatchers {

    /**
     * Core and maximum sizes are both cpuCount + 2, so 4 cores give 6 threads. The unbounded queue
     * means extra tasks wait rather than adding threads. allowCoreThreadTimeOut lets idle threads
     * exit after 10 seconds.
     */
    private var ioExecutorBuilder:()-> ExecutorService = {
        val cpuCount = DeviceUtils.getNumberOfCPUCores().coerceAtLeast(2)
        val executor = ThreadPoolExecutor(
            cpuCount + 2, cpuCount + 2, 10, TimeUnit.SECONDS,
            LinkedBlockingQueue(), NamedThreadFactory("global-io-thread", 3))
        executor.allowCoreThreadTimeOut(true)
        executor
    }
    /**
     * Fixed pool of 2 threads; further tasks wait in the pool's queue.
     */
    private var bgExecutorBuilder:()-> ExecutorService =  {
        Executors.newFixedThreadPool(2,NamedThreadFactory("global-background-thread", 3))
    }
    /**
     * Fixed pool of 3 threads used only by the Network dispatcher.
     */
    private var networkExecutorBuilder:()-> ExecutorService = {
        Executors.newFixedThreadPool(3, NamedThreadFactory("global-network-thread", 3))
    }


    /**
     * All three factories are replaced together, and none takes effect for a dispatcher already
     * read.
     */
    @JvmStatic
    fun setCustomExecutors(io:()-> ExecutorService,bg:()-> ExecutorService,network:()-> ExecutorService) {
        ioExecutorBuilder = io
        bgExecutorBuilder = bg
        networkExecutorBuilder = network
    }

    /**
     * UI主线程调度器,同步调度
     * Handler use [Looper.getMainLooper]
     */
    @JvmStatic
    val UI: CoroutineDispatcher by lazy { Looper.getMainLooper().asHandler(false).asCoroutineDispatcher("ui") }

    /**
     * UI主线程调度器,异步调度
     * Handler use [Looper.getMainLooper]
     */
    @JvmStatic
    val UI_Async: CoroutineDispatcher by lazy { Looper.getMainLooper().asHandler(true).asCoroutineDispatcher("ui-async") }

    /**
     * 置于队列顶端执行的UI主线程调度器
     * 官方注释存在副作用,非极端性能优化场景,否则不建议使用
     */
    @Deprecated(message = "[Handler.postAtFrontOfQueue]官方注释存在副作用,除非极端性能优化场景,否则不建议使用")
    @JvmStatic
    val Fast_UI: CoroutineDispatcher by lazy { Looper.getMainLooper().asHandler(true).asFastCoroutineDispatcher("fast-ui") }

    /**
     *  默认IO线程,请不要在这里放置耗时工作,需要另行创建线程池或取消限制
     */
    @JvmStatic
    val IO: CoroutineDispatcher by lazy { ioExecutorBuilder().asCoroutineDispatcher() }

    /**
     *  默认后台线程
     */
    @JvmStatic
    val Background: CoroutineDispatcher by lazy { bgExecutorBuilder().asCoroutineDispatcher() }

    /**
     *  网络专用线程
     */
    @JvmStatic
    val Network: CoroutineDispatcher by lazy { networkExecutorBuilder().asCoroutineDispatcher() }
}
