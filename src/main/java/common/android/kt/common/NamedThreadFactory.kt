package common.android.kt.common

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Threads named from the prefix and numbered from 1, with the given Java priority.
 */
class NamedThreadFactory(private val name: String, private val priority: Int) : ThreadFactory {

    /**
     * Shared across calls, so concurrent newThread calls get distinct numbers: name-1, name-2 and
     * so on.
     */
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "$name-${count.incrementAndGet()}").also { it.priority = priority }
}
