/*
 * String and Any extensions that convert JSON text through the shared GsonHelper.gson instance.
 * Each OrNull variant catches any exception, prints its stack trace and returns null. The variants
 * that take a default return that default in place of the null. Keyed lookups first parse the
 * whole receiver as a JsonObject and then read a single member.
 */
package common.android.kt.ext

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

inline fun <reified T : Any> String.fromJsonOrNull(): T? {
    return try {
        GsonHelper.gson.fromJson(this, T::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T : Any> String.fromJsonArrayOrNull(): List<T>? {
    return try {
        // The anonymous TypeToken subclass captures List<T> with the reified T, so Gson receives
        // the full element type rather than a bare List.
        val type = object : TypeToken<List<T>>() {}.type
        GsonHelper.gson.fromJson<List<T>>(this, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T : Any> String.fromJson(default: T): T {
    return this.fromJsonOrNull() ?: default
}

inline fun <reified T : Any> String.fromJsonArray(default: List<T> = arrayListOf()): List<T> {
    return this.fromJsonArrayOrNull() ?: default
}

inline fun <reified T : Any> String.getJsonValueOrNull(key: String): T? {
    return try {
        val jsonObject = try {
            GsonHelper.gson.fromJson(this, JsonObject::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val value = jsonObject?.get(key)
        // Only these six types are read, and any other T yields null. A missing key also yields
        // null, and the as? cast gives null on a mismatch.
        when (T::class) {
            String::class -> value?.asString
            Long::class -> value?.asLong
            Int::class -> value?.asInt
            Float::class -> value?.asFloat
            Double::class -> value?.asDouble
            Boolean::class -> value?.asBoolean
            else -> null
        } as? T
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T : Any> String.getJsonArrayOrNull(key: String): List<T>? {
    return try {
        // The member's raw JSON text is parsed a second time as a list of T. For example, key "a"
        // in {"a":[1,2]} yields the text [1,2].
        this.getJsonOriginValue(key)?.fromJsonArrayOrNull<T>()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T : Any> String.getJsonValue(key: String, default: T): T {
    return this.getJsonValueOrNull(key) ?: default
}

inline fun <reified T : Any> String.getJsonArray(key: String, default: List<T> = arrayListOf()): List<T> {
    return this.getJsonArrayOrNull(key) ?: default
}

fun String.getJsonOriginValue(key: String): String? {
    val jsonObject = try {
        GsonHelper.gson.fromJson(this, JsonObject::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    val value = jsonObject?.get(key)
    // toString keeps the JSON form, so a string member comes back with its quotes: x is returned
    // as "x".
    return value?.toString()
}

fun Any.toJson(): String {
    return GsonHelper.gson.toJson(this) ?: ""
}
