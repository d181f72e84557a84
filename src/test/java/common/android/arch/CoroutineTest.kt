/*
 * Checks CResult's mapping and text form, and that runAtLeast holds a fast block to a minimum time
 * without lengthening a slow one.
 */
package common.android.arch

import common.android.arch.coroutine.*
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class CoroutineTest {
    @Test
    fun resultsMapAndPrint() {
        val ok: CResult<Int> = CResult.Success(2)
        val error: CResult<Int> = CResult.Error(IllegalStateException("x"))
        var calls = 0
        assertEquals(CResult.Success("4"), ok.map { calls++; CResult.Success("${it * 2}") })
        assertEquals(error, error.map { calls++; CResult.Success(it) })
        // map runs the transform only for Success; the Error passes through unchanged, so the
        // count is 1.
        assertEquals(1, calls)
        assertEquals(listOf(2, null), listOf(ok.dataOrNull(), error.dataOrNull()))
        assertEquals("Success[data=2]", ok.toString())
        assertEquals("Error[exception=java.lang.IllegalStateException: x]", error.toString())
    }

    @Test
    fun runAtLeastWaitsButDoesNotPad() = runBlocking {
        assertTrue(measureTimeMillis { runAtLeast(200) {} } >= 200)
        // A 300 ms block under a 100 ms minimum must end before 400 ms, so no extra wait is added
        // after a slow block.
        assertTrue(measureTimeMillis { runAtLeast(100) { delay(300) } } < 400)
    }
}
