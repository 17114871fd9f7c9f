/*
 * Resolves string resources and prefers text held in MessageResourceCache under the resource's
 * entry name. If no cached text exists, it falls back to the app's own string. The context and
 * cache are pulled lazily from kodein, so kodein must be initialized before any message is
 * formatted. The four public message functions all delegate to formatResource, and StringResources
 * returns this same object.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import jp.ne.alravel.varadero.service.MessageResourceCache
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

object ResourceMessages {
    val kodein = LateInitKodein()
    val context: Context by kodein.instance()
    val cache: MessageResourceCache by kodein.instance()

    fun formatMessage(resId: Int, vararg args: String): String = formatResource(resId, *args)

    fun getString(resId: Int, vararg args: String): String = formatResource(resId, *args)

    fun getMessage(resId: Int, vararg args: String): String = formatResource(resId, *args)

    fun resolve(resId: Int, vararg args: String): String = formatResource(resId, *args)

    val StringResources: ResourceMessages get() = this

    fun formatResource(resId: Int, vararg args: String): String {
        context.resources.getResourceEntryName(resId)?.let { key ->
            val msg = cache.itemsByKey[key]?.value

            // For example, if the entry name's cached value is "Error %s", the arg "A" formats it
            // to "Error A". A missing key or a null value falls through to context.getString.
            if (msg != null)
                return String.format(msg, *args)
        }
        return context.getString(resId, *args)
    }
}
