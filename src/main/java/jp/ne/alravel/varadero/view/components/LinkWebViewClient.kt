/*
 * WebView client that sends links the user taps to a fragment's openUrlSafe and hides the WebView
 * when its main page fails to load. The fragment is held only weakly and is set through
 * setFragment or targetFragment; once it is gone, tapped links are still blocked but open nothing.
 * Navigations without a user gesture are left for the WebView to load itself.
 */
package jp.ne.alravel.varadero.view.components

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import jp.ne.alravel.varadero.extensions.openUrlSafe
import simplex.laguna.ui.utils.CallbackWebViewClient

class LinkWebViewClient : CallbackWebViewClient() {

    /**
     * A weak reference, so this client does not keep the fragment in memory after it is released.
     */
    private var fragmentRef: WeakReference<Fragment>? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun resetWebView(view: WebView) {
        // Ends with JavaScript enabled whatever its earlier setting, then replaces the failed page
        // with about:blank.
        view.settings.javaScriptEnabled = false
        view.settings.javaScriptEnabled = true
        view.loadUrl("about:blank")
    }

    fun setFragment(fragment: Fragment) {
        this.fragmentRef = WeakReference(fragment)
    }

    /** The fragment that opens the links; see [setFragment]. */
    var targetFragment: Fragment?
        get() = fragmentRef?.get()
        set(value) {
            fragmentRef = value?.let { WeakReference(it) }
        }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Errors on sub-resources such as images are ignored; only a failed main-frame load resets
        // and hides the view.
        if (request?.isForMainFrame == true) {
            view?.let {
                resetWebView(it)
                it.visibility = View.GONE
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Only gesture-driven navigations are intercepted; returning false lets the WebView load
        // the URL itself.
        return if (request?.hasGesture() == true) {
            val url = request?.url?.toString()
            if (url != null) {
                fragmentRef?.get()?.let {
                    it.openUrlSafe(url)
                }
                // True even when no fragment is alive, so a tapped link never loads inside this
                // WebView.
                true
            } else false
        } else {
            false
        }
    }
}
