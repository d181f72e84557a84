/*
 * Checks several nullable values at once. If all are non-null, it returns them as one Pair, Triple
 * or tuple. If any is null, it runs elseAction and returns null. Because the functions are inline,
 * elseAction may return from the calling function.
 */
@file:JvmName("GuardKt")

package common.android.kt.utils

inline fun <T1, T2> guard(t1: T1?, t2: T2?,
                            elseAction: () -> Unit = {}): Pair<T1, T2>? {
    // The null checks smart-cast the values, so they are stored with non-null types.
    return if (t1 != null && t2 != null) Pair(t1, t2) else {
        elseAction()
        null
    }
}

inline fun <T1, T2, T3> guard(t1: T1?, t2: T2?, t3: T3?,
                                elseAction: () -> Unit = {}): Triple<T1, T2, T3>? {
    return if (t1 != null && t2 != null && t3 != null) Triple(t1, t2, t3) else {
        elseAction()
        null
    }
}

inline fun <T1, T2, T3, T4> guard(t1: T1?, t2: T2?, t3: T3?, t4: T4?,
                                    elseAction: () -> Unit = {}): Tuple4<T1, T2, T3, T4>? {
    return if (t1 != null && t2 != null && t3 != null && t4 != null) Tuple4(t1, t2, t3, t4) else {
        elseAction()
        null
    }
}

inline fun <T1, T2, T3, T4, T5> guard(t1: T1?, t2: T2?, t3: T3?, t4: T4?, t5: T5?,
                                        elseAction: () -> Unit = {}): Tuple5<T1, T2, T3, T4, T5>? {
    return if (t1 != null && t2 != null && t3 != null && t4 != null && t5 != null) {
        Tuple5(t1, t2, t3, t4, t5)
    } else {
        elseAction()
        null
    }
}

/**
 * t6 is typed as non-null Any and is never tested, so only t1 to t5 decide the result.
 */
inline fun <T1, T2, T3, T4, T5, T6 : Any> guard(t1: T1?, t2: T2?, t3: T3?, t4: T4?, t5: T5?, t6: T6,
                                            elseAction: () -> Unit = {}): Tuple6<T1, T2, T3, T4, T5, T6>? {
    return if (t1 != null && t2 != null && t3 != null && t4 != null && t5 != null) {
        Tuple6(t1, t2, t3, t4, t5, t6)
    } else {
        elseAction()
        null
    }
}
