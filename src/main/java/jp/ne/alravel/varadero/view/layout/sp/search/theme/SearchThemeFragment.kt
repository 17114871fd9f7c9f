/*
 * Shows a theme-based stock search web page in a WebView and connects it to the app. createView
 * builds a WebView with a loading overlay driven by loadingSubject, and onResume calls
 * loadThemePage, which loads the search or detail URL with login and color query values and skips
 * the reload when those values are unchanged. Each page start updates the toolbar and the view
 * model's URL, and each finished page injects two scripts that call back through the "kabuSpApp"
 * bridge to push the theme name and stock codes into ThemeSearchConditionModel. Stock detail links
 * open the native stock screen, a 404 for the requested theme shows a dialog that pops back, and
 * WebView history is kept in savedWebViewState across view recreation.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.theme

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ApiConfig
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultHolder
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultViewModel
import jp.ne.alravel.varadero.view.layout.sp.search.result.customizeToolbarForSearchResult
import jp.ne.alravel.varadero.view.layout.sp.search.result.registerDialogActionForSearchResult
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.common.Activatable
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.findParentNavigationFragment
import simplex.laguna.ui.common.toolbar
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setBorderWidth
import simplex.laguna.ui.extensions.setLgViewId
import simplex.laguna.ui.router.getStringRouteParam
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.style.withStyle
import simplex.laguna.ui.utils.CallbackWebViewClient
import simplex.laguna.ui.views.ClientWebView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.layout.sp.search.result.ISearchResultViewModel
import simplex.laguna.ui.style.all
import simplex.laguna.ui.style.colorAttribute
import simplex.laguna.ui.style.thin
import simplex.laguna.ui.utils.doOnError
import simplex.laguna.ui.utils.doOnPageFinished
import simplex.laguna.ui.utils.doOnOverrideUrlLoading

class SearchThemeFragment :
    BaseFragment(),
    Activatable,
    ToolbarHost,
    SearchResultHolder {

    /**
     * Controls the loading overlay: true on page start, false on page finish, HTTP error or load
     * error.
     */
    private val loadingSubject = booleanSubject()

    private val urlThemeSearch by lazy {
        UrlResource.resolveUrl(ExternalUrl.THEME_SEARCH.rawValue)
    }

    /**
     * The theme ID is appended to this string directly, with no separator added.
     */
    private val urlThemeDetail by lazy {
        UrlResource.resolveUrl(ExternalUrl.THEME_DETAIL.rawValue)
    }

    /**
     * When present, the first load opens this theme's detail page and the toolbar starts in detail
     * mode.
     */
    private val themeDetailId by lazy {
        this.getStringRouteParam("themeDetailId")
    }

    /**
     * Reading it before setSavedCondition runs throws UninitializedPropertyAccessException;
     * favoriteAddAllCallbackId below behaves the same way.
     */
    lateinit var savedConditionCallbackId: String

    private lateinit var favoriteAddAllCallbackId: String

    private var keyword: String? = null

    override fun getSavedCondition(): String = savedConditionCallbackId
    override fun setSavedCondition(id: String) { savedConditionCallbackId = id }
    override fun getFavoriteAddAll(): String = favoriteAddAllCallbackId
    override fun setFavoriteAddAll(id: String) { favoriteAddAllCallbackId = id }
    override fun getKeyword(): String? = keyword
    override fun setKeyword(keyword: String) { this.keyword = keyword }

    /**
     * Taken from the serialized "lgRouterParam" map and null if absent or of another type; it is
     * saved to the view model only when the not-found dialog is confirmed with OK.
     */
    private val searchHistory by lazy {
        (arguments
            ?.getSerializable("lgRouterParam") as? Map<*, *>)
            ?.get("searchHistory") as? StockSearchHistory
    }

    private val savedSearchCondition by lazy {
        (arguments
            ?.getSerializable("lgRouterParam") as? Map<*, *>)
            ?.get("savedSearchCondition") as? StockSearchConditionData
    }

    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * themePairSubject in this model holds the login and color pair of the last load, which
     * loadThemePage compares against.
     */
    private val viewModel = ThemeSearchConditionModel()

    private var webView: WebView? = null

    /**
     * Filled from savedInstanceState or in onDestroyView, then restored in createView so the page
     * history survives view recreation.
     */
    private var savedWebViewState: Bundle? = null

    private lateinit var notFoundDialogId: String

    /**
     * setupToolbar swaps the container held here, so toolbar subscriptions from an earlier URL do
     * not pile up.
     */
    private val disposables = SerialDisposable()

    /**
     * Returns false when it uses the back press itself. For example, on a theme detail page with
     * history it goes back and disables saving, while on a theme_search page it returns true.
     */
    override fun isActive(): Boolean {
        webView?.let { webView ->
            if (themeListPaths.none { webView.url.toString().contains(it) } && webView.canGoBack()) {
                viewModel.saveEnabledSubject.onNext(false)
                webView.goBack()
                return false
            }
        }

        return true
    }

    override fun attachToolbar(
        toolbar: Toolbar,
        owner: Fragment
    ) {
        if (toolbar is DefaultNavigationToolbar) {
            // Opening the fragment directly on a theme gives the detail title and actions before
            // any page loads.
            toolbar.setupToolbar(themeDetailId != null)
        }
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val layout = FitSizeLayout(ViewBuilder.getContext(ui))
        layout.yogaNode.flattenAllowed = true
        layout.applyStyle(rule)
        layout.withStyle {
            val border = BorderStyle.builder(it)
            border.all()
            border.colorAttribute(R.attr.lg_color_border)
            border.thin()
            setBorder(border.build())
        }

        val clientWebView = ClientWebView(ViewBuilder.getContext(layout))
        clientWebView.yogaNode.flattenAllowed = true
        clientWebView.applyStyle(null)
        clientWebView.flexGrow()
        // A zero base height combined with flexGrow lets the WebView take all remaining space in
        // the layout.
        clientWebView.yogaNode.setHeight(clientWebView.context.dip(0).toFloat())
        clientWebView.flexGrow()
        webView = clientWebView
        clientWebView.id = setLgViewId("webView")
        clientWebView.setBorderWidth(clientWebView.context.dimen(R.dimen.lg_border_width_thin))

        clientWebView.settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            setSupportZoom(true)
        }
        // Exposes this fragment's @JavascriptInterface methods to pages as window.kabuSpApp, which
        // the injected scripts call.
        clientWebView.addJavascriptInterface(this, "kabuSpApp")

        clientWebView.webViewClient = object : CallbackWebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Makes the WebView visible again after doOnError has hidden it on an earlier
                // failure.
                clientWebView.visibility = View.VISIBLE
                loadingSubject.onNext(true)
                url?.let {
                    updateToolbarForUrl(it)
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                loadingSubject.onNext(false)

                // Only a 404 can show the dialog; any other HTTP error just stops the loading
                // indicator.
                if (errorResponse != null && errorResponse.statusCode == 404) {
                    request
                        ?.url
                        ?.toString()
                        ?.let {
                            showNotFoundDialog(it)
                        }
                }
            }
        }.apply {
            doOnError {
                clientWebView.visibility = View.GONE
                loadingSubject.onNext(false)
            }

            doOnPageFinished {
                loadingSubject.onNext(false)

                // The scripts run after every finished page, and their results arrive on the
                // bridge thread through extractThemeName and extractStockList.
                clientWebView.loadUrl(themeNameScript)
                clientWebView.loadUrl(stockListScript)
            }

            // A true result from handleUrlNavigation keeps stock_detail links out of the WebView;
            // other URLs load normally.
            doOnOverrideUrlLoading { _, request ->
                handleUrlNavigation(request.url.toString())
            }
        }
        // Restores the back history after the client is set, and loadThemePage then skips
        // reloading if a URL is present and the login and color pair is unchanged.
        savedWebViewState?.let {
            clientWebView.restoreState(it)
        }
        ViewBuilder.addView(layout, clientWebView)

        val loadingView = LoadingView(ViewBuilder.getContext(layout), LoadingViewUI())
        loadingView.yogaNode.flattenAllowed = true
        loadingView.applyStyle(null)
        // The binding is released through disposeBag.
        loadingSubject.bindTo(loadingView.loadingVisible).addTo(disposeBag)
        ViewBuilder.addView(layout, loadingView)

        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)

        // The theme ID is seeded only before any page has been loaded, so saving is enabled at
        // once for a direct theme route.
        if (viewModel.themePairSubject.optionalValue == null && themeDetailId != null) {
            viewModel.themeIdSubject.onNextOptional(themeDetailId)
            viewModel.saveEnabledSubject.onNext(true)
        }

        // OK saves the history and condition passed in the route and then pops, Cancel only pops,
        // and other action types are ignored. Nothing happens if there is no parent navigation
        // fragment.
        notFoundDialogId = registerDialogAction("notFound") useDialogMixin@{
            when (it) {
                DialogActionType.OK -> {
                    searchHistory?.let(viewModel::saveHistory)
                    savedSearchCondition?.let(viewModel::saveCondition)

                    (findParentNavigationFragment() ?: return@useDialogMixin)
                        .popBackStack()
                }
                DialogActionType.CANCEL -> {
                    (findParentNavigationFragment() ?: return@useDialogMixin)
                        .popBackStack()
                }
                else -> {
                }
            }
        }
        registerDialogActionForSearchResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept so that createView can call restoreState on the new WebView.
        if (savedInstanceState != null) {
            savedWebViewState = savedInstanceState
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new bundle is filled because the WebView is dropped with the view, while this fragment
        // instance can stay on the back stack.
        savedWebViewState = Bundle().also {
            webView?.saveState(it)
        }
    }

    /**
     * Page scripts call this on a WebView thread, so the work moves to the main scope. A page with
     * no stock meta tags sends an empty string, which split turns into a list holding one empty
     * string.
     */
    @JavascriptInterface
    fun extractStockList(stockListString: String) {
        launchInMainScope {
            if (isThemeOrigin(webView?.url)) {
                stockListString.split(",")
                    .let {
                        viewModel.stockCodesSubject.onNext(it)
                    }
            }
        }
    }

    /**
     * An empty name from a page without the meta tag is still passed on and saved to history.
     */
    @JavascriptInterface
    fun extractThemeName(themeName: String) {
        launchInMainScope {
            if (isThemeOrigin(webView?.url)) {
                viewModel.themeNameSubject.onNextOptional(themeName)
                viewModel.saveThemeHistory()
                viewModel.saveEnabledSubject.onNext(true)
            }
        }
    }

    /**
     * Only the scheme and authority are compared, so any path on the same host as either base URL
     * passes, while a different port changes the authority and fails.
     */
    private fun isThemeOrigin(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        return listOf(urlThemeSearch, urlThemeDetail)
            .map { Uri.parse(it) }
            .any { it.scheme == uri.scheme && it.authority == uri.authority }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and loadThemePage decides whether a reload is needed.
        loadThemePage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state written here is read back in onCreateView.
        webView?.saveState(outState)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useTrackScreenView(kodein, getString(R.string.tracking_title_search_theme))
    }

    override fun getSearchState(): ISearchResultViewModel
        = viewModel

    /**
     * This does nothing because the title comes from setupToolbar based on the URL.
     */
    override fun setSearchTitle(title: String) {
    }

    /**
     * Builds the values for the login and color query parameters. A logged-in user on the dark
     * theme gives ("1", "black"), and any other color type gives "white".
     */
    private fun buildLoginColorParams(): Pair<String, String> {
        return Pair(
            loginSessionHolder.run { if (isLoggedIn) "1" else "0" },
            ApplicationProperty.appThemeColor.run {
                if (this == AppThemeColorType.DARK) {
                    "black"
                } else {
                    "white"
                }
            }
        )
    }

    private fun loadThemePage() {
        val loginAndThemeParams = viewModel.themePairSubject.optionalValue
        val loginAndTheme = buildLoginColorParams()

        // Reloads when no page exists yet, nothing was recorded, or the pair changed. For example,
        // a login elsewhere turns ("0","white") into ("1","white") and forces a reload.
        if (webView?.url == null ||
            loginAndThemeParams == null ||
            loginAndThemeParams != loginAndTheme
        ) {
            // Gives the detail base plus the ID and "?login=1&color=black", for example, and the
            // endpoint map is sent as extra HTTP headers.
            webView?.loadUrl(
                (themeDetailId?.let { urlThemeDetail + it } ?: urlThemeSearch)
                    .let {
                        "$it?login=${loginAndTheme.first}&color=${loginAndTheme.second}"
                    },
                ApiConfig.instance.getEndpoints().toMap()
            )
            // Records the pair so the next resume can compare against it.
            viewModel.themePairSubject.onNextOptional(loginAndTheme)
        }
    }

    /**
     * Any URL containing "/stock_detail" is consumed, even when it has no stockCode or the stock
     * is delisted.
     */
    private fun handleUrlNavigation(url: String): Boolean {
        if (url.contains("/stock_detail")) {
            val params = parseQueryParams(url)

            params["stockCode"]?.let { stockCode ->
                val stock = params["exchangeCode"]
                    .let { Exchange.shortCodeToId(it ?: "") }
                    .let {
                        if (it == null) {
                            Stock.findPrimary(stockCode)
                        } else {
                            // If the stock is not found on the given exchange, the primary listing
                            // is used instead.
                            Stock.findOne(stockCode, it) ?: Stock.findPrimary(stockCode)
                        }
                    }

                // Delisted stocks are not opened, although the link is still consumed.
                if (!stock.isDelisting) {
                    router?.navigate(
                        this,
                        "nav/stock_detail/summary",
                        mapOf("stock" to stock)
                    )
                }
            }

            return true
        }

        return false
    }

    private fun showNotFoundDialog(url: String) {
        context?.let {
            // Only a missing page for the requested theme itself shows the dialog
            if (url.contains("/theme_detail") &&
                themeDetailId != null && themeDetailId == extractThemeDetailId(url)
            ) {
                // Hides the page behind the alert, and both dialog buttons pop the screen.
                webView?.visibility = View.INVISIBLE
                router?.showAlert(
                    notFoundDialogId,
                    message = ResourceMessages.formatMessage(R.string.M4008),
                    cancelButtonTitle = it.getString(R.string.alert_dialog_button_cancel)
                )
            }
        }
    }

    /**
     * If the toolbar is not a DefaultNavigationToolbar, the view model's URL and theme ID are not
     * updated either.
     */
    private fun updateToolbarForUrl(url: String) {
        (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
            val detail = url.contains("/theme_detail")
            viewModel.urlSubject.onNextOptional(url)
            viewModel.onUrlChanged()
            if (detail) {
                // The theme ID follows the page being shown, so links between themes change the
                // theme that gets saved.
                viewModel.themeIdSubject.onNextOptional(extractThemeDetailId(url))
            }
            navigationToolbar.setupToolbar(detail)
        }
    }

    /**
     * Drops the query and takes the last path segment, so "/theme_detail/42?login=1" gives "42",
     * and a trailing slash gives an empty string.
     */
    private fun extractThemeDetailId(url: String) = url
        .split("?").firstOrNull()
        ?.split("/")?.lastOrNull() ?: ""

    /**
     * Produces no URL decoding, so "a=1&b" gives {a="1", b=""}. For repeated keys, associate keeps
     * the last value, and text after a second "?" is ignored.
     */
    private fun parseQueryParams(url: String): Map<String, String> =
        url.split("?")
            .let {
                if (it.size < 2) return@let emptyMap<String, String>()

                it[1].split("&")
                    .associate { keyValue ->
                        keyValue.split("=").let { arr ->
                            Pair(arr.getOrElse(0) { "" }, arr.getOrElse(1) { "" })
                        }
                    }
            }

    /**
     * Installs a fresh container in the SerialDisposable, which disposes the one it replaces.
     */
    private fun DefaultNavigationToolbar.setupToolbar(detail: Boolean) {
        val toolbarDisposables = disposables.setNewDisposable()
        toolbarDisposables.addTo(disposeBag)

        val titleRes = if (detail) {
            R.string.title_search_theme_detail
        } else {
            R.string.title_search_theme
        }
        setTitle(this@SearchThemeFragment.context?.getString(titleRes))

        hideRightButtonArea()

        if (detail) {
            this@SearchThemeFragment.customizeToolbarForSearchResult(this).addTo(toolbarDisposables)
        }
        toolbarDisposables.addTo(disposeBag)
    }

    companion object {
        /**
         * Matched as substrings of the current URL in isActive to decide whether back should stay
         * inside the WebView.
         */
        private val themeListPaths = listOf("/theme_search", "/theme_top", "theme_ranking")

        // Collects the stock codes from the page's meta tags and passes them to extractStockList
        val stockListScript =
            """
            |javascript:window.kabuSpApp.extractStockList(
            |    (function () {
            |        var metas = document.getElementsByTagName("meta");
            |        var result = [];
            |        for (var i = 0; i < metas.length; i++) {
            |            if (metas[i].getAttribute("name") === "kabu_spapp:stock_list") {
            |                result.push(metas[i].getAttribute("content"));
            |            }
            |        }
            |        return result.join(",");
            |    })())
            """.trimMargin()

        // Reads the theme name from the page's meta tags and passes it to extractThemeName
        val themeNameScript =
            """
            |javascript:window.kabuSpApp.extractThemeName(
            |    (function () {
            |        var metas = document.getElementsByTagName("meta");
            |        for (var i = 0; i < metas.length; i++) {
            |            if (metas[i].getAttribute("name") === "kabu_spapp:theme_name") {
            |                return metas[i].getAttribute("content");
            |            }
            |        }
            |        return ""; 
            |    })())
            """.trimMargin()
    }
}
