package common.android.kt.ext

import com.google.gson.Gson

/**
 * The Gson instance behind the JSON extensions; public because they are reified inline functions.
 */
object GsonHelper {
    /**
     * One shared instance with default settings. Gson instances are thread-safe.
     */
    val gson: Gson = Gson()
}
