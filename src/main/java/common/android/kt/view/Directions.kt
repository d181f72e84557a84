package common.android.kt.view

/**
 * Only four absolute sides; with isRelative true, LEFT and RIGHT are applied as start and end.
 */
enum class Directions {
    LEFT,
    TOP,
    // RIGHT 和 END 一样，此事需要清楚你 builder.isRelative 的值
    RIGHT,
    BOTTOM
}
