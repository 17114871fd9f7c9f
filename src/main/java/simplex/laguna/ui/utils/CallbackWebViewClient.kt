/*
 * Routes WebView navigation and page lifecycle events to lambdas a caller installs through
 * setters, and falls back to the default WebViewClient behaviour when a handler is absent.
 * Page-start, page-finish and load-error events reach their handlers after the superclass runs.
 * Link clicks go through shouldOverrideUrlLoading, which sends mailto, tel and PDF links to the
 * external-link handler and leaves every other URL to the URL handler.
 */
package simplex.laguna.ui.utils

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Locale
import simplex.laguna.ui.extensions.openUrl

open class CallbackWebViewClient : WebViewClient() {
    private var pageStartedHandler: (() -> Unit)? = null
    private var sslErrorHandler: ((WebView, SslErrorHandler?, SslError?) -> Unit)? = null
    private var errorHandler: (() -> Unit)? = null
    private var urlHandler: ((view: WebView?, request: WebResourceRequest?) -> Boolean)? = null
    private var pageFinishedHandler: (() -> Unit)? = null
    /**
     * The default opens the link through the Activity that owns the WebView's context; if that
     * context is not an Activity, nothing happens.
     */
    private var externalLinkHandler: ((view: WebView?, request: WebResourceRequest?) -> Unit)? =
        { view, request -> (view?.context as? Activity)?.openUrl(request?.url.toString()) }

    fun setPageStartedHandler(handler: (() -> Unit)?) {
        pageStartedHandler = handler
    }

    fun setErrorHandler(handler: (() -> Unit)?) {
        errorHandler = handler
    }

    fun setUrlHandler(handler: ((view: WebView?, request: WebResourceRequest?) -> Boolean)?) {
        urlHandler = handler
    }

    fun setPageFinishedHandler(handler: (() -> Unit)?) {
        pageFinishedHandler = handler
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageFinishedHandler?.invoke()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageStartedHandler?.invoke()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        errorHandler?.invoke()
    }

    /**
     * Expects scheme and path already lowercased by the caller. For example, https with path
     * /files/a.pdf counts as external, but https with path /page does not.
     */
    fun isExternalUrl(scheme: String?, path: String?): Boolean {
        return when (scheme) {
            "mailto", "tel" -> true
            else -> {
                path != null && path.endsWith(".pdf")
            }
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val callback = sslErrorHandler
        // With a handler installed, the default handling, which cancels the load, is skipped, so
        // the handler is responsible for calling proceed or cancel.
        if (callback != null) {
            callback(view, handler, error)
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request == null) {
            return false
        }
        val url = request.url

        val scheme = url.scheme?.lowercase(Locale.getDefault())
        val path = url.path?.lowercase(Locale.getDefault())

        return when {
            // External URLs are always consumed and opened from the hosting activity, so the
            // WebView never loads them.
            isExternalUrl(scheme, path) -> {
                externalLinkHandler?.invoke(view, request)
                return true
            }
            else -> urlHandler?.invoke(view, request) ?: false
        }
    }
}
