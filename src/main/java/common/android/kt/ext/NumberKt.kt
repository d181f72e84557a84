/*
 * Rounds numbers by formatting them to a fixed count of decimals and parsing the text back, adds
 * min/max shorthands, and parses strings with a fallback value. Rounding always runs through
 * decimalsStr, and all string parsing runs through toNumberOrEmpty.
 */
package common.android.kt.ext

import java.math.BigDecimal
import java.util.Locale

/**
 * The default keeps two places, so 3.14159F.round() gives 3.14F.
 */
fun Float.round(decimal: Int = 2): Float {
    return decimals(decimal)
}

fun Double.round(decimal: Int = 2): Double {
    return decimals(decimal)
}

fun Int.max(other: Int): Int {
    return Math.max(this, other)
}

fun Int.min(other: Int): Int {
    return Math.min(this, other)
}

fun Double.max(other: Double): Double {
    return Math.max(this, other)
}

fun Double.min(other: Double): Double {
    return Math.min(this, other)
}

fun Float.max(other: Float): Float {
    return Math.max(this, other)
}

fun Float.min(other: Float): Float {
    return Math.min(this, other)
}

fun Number.decimalsStr(decimal: Int): String {
    // Locale.US keeps '.' as the decimal separator, so decimals() can parse the result back.
    // Example: decimalsStr(2) on 3.14159 gives "3.14".
    // %f takes only Float, Double and BigDecimal; other numbers go through Double.
    val value: Any = if (this is Float || this is Double || this is BigDecimal) this else toDouble()
    return String.format(Locale.US, "%.${decimal}f", value)
}

fun Double.decimals(decimal: Int): Double {
    // Parsing only works because decimalsStr formats with '.' as the separator, whatever the
    // default locale is.
    return decimalsStr(decimal).toDouble()
}

fun Float.decimals(decimal: Int): Float {
    return decimalsStr(decimal).toFloat()
}

fun String.toIntOrEmpty(empty: Int = 0): Int = toNumberOrEmpty({ toInt() }, { empty })

fun String.toLongOrEmpty(empty: Long = 0): Long = toNumberOrEmpty({ toLong() }, { empty })

fun String.toFlotaOrEmpty(empty: Float = 0F): Float = toNumberOrEmpty({ toFloat() }, { empty })

fun String.toDoubleOrEmpty(empty: Double = 0.0): Double = toNumberOrEmpty({ toDouble() }, { empty })

/**
 * Runs callback and, on any Exception, prints the stack trace and returns emptyCallback's value.
 * So "" or "12a" gives the caller's default, for example 0 for toIntOrEmpty().
 */
private inline fun <T> toNumberOrEmpty(
    callback: () -> T,
    emptyCallback: () -> T
): T {
    return try {
        callback()
    } catch (e: Exception) {
        e.printStackTrace()
        return emptyCallback()
    }
}
