/*
 * Holds the application context so that resource lookups by id work without a context at the call
 * site. The context is set once by init and every getter reads through it, so init must run before
 * any lookup. The resource URI is built from the package, type and entry names that the same
 * resources report for the id.
 */
package common.android.kt.common

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat

/**
 * The application's resources, for the resource shortcuts on an id; the app calls [init] once.
 */
object ResourceUtils {

    /**
     * Unset until init; reading it earlier throws UninitializedPropertyAccessException, as for any
     * lateinit property.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        // The application context is kept rather than the one passed in, so an activity given here
        // is not held for the life of the process.
        this.context = context.applicationContext
    }

    fun getResources(): Resources = context.resources

    fun getString(id: Int): String = context.getString(id)

    /**
     * The arguments fill the string's format specifiers, as in String.format.
     */
    fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)

    fun getDimension(id: Int): Float = getResources().getDimension(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * android.resource://package/type/name
     */
    fun getResourceUri(id: Int): Uri {
        // Each name lookup below throws Resources.NotFoundException for an id these resources do
        // not know.
        val resources = getResources()
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(id))
            .appendPath(resources.getResourceTypeName(id))
            .appendPath(resources.getResourceEntryName(id))
            .build()
    }
}
