/*
 * Base for stock detail pages that show one web page. The web view client ties page start and
 * finish to the loading subject named by subjectKey, and loadingVisible joins that with the
 * parent's loading flag. onResume loads pageUrl with the endpoint map as extra HTTP headers when
 * login isn't required or the user is logged in; login-required pages also reload on later changes
 * of login state.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import android.view.View
import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.constant.ApiConfig
import jp.ne.alravel.varadero.extensions.applyBackgroundColor
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.lgDefaultWebView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.utils.CallbackWebViewClient
import simplex.laguna.ui.views.ClientWebView

/**
 * 詳細市況系テンプレート共通
 */
abstract class StockDetailMinkabuPageFragment<T : StockDetailPageViewModel> :
    AbstractStockDetailPageFragment<T>(), LoginSessionAware {

    lateinit var webView: ClientWebView

    override fun ViewManager.layoutContent() {
        // An error hides the view, and onResume treats a hidden view as a reason to load again.
        webView = lgDefaultWebView {
            webViewClient = CallbackWebViewClient().also { client ->
                client.setPageStartedHandler {
                    visibility = View.VISIBLE
                    loadingObservable(subjectKey).onNext(true)
                }
                client.setPageFinishedHandler {
                    loadingObservable(subjectKey).onNext(false)
                }
                client.setErrorHandler {
                    visibility = View.GONE
                }
            }
            applyBackgroundColor(getColorFromTheme(context, R.attr.lg_color_clear))
        }
    }

    abstract val subjectKey: String

    abstract val pageUrl: String?

    override fun onResume() {
        super.onResume()

        if (isLoginRequired) {
            // skip(1) ignores the first value seen, so only later changes of login state reload;
            // the subscription is disposed on pause.
            loginSessionHolder.loginState.distinctUntilChanged().skip(1).subscribe {
                pageUrl?.let { webView.loadUrl(it, ApiConfig.instance.endpoints.toMutableMap()) }
            }
                .addTo(pauseDisposables)
        }

        if (!isLoginRequired || loginSessionHolder.isLoggedIn) {
            // Load only if nothing has rendered yet (height 0) or the last load failed, so
            // resuming keeps a page that already loaded.
            if (webView.contentHeight == 0 || webView.visibility == View.GONE) pageUrl?.let {
                webView.loadUrl(it, ApiConfig.instance.endpoints.toMutableMap())
            }
        }
    }

    /**
     * combineLatest emits only after both sources have emitted at least once.
     */
    override val loadingVisible: Observable<Boolean>
        get() = Observable.combineLatest(
            super.loadingVisible,
            loadingObservable(subjectKey),
            BiFunction { parentLoading, pageLoading -> parentLoading || pageLoading }
        )
}
