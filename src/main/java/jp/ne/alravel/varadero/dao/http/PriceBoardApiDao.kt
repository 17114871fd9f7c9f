/*
 * Sends a PriceBoardApiRequest as a JSON POST to baseUrl joined with the request's path, and turns
 * the reply into a type chosen by the caller. sendRequest builds the OkHttp request and logs it
 * without its Authorization header. It then runs the call on the IO dispatcher and checks the
 * status code through throwForStatusCode before reading the body. Any status other than 200 or 201
 * becomes a PriceBoardApiException subclass, so responseFactory only receives bodies of successful
 * replies.
 */
package jp.ne.alravel.varadero.dao.http

import java.net.HttpURLConnection
import jp.ne.alravel.varadero.extensions.requestDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.Logger

open class PriceBoardApiDao(override val kodein: Kodein, apiUrl: String) : KodeinAware {
    private val baseUrl = apiUrl
    private val httpClient: OkHttpClient by instance(tag = "boardApiClient")

    /**
     * Status 400, 404, 429 and 462 give NetworkException, while 401, 460 and 461 give
     * RequestException. Status 409 gives DuplicateException, and any other code that is not 200 or
     * 201 gives SystemException; for example, 500 ends up there.
     */
    private fun throwForStatusCode(statusCode: Int) {
        when (statusCode) {
            HttpURLConnection.HTTP_OK,
            HttpURLConnection.HTTP_CREATED -> {
                // 処理なし
            }
            HttpURLConnection.HTTP_BAD_REQUEST,
            HttpURLConnection.HTTP_NOT_FOUND,
            429,
            462 -> throw PriceBoardApiException.NetworkException(debugMessage = "statusCode=$statusCode")
            HttpURLConnection.HTTP_UNAUTHORIZED,
            460,
            461 -> throw PriceBoardApiException.RequestException(debugMessage = "statusCode=$statusCode")
            HttpURLConnection.HTTP_CONFLICT -> throw PriceBoardApiException.DuplicateException()
            else -> throw PriceBoardApiException.SystemException(debugMessage = "statusCode=$statusCode")
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun <T> sendRequest(
        request: PriceBoardApiRequest,
        responseFactory: (String) -> T
    ): T {
        // A missing token or body becomes an empty string, so the request is still built rather
        // than failing here.
        val bearerToken = request.bearerToken ?: ""
        val requestBody = request.requestBody ?: ""
        val httpRequest = Request.Builder()
            .url("$baseUrl/${request.requestPath}")
            .header("Authorization", bearerToken)
            .post(requestBody.toRequestBody("application/json;charset=UTF-8".toMediaType()))
            .build()
        // Authorization ヘッダーはログに出力しない
        val loggedHeaders = httpRequest.headers.newBuilder().removeAll("Authorization").build()
        // The logged body can still contain request data; only the Authorization header is
        // removed.
        Logger.instance.logVerbose("request path=${httpRequest.url}, headers=$loggedHeaders, body=$requestBody")
        return withContext(Dispatchers.IO) {
            val response = httpClient.newCall(httpRequest).requestDeferred(this).await()
            // use closes the response on every path, including when throwForStatusCode throws, so
            // the connection is released.
            response?.use {
                throwForStatusCode(response.code)
                val responseString = response.body?.string()
                // A reply with no body reaches responseFactory as an empty string instead of null.
                responseFactory(responseString ?: "")
            } ?: throw PriceBoardApiException.SystemException(debugMessage = "HttpResponse is null.")
        }
    }
}
