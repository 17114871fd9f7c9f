/*
 * Keeps cookies in memory for OkHttp, keyed by domain, path and name, so a new cookie with the
 * same key replaces the old one. Loading returns only cookies that match the URL and have not
 * reached expiresAt. Expired cookies stay in the map but are filtered out on each load.
 */
package jp.ne.alravel.varadero.dao.http

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import simplex.laguna.core.utils.Clock

class SimpleCookieJar: CookieJar {
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        val now = Clock.now()
        return cookieStore.values.filter {
            it.matches(url) && (now < it.expiresAt)
        }.toMutableList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach {
            cookieStore[CookieKey(it)] = it
        }
    }

    private val cookieStore = ConcurrentHashMap<CookieKey, Cookie>()
    data class CookieKey(
        val domain: String,
        val path: String,
        val name: String
    ): Serializable {
        constructor(cookie: Cookie): this(cookie.domain, cookie.path, cookie.name)
    }
}
