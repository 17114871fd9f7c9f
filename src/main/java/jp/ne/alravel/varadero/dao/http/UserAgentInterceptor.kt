/*
 * Sets each request's User-Agent header to the http.agent system property, replacing any existing
 * value. When the property is unset, the request goes out unchanged.
 */
package jp.ne.alravel.varadero.dao.http

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        System.getProperty("http.agent")?.let {
            builder.header("User-Agent", it)
        }
        return chain.proceed(builder.build())
    }

}
