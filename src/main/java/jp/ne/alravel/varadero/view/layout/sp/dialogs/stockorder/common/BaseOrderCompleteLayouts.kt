/*
 * Builds a fixed-height panel holding a web view that loads the trade-complete URL. An extension
 * on ViewManager creates a Yoga container, puts a flexing ClientWebView inside it, sets up its
 * settings, clients and touch handling, starts the page load, and then attaches the container to
 * the receiver.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.ViewManager
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.view.components.LinkWebViewClient
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.CallbackWebChromeClient
import simplex.laguna.ui.views.ClientWebView

interface BaseOrderCompleteLayouts {

    /**
     * Implementers call this from within a ViewManager scope, so `this` is the parent the panel
     * ends up in.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun ViewManager.layoutAdViewForOrderComplete(urlOpener: Fragment) {
        val yoga = YogaLayout(ViewBuilder.getContext(this))
        yoga.getYogaNode().flattenAllowed = true
        yoga.mergeStyle(null)
        // The 200 dp container height is the only size constraint; the web view takes all of it
        // through flex.
        yoga.mergeStyleWith { setHeight(DimensionUtils.dipToPx(it, 200)) }

        val webView = ClientWebView(ViewBuilder.getContext(yoga))
        webView.getYogaNode().flattenAllowed = true
        webView.mergeStyle(null)
        webView.flex()
        // A zero base height with flex() lets the web view grow to fill exactly the 200 dp parent.
        webView.getYogaNode().setHeight(DimensionUtils.dipToPx(webView.context, 0).toFloat())

        webView.settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // LOAD_NO_CACHE makes every load ignore cached copies and go to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.setBackgroundColor(Color.TRANSPARENT)

        webView.webChromeClient = CallbackWebChromeClient()
        val webViewClient = LinkWebViewClient()
        webView.webViewClient = webViewClient
        // The client is given the fragment passed in as urlOpener.
        webViewClient.setFragment(urlOpener)

        /*
         * Keeps the parent from intercepting touch events while the web view is being touched.
         */
        webView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event unconsumed, so the web view still scrolls and
            // handles taps itself.
            return@setOnTouchListener false
        }

        webView.loadUrl(ExternalUrl.TRADE_COMPLETE.getUrl())

        ViewBuilder.addView(yoga, webView)
        // The container is attached only after the web view has been added to it.
        ViewBuilder.addView(this, yoga)
    }
}
