/*
 * A WebView that installs its own client when it is constructed, so that any link the page opens
 * loads inside this view.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class ClientWebView(ctx: Context) : WebView(ctx) {
    init {
        // The client is set in init, so it is already in place before any caller loads a page.
        webViewClient =
            DefaultWebViewClient()
    }

    class DefaultWebViewClient : WebViewClient() {
        /**
         * Lets the WebView load every URL itself.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return false
        }
    }
}
