/*
 * Backs Kotlin delegated properties with SharedPreferences: a property delegated to PrefKey reads
 * or writes through the getter or putter matching the runtime type of the default or assigned
 * value. The prefs lambda is invoked again on every read, write and clearAll. PrefUserKey appends
 * the userId result to its key, so each user gets separate entries.
 */
package common.android.arch.base

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

public abstract class TypeDelegationPrefs(
  public val prefs: () -> SharedPreferences,
  public val userId: (() -> String)? = null,
) {

  public open fun clearAll() {
    prefs().edit { clear() }
  }

  public inner class PrefUserKey<T : Any>(
    private val key: String,
    default: T,
  ) : PrefKey<T>(key, default) {
    /**
     * Throws when no userId lambda was supplied; key "theme" with user "42" is stored as
     * "theme42".
     */
    override fun getKey() = key + (userId
      ?.invoke()
      ?: throw IllegalArgumentException("[PrefUserKey] should use after [TypeDelegationPrefs.userId] imps"))

  }

  public open inner class PrefKey<T : Any>(
    private val key: String,
    private val default: T,
  ) {

    protected open fun getKey(): String {
      return key
    }

    @Suppress("UNCHECKED_CAST")
    public operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
      return prefs().run {
        // Dispatch uses the default's type, so a stored value of another type under the same key
        // would not match; unsupported types fail through error.
        when (default) {
          is String -> getString(getKey(), default)
          is Int -> getInt(getKey(), default)
          is Long -> getLong(getKey(), default)
          is Boolean -> getBoolean(getKey(), default)
          is Float -> getFloat(getKey(), default)
          is Set<*> -> getStringSet(getKey(), default as Set<String>)
          else -> error("not support type ${default.javaClass}")
        }
      } as T
    }

    public operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      prefs().edit {
        when (value) {
          is String -> putString(getKey(), value)
          is Int -> putInt(getKey(), value)
          is Long -> putLong(getKey(), value)
          is Boolean -> putBoolean(getKey(), value)
          is Float -> putFloat(getKey(), value)
          is Set<*> -> putStringSet(getKey(), value as Set<String>)
          else -> error("not support type ${default.javaClass}")
        }
      }
    }
  }
}
