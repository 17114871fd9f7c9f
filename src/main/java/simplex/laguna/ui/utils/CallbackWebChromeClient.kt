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
        // With a handler, the native alert is dismissed; the handler decides how to present it.
        if (jsAlertHandler != null) result.cancel()

        // With no handler, the WebView shows the alert itself.
        return if (jsAlertHandler != null)
            jsAlertHandler!!.invoke(view, url, message, result)
        else super.onJsAlert(view, url, message, result)
    }
}
