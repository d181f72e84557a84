package common.android.arch.mvvm.action

/**
 * All action comes from views instances of this type.
 *
 * To keep our code portable and independent from the underlying architecture, all interactions
 * that come from the view are represented with this class.
 */
@Suppress("unused")
open class Action(val description: String) {
    /**
     * The description doubles as the string form, so logs show it directly.
     */
    override fun toString(): String = description
}
