@file:JvmName("WebViewClientGapSearch")

package simplex.laguna.ui.utils

import android.webkit.WebResourceRequest
import android.webkit.WebView

fun CallbackWebViewClient.doOnError(handler: () -> Unit) = setErrorHandler(handler)

fun CallbackWebViewClient.doOnPageFinished(handler: () -> Unit) = setPageFinishedHandler(handler)

/** [handler] decides whether the WebView leaves a link to the app (true) instead of loading it. */
fun CallbackWebViewClient.doOnOverrideUrlLoading(handler: (view: WebView?, request: WebResourceRequest) -> Boolean) =
    setUrlHandler { view, request -> request != null && handler(view, request) }
