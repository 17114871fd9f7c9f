package simplex.laguna.ui.utils

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

open class CallbackWebChromeClient : WebChromeClient() {
    private var closeWindowHandler: ((WebView?) -> Unit)? = null
    private var jsAlertHandler: ((WebView?, String?, String?, JsResult?) -> Boolean)? = null

    /**
     * The default handling runs before the close handler.
     */
    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        closeWindowHandler?.invoke(window)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // The native alert is always dismissed; the handler decides how to present it.
        result.cancel()

        // With no handler, returning true reports the alert as handled, so nothing is shown.
        return if (jsAlertHandler != null)
            jsAlertHandler!!.invoke(view, url, message, result)
        else true
    }
}
