package jp.ne.alravel.varadero.models

import org.kodein.di.generic.instance

import android.content.Context

import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.db.UrlResourceDao
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.models.base.BaseUrlResource
import jp.ne.alravel.varadero.service.UrlResourceCache

/**
 * Equality and hashCode use key only, because url is set outside the primary constructor, so
 * entries that differ only in url compare equal.
 */
data class UrlResource(override var key: String) : BaseUrlResource() {

    constructor(key: String, url: String?) : this(key) {
        this.url = url
    }

    companion object {
        /**
         * Kept so that serialized entries stay compatible while this value is unchanged.
         */
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val context: Context by kodein.instance<Context>()
        val dao: UrlResourceDao by kodein.instance<UrlResourceDao>()
        val cache: UrlResourceCache by kodein.instance<UrlResourceCache>()
        private val globalExceptionHandler: GlobalExceptionHandler by kodein.instance<GlobalExceptionHandler>()

        /**
         * Returns the cached URL for the key, or the string resource of the same name when none is cached.
         */
        fun resolveUrl(key: String): String =
                cache.itemsByKey[key]?.url ?: context.getString(context.resources.getIdentifier(key, "string", context.packageName))

        /**
         * With no cached entry, a key that has no string resource resolves to identifier 0, and
         * getString then throws Resources.NotFoundException.
         */
        fun resolveExternalUrl(key: ExternalUrl) = resolveUrl(key.rawValue)

        /**
         * Resolves the URL and fills its format placeholders with the given values.
         */
        fun formatExternalUrl(key: ExternalUrl, vararg values: String) = String.format(resolveUrl(key.rawValue), *values)
    }
}
