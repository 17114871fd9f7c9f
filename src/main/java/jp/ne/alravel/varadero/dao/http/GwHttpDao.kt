/*
 * Sends form-encoded POST requests to a gateway server and turns each reply into a typed
 * GwResponse. sendRequest checks for a credential when a session is required, builds the common
 * form fields plus the request's own fields, posts them on the IO dispatcher, and parses the body
 * either as gzip TSV or as a marker-delimited string list. The parsed list goes to
 * RawGwResponse.parse; its common part sets commonData, and the state code then decides whether
 * the body is filled or a VaraderoException is thrown. Dependencies come from Kodein, and the
 * session in LoginSessionHolder is shared state whose credential is cleared on session-error
 * codes.
 */
package jp.ne.alravel.varadero.dao.http

import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.extensions.requestDeferred
import jp.ne.alravel.varadero.models.LoginInfo
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.utils.ResourceMessages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.utils.Logger

/**
 * Every request goes to the single gwServerUrl given here; allowLocalData is read only at the end
 * of sendRequest.
 */
open class GwHttpDao(
    override val kodein: Kodein,
    private val gwServerUrl: String,
    private val allowLocalData: Boolean = false
) : KodeinAware {
    private val resolver: EnumLabelResolver by instance()
    /**
     * The client is looked up under the "gwClient" tag, so timeouts and interceptors come from
     * that binding.
     */
    private val httpClient: OkHttpClient by instance("gwClient")
    /**
     * The holder is read on every call, so a credential set or cleared there affects the next
     * request.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val loginInfo: LoginInfo by instance()

    /**
     * For a gzip TSV response, the body is split on tabs into at most seven parts. The first six are decoded as
     * header strings. Only the seventh part is gunzipped and split on tabs, and its fields are
     * appended after the headers. If there is no seventh part, only the headers are returned.
     */
    private fun parseBody(body: ByteArray, charset: Charset, isZipped: Boolean): List<String> = if (isZipped) {
        // gzip圧縮されたTSVレスポンスの場合
        val parts = ByteSplitter.split(body, 7)
        val headers = parts.take(6).map { it.toString(charset) }
        val datum = parts.getOrNull(6)?.let {
            GZIPInputStream(it.inputStream()).readBytes().toString(charset).split('\t')
        } ?: emptyList()
        headers + datum
    } else {
        val str = body.toString(charset)
        // Unzipped bodies must carry both markers, e.g. "<start/>a<sep/>b<end/>" gives ["a", "b"];
        // a body missing either marker gives an empty list, which is still passed to
        // RawGwResponse.parse.
        if (str.startsWith("<start/>") && str.endsWith("<end/>")) {
            str.removePrefix("<start/>").removeSuffix("<end/>").split("<sep/>")
        } else {
            emptyList()
        }
    }

    /**
     * 共通パラメータ
     */
    fun buildCommonForm(
        requestId: String,
        screenId: String,
        requiredSession: Boolean
    ) = FormBody.Builder().apply {
        // When no session is required the credential field is still sent, but as an empty string.
        val credential = if (requiredSession) {
            getCredential()
        } else {
            ""
        }
        // These four fields always come first; sendRequest appends the request-specific fields
        // after them.
        add("ver", loginInfo.version)
        add("id", requestId)
        add("cid", screenId)
        add("credential", credential)
    }

    fun buildRequestBuilder() = Request.Builder().apply {
        url(gwServerUrl)
        addHeader("Content-Type", "application/x-www-form-urlencoded")
        addHeader("User-Agent", loginInfo.userAgent)
    }

    /**
     * Returns an empty string both when there is no session and when its credential is null, and
     * sendRequest treats either as missing.
     */
    fun getCredential() = loginSessionHolder.session?.credential ?: ""

    suspend fun <T : GwResponse> sendRequest(
        id: ScreenId,
        gwRequest: GwRequest,
        responseConverter: () -> T,
        requiredSession: Boolean = true,
        isZippedTsvResponse: Boolean = false,
        responseCharset: Charset = ApiCharset.instance.charset,
        ignoreError: Boolean = false
    ): T {
        // The session type is captured before the network call, so both session-error paths below
        // classify by the type at the start of the request.
        val sessionType = loginSessionHolder.session?.sessionType ?: Session.SessionType.NOT_AUTHENTICATED

        if (requiredSession) {
            // A pending login session leads to a fatal error, while a user or anonymous session
            // gets a message-bearing exception; no request is sent in any of these cases.
            if (getCredential().isEmpty()) {
                // クレデンシャルが無い場合はセッション種別に応じたエラー
                when (sessionType) {
                    Session.SessionType.USER_AUTHENTICATED -> throw VaraderoException.SessionException(
                        message = ResourceMessages.formatMessage(R.string.M0903)
                    )
                    Session.SessionType.PENDING_USER_AUTHENTICATED -> throw VaraderoException.FatalException(
                        debugMessage = "Session error on login sequence."
                    )
                    else -> throw VaraderoException.AnonymousSessionException(
                        message = ResourceMessages.formatMessage(R.string.M0901)
                    )
                }
            }
        }
        // The resolver's label for the screen id is sent as "cid".
        val commonBuilder = buildCommonForm(gwRequest.gwRequestId, resolver.toLabel(id), requiredSession)
        val gwRequestBody = gwRequest.toGwRequestBody()
        // Request fields are added after the common ones; FormBody.Builder appends, so a key that
        // repeats a common name is sent twice.
        gwRequestBody.forEach { (k, v) -> commonBuilder.add(k, v) }

        val httpRequest = buildRequestBuilder().post(commonBuilder.build()).build()

        // Polling requests are left out of verbose logging.
        if (Logger.enabled && id != ScreenId.POLLING) {
            val body = httpRequest.body as? FormBody
            val requestBody = body?.let {
                (0 until it.size).map { idx ->
                    "\"${it.name(idx)}\"=\"${it.value(idx)}\""
                }
            }
            Logger.logVerboseTagged("GwHttpDao", "requestBody=$requestBody")
        }
        val dataStringList = withContext(Dispatchers.IO) {
            supervisorScope {
                try {
                    // use closes the response. A null result from await, or a null body (the inner
                    // use then yields null), both end in the "HttpResponse is null"
                    // SystemException.
                    httpClient.newCall(httpRequest).requestDeferred(this).await()?.use { response ->
                        if (!response.isSuccessful) {
                            // Any non-2xx status becomes an HTTPException carrying the status
                            // code, before the body is read.
                            throw VaraderoException.HTTPException(response.code)
                        } else {
                            // レスポンスボディを返す
                            response.body?.use { body ->
                                parseBody(body.bytes(), responseCharset, isZippedTsvResponse)
                            }
                        }
                    } ?: throw VaraderoException.SystemException(debugMessage = "HttpResponse is null.")
                } catch (e: IOException) {
                    // Timeouts map to RequestTimeoutException and all other IO failures map to
                    // ConnectionException, keeping the original exception as the cause.
                    throw when (e) {
                        is SocketTimeoutException -> VaraderoException.RequestTimeoutException(
                            e
                        )
                        else -> VaraderoException.ConnectionException(e)
                    }
                }
            }
        }

        if (Logger.enabled && id != ScreenId.POLLING) {
            Logger.logVerboseTagged("GwHttpDao", "responseBody=$dataStringList")
        }

        // A fresh response object comes from the converter, and commonData must be set before the
        // state code can be read from it.
        val rawResponse = RawGwResponse.parse(dataStringList)
        val data = responseConverter().apply {
            commonData = GwResponse.CommonData.from(rawResponse.common)
        }
        // Missing common values become empty strings, so a reply without a state code falls into
        // the "" branch and raises a SystemException.
        val stateCode = data.commonData.stateCode ?: ""
        val message = data.commonData.errorMessage ?: ""
        val sessionId = data.commonData.sessionId ?: ""

        if (Logger.enabled && id != ScreenId.POLLING) {
            Logger.logWarning("response.commonData.stateCode=$stateCode")
        }

        // Only "00000" and the no-data codes 10115 and 10500 fill the body; every other code
        // throws, unless ignoreError is set.
        when (stateCode) {
            "00000" -> data.fillGwResponse(rawResponse.body)
            "10200", "11200" -> {
                // Clearing the credential makes later session-required calls fail at the up-front
                // credential check, without any network round trip.
                loginSessionHolder.session?.credential = ""
                when (sessionType) {
                    Session.SessionType.USER_AUTHENTICATED -> throw VaraderoException.SessionException(
                        stateCode, message
                    )
                    Session.SessionType.PENDING_USER_AUTHENTICATED -> throw VaraderoException.FatalException(
                        debugMessage = "Session error on login sequence."
                    )
                    else -> throw VaraderoException.AnonymousSessionException(
                        stateCode, message
                    )
                }
            }
            "10300", "11300" -> throw VaraderoException.MaintenanceException(
                stateCode, message
            )
            "10115", "10500" -> data.fillGwResponseOnNoDataError(gwRequest, rawResponse.body)
            "10111" -> throw VaraderoException.TradePinExpiredException(
                stateCode,
                message,
                sessionId
            )
            "10112", "10113" -> throw VaraderoException.PasswordExpiredException(
                stateCode, message, sessionId
            )
            "10114", "10116" -> throw VaraderoException.ShortageOfBuyingPowerException(
                stateCode, message
            )
            "10117" -> throw VaraderoException.TradePinInvalidException(stateCode, message)
            "" -> throw VaraderoException.SystemException(
                debugMessage = "stateCode=$stateCode, message=$message"
            )
            // With ignoreError, a business error returns the response without body data.
            else -> if (!ignoreError) throw VaraderoException.BusinessException(stateCode, message)
        }
        if (!allowLocalData) {
            data.fillGwResponseWithLocalData(gwRequest)
        }
        return data
    }

    // The models and the web plugin call the same request under these names.
    suspend fun <T : GwResponse> send(id: ScreenId, gwRequest: GwRequest, responseConverter: () -> T, requiredSession: Boolean = true) =
        sendRequest(id, gwRequest, responseConverter, requiredSession)

    /**
     * Uses every default: session required, unzipped body, ApiCharset charset, and errors thrown.
     */
    suspend fun <T : GwResponse> execute(id: ScreenId, gwRequest: GwRequest, responseConverter: () -> T) = sendRequest(id, gwRequest, responseConverter)

    /**
     * Behaves the same as execute, with the same defaults.
     */
    suspend fun <T : GwResponse> executeRequest(id: ScreenId, gwRequest: GwRequest, responseConverter: () -> T) = sendRequest(id, gwRequest, responseConverter)
}
