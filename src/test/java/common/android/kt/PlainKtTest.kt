/*
 * Unit tests for the library's JSON, number and object helpers and for its background dispatchers,
 * run on the plain JVM. Most tests gather several results into one list and compare it with a list
 * of expected values in a single assertion. The malformed input "{bad" checks the fallback of each
 * JSON reader: null, the default passed in, or an empty list. The only global state touched is the
 * default Locale, which is restored in a finally block.
 */
package common.android.kt

import common.android.kt.coroutine.AppDispatchers
import common.android.kt.ext.*
import common.android.kt.utils.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import java.util.Locale

class PlainKtTest {
    data class Item(val name: String, val n: Int)

    @Test
    fun jsonObjectsListsAndKeys() {
        val item = Item("a", 1)
        assertEquals(item, item.toJson().fromJsonOrNull<Item>())
        assertEquals(listOf(item), listOf(item).toJson().fromJsonArray<Item>())
        /**
         * The "o" key holds a JSON object, so reading it as Item yields null, while
         * getJsonOriginValue returns its raw text.
         */
        val json = """{"s":"x","l":5,"i":3,"f":1.5,"d":2.5,"b":true,"list":[{"name":"b","n":2}],"o":{"k":1}}"""
        val values = listOf(json.getJsonValueOrNull<String>("s"), json.getJsonValueOrNull<Long>("l"),
            json.getJsonValueOrNull<Int>("i"), json.getJsonValueOrNull<Float>("f"),
            json.getJsonValueOrNull<Double>("d"), json.getJsonValue("b", false))
        assertEquals(listOf("x", 5L, 3, 1.5f, 2.5, true), values)
        assertEquals(listOf(Item("b", 2)), json.getJsonArray<Item>("list"))
        assertEquals("""{"k":1}""", json.getJsonOriginValue("o"))
        assertNull(json.getJsonValueOrNull<Item>("o"))
        assertNull("{bad".fromJsonOrNull<Item>())
        assertEquals(item, "{bad".fromJson(item))
        assertEquals(emptyList<Item>(), "{bad".fromJsonArray<Item>())
        assertEquals(7, "{bad".getJsonValue("i", 7))
        assertNull("{bad".getJsonArrayOrNull<Item>("list"))
    }

    @Test
    fun numbersRoundCompareAndParse() {
        val locale = Locale.getDefault()
        // German uses a comma as its decimal separator, so this checks that round and decimals
        // give the same numbers under such a locale; the finally puts the previous default back so
        // later tests are unaffected.
        Locale.setDefault(Locale.GERMANY)
        try {
            // These are rounded, not cut off: 2.66 to one place gives 2.7. round() with no
            // argument takes 3.14159f to two places, 3.14.
            assertEquals(listOf(3.14f, 3.1, 2.7, 2.7f), listOf(3.14159f.round(), 3.14159.round(1), 2.66.decimals(1), 2.66f.decimals(1)))
        } finally {
            Locale.setDefault(locale)
        }
        // decimalsStr pads with zeros to the requested places: 10 becomes "10.0" and 5L becomes
        // "5.00".
        assertEquals(listOf("3.142", "10.0", "5.00"), listOf(3.14159.decimalsStr(3), 10.decimalsStr(1), 5L.decimalsStr(2)))
        assertEquals(listOf(2, 1, 2.0, 1.0, 2f, 1f), listOf(1.max(2), 1.min(2), 1.0.max(2.0), 1.0.min(2.0), 1f.max(2f), 1f.min(2f)))
        assertEquals(listOf(12, 12L, 1.5f, 2.5), listOf("12".toIntOrEmpty(), "12".toLongOrEmpty(), "1.5".toFlotaOrEmpty(), "2.5".toDoubleOrEmpty()))
        // With no default given, the empty string and the unparsable "1.2.3" both fall back to
        // zero.
        assertEquals(listOf(-1, 0L, -1f, 0.0), listOf("x".toIntOrEmpty(-1), "".toLongOrEmpty(), "x".toFlotaOrEmpty(-1f), "1.2.3".toDoubleOrEmpty()))
    }

    @Test
    fun objectHelpersAndGuard() {
        assertThrows(UnsupportedOperationException::class.java) { NO_GETTER() }
        val any = Any()
        assertSame(any, any.weakRef.get())
        assertSame(any, any.softRef.get())
        var computed = 0
        // The block increments computed each time it runs; reading value twice gives 1 both times,
        // so it ran only once.
        val lazy = lazyLite { ++computed }
        assertEquals(listOf(1, 1), listOf(lazy.value, lazy.value))
        var misses = 0
        // miss counts fallback calls; the expected total of 5 is one per guard call below that
        // holds a null, and none for the all-non-null calls above.
        val miss = { misses++; Unit }
        assertEquals(listOf(Pair(1, 2), Triple(1, 2, 3), Tuple4(1, 2, 3, 4), Tuple5(1, 2, 3, 4, 5), Tuple6(1, 2, 3, 4, 5, 6)),
            listOf(guard(1, 2, miss), guard(1, 2, 3, miss), guard(1, 2, 3, 4, miss), guard(1, 2, 3, 4, 5, miss), guard(1, 2, 3, 4, 5, 6, miss)))
        val none: Int? = null
        // Each guard call with any null argument returns null, wherever that null sits.
        assertEquals(List(5) { null }, listOf(guard(none, 2, miss), guard(1, none, 3, miss), guard(1, 2, 3, none, miss),
            guard(1, 2, 3, 4, none, miss), guard(none, 2, 3, 4, 5, 6, miss)))
        assertEquals(5, misses)
    }

    /** Outside Robolectric, so these are the default executors. */
    @Test
    fun backgroundDispatchersRunOnTheirNamedThreads() {
        // substringBeforeLast('-') drops whatever follows the last hyphen, so a thread named
        // global-io-thread-3 compares as global-io-thread.
        val names = listOf(AppDispatchers.IO, AppDispatchers.Background, AppDispatchers.Network)
            .map { runBlocking(it) { Thread.currentThread().name.substringBeforeLast('-') } }
        assertEquals(listOf("global-io-thread", "global-background-thread", "global-network-thread"), names)
    }
}
