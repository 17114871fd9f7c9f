/*
 * Hosts a bundled Cordova web page inside the app's native navigation and modal routing. onCreate
 * builds the launch URL and toolbar title from serialized router arguments, registers callbacks
 * for the back-confirmation dialog and for modal results, and sends each generic page message to
 * dispatchCordovaMessage. Every back request, whether from the toolbar, the page or the dismiss
 * check, goes through handleBackButton. That method may ask for confirmation before
 * handleNavigationBack picks one of three paths: a page callback, web history or closing. Web view
 * state and a Vuex state string are saved and restored across view and instance recreation.
 */
package jp.ne.alravel.varadero.view.layout.sp.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import java.util.Locale
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.extensions.openModalSafe
import jp.ne.alravel.varadero.extensions.openUrlSafe
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.web.BaseCordovaFragment
import jp.ne.alravel.varadero.view.components.web.CordovaMessage
import jp.ne.alravel.varadero.view.components.web.plugins.NativeDialogPlugin
import jp.ne.alravel.varadero.view.components.web.plugins.NavigationObserver
import jp.ne.alravel.varadero.view.components.web.plugins.createCordovaCustomMessageDialogAction
import jp.ne.alravel.varadero.view.components.web.plugins.createCordovaHelpDialogAction
import jp.ne.alravel.varadero.view.components.web.plugins.createCordovaMessageDialogAction
import jp.ne.alravel.varadero.view.components.web.plugins.createCordovaSelectDialogAction
import jp.ne.alravel.varadero.view.mixin.DialogMixin
import jp.ne.alravel.varadero.view.mixin.DialogMixinHolder
import jp.ne.alravel.varadero.view.mixin.StockDetailMixin
import jp.ne.alravel.varadero.view.mixin.MixinInfoProvider
import jp.ne.alravel.varadero.view.mixin.ModalFragmentHolder
import jp.ne.alravel.varadero.view.mixin.ModalFragmentMixin
import jp.ne.alravel.varadero.view.mixin.OrderStateOwner
import jp.ne.alravel.varadero.view.mixin.UserAuthenticatableFragmentMixin
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useIntentSchemeMixin
import jp.ne.alravel.varadero.view.mixin.useModalFragmentMixin
import jp.ne.alravel.varadero.view.mixin.useUserAuthenticatableFragmentMixin
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import kotlinx.coroutines.delay
import org.apache.cordova.PluginEntry
import org.apache.cordova.PluginManager
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.application.mixin.useAPIMixin
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.findParentNavigationFragment
import simplex.laguna.ui.common.findToolbar
import simplex.laguna.ui.extensions.getColorFromAttr
import simplex.laguna.ui.mixin.FitLayoutController
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.utils.ExclusiveExecutor

class DefaultCordovaFragment : BaseCordovaFragment(),
    Dismissible,
    ToolbarHost,
    KodeinAware,
    RxLifecycleHost,
    ModalEventMixinAware,
    ModalFragmentHolder,
    DialogMixinHolder,
    FitLayoutMixin,
    OrderStateOwner,
    MixinInfoProvider,
    ApiMixinHost {
    /**
     * Kodein is taken from the closest ancestor, and trackingUtil and globalExceptionHandler are
     * resolved lazily from it on first access.
     */
    override val kodein: Kodein by closestKodein()

    // Set when the toolbar is attached before the view exists; applied in onViewCreated.
    private var pendingToolbarUpdate: Boolean = false

    /**
     * Used for both kinds of logging in dispatchCordovaMessage: screen views and select-content
     * events.
     */
    val trackingUtil: TrackingUtil by instance()

    private val globalExceptionHandler: GlobalExceptionHandler by instance()

    /**
     * It is set only in onCreate, and only when the arguments carry a RouteOptions under
     * "lgRouterOptions". Message dispatch, back handling and screen lookup all read it, so the
     * arguments must supply it.
     */
    lateinit var options: RouteOptions

    /**
     * Filled in onDestroyView so that a view created again for the same fragment instance can
     * restore the page's history in onCreateView.
     */
    private var savedWebState: Bundle? = null
    /**
     * The page reports this store snapshot through "vuexStateChanged" messages. It is returned to
     * the page by loadVuexState and kept in the instance state under
     * "DefaultCordovaFragment:vuexState".
     */
    private var vuexState: String? = null

    override var label: String? = null

    override lateinit var rxLifecycleMixin: RxLifecycleMixin
    override lateinit var modalEventMixin: ModalEventMixin
    override lateinit var dialogMixin: DialogMixin
    lateinit var fragmentBoundIdMixin: FitLayoutController
    /**
     * The FitLayoutMixin accessors read and write fragmentBoundIdMixin.
     */
    override fun getFitLayout(): FitLayoutController = fragmentBoundIdMixin
    override fun setFitLayout(value: FitLayoutController) { fragmentBoundIdMixin = value }
    override lateinit var modalFragmentMixin: ModalFragmentMixin
    override lateinit var intentSchemeMixin: StockDetailMixin
    override lateinit var apiMixin: APIMixin
    override lateinit var userAuthenticatableFragmentMixin: UserAuthenticatableFragmentMixin

    /**
     * The dialog ID is passed to showAlert in handleBackButton, so pressing OK in that alert runs
     * handleNavigationBack.
     */
    lateinit var dialogId: String
    /**
     * The ID is passed to openModalSafe, so the result of a modal opened by the page is sent back
     * to the page.
     */
    lateinit var modalCallbackId: String

    /**
     * The page calls this under the name "defaultCordovaFragment", which onCreateView registers.
     * Android runs JavascriptInterface methods on a WebView background thread, not on the main
     * thread.
     */
    @JavascriptInterface
    fun loadVuexState(): String? = vuexState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state is read back here so that loadVuexState can return it once the page
        // asks.
        vuexState = savedInstanceState?.getString("DefaultCordovaFragment:vuexState")
        // In the router parameters, "webEntryPath" chooses the first page. When it is absent, the
        // first entry's path is used.
        val routerParam = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val webEntryPath = routerParam?.get("webEntryPath") as? String
        (arguments?.getSerializable("lgRouterOptions") as? RouteOptions)?.let { routeOptions ->
            options = routeOptions
            // The page gets the app theme as "light" or "dark".
            val theme = ApplicationProperty.appThemeColor.name.lowercase(Locale.US)
            // With webEntryPath "/orders?id=3" the URL ends "#/orders?id=3", which already has
            // "?", so "&theme=..." is added. Without a query, "?theme=..." is added. If
            // webEntryPath is null and entries is empty, first() throws.
            val launchUrl = "file:///android_asset/www/index.html#${webEntryPath
                ?: routeOptions.entries.first().path}"
            this.launchUrl = launchUrl + "${if (launchUrl.contains("?")) "&" else "?"}theme=$theme"
            // The title needs an exact path match. A webEntryPath such as "/orders?id=3" matches
            // no entry, so the first entry's title is shown instead.
            val screenEntry = routeOptions.entries.find { it.path == webEntryPath }
                ?: routeOptions.entries.first()
            launchTitle = screenEntry.title
        }

        // Only OK leads to navigation back; any other action type does nothing.
        dialogId = registerDialogAction("confirmNavigationBackDialog") {
            if (it == DialogActionType.OK) handleNavigationBack()
        }
        modalCallbackId = registerModalFragmentAction("modalCallbackAction") {
            // Close and cancel results, and any event that is not a CordovaModalEvent, never reach
            // the page.
            if (it !is CordovaModalEvent || it.actionType != CordovaModalEvent.ActionType.OK) return@registerModalFragmentAction
            // The payload is turned into a string and then quoted as a JS string literal, so the
            // page receives detail as a string. For example, {"a":1} arrives as "{\"a\":1}" and
            // the page must parse it itself.
            nativeWebView?.evaluateJavascript(
                "(function() { document.dispatchEvent(new CustomEvent('modalCallback', { 'detail': ${JSONObject.quote(it.payload.toString())} })); })();",
                null
            )
        }
        // Only GenericMessage values are dispatched, and the subscription is disposed through
        // destroyDisposables.
        messageSubject.subscribe { if (it is CordovaMessage.GenericMessage) dispatchCordovaMessage(it) }
            .addTo(destroyDisposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState).also {
        // The instance bundle is restored first and savedWebState second, so when both exist the
        // view-level state is applied last.
        savedInstanceState?.let { nativeWebView?.restoreState(it) }
        savedWebState?.let { nativeWebView?.restoreState(it) }
        // This exposes loadVuexState to page scripts.
        nativeWebView?.addJavascriptInterface(this, "defaultCordovaFragment")
    }

    override fun loadConfig() {
        super.loadConfig()
        // Any NativeDialog entry from the loaded config is removed before createPluginEntries is
        // added, so that service name points to NativeDialogPlugin.
        pluginEntries.removeAll(pluginEntries.filter { it.service == "NativeDialog" })
        pluginEntries.addAll(createPluginEntries())
    }

    /**
     * The third argument, true, makes Cordova create each plugin at startup, so getPlugin in
     * onPluginManagerReady can find it.
     */
    override fun createPluginEntries(): List<PluginEntry> = super.createPluginEntries() + listOf(
        PluginEntry("NavigationObserver", NavigationObserver::class.java.name, true),
        PluginEntry("NativeDialog", NativeDialogPlugin::class.java.name, true)
    )

    override fun onPluginManagerReady(pluginManager: PluginManager) {
        super.onPluginManagerReady(pluginManager)
        // Only bundled pages load in the web view; other URLs open outside the app.
        (pluginManager.getPlugin("NavigationObserver") as? NavigationObserver)?.shouldLoadUrl = f@{
            if (it != null && !it.startsWith("file:///android_asset/www/")) {
                openUrlSafe(it)
                return@f false
            }

            return@f true
        }

        (pluginManager.getPlugin("NativeDialog") as? NativeDialogPlugin)?.also {
            it.addAction(createCordovaMessageDialogAction())
            it.addAction(createCordovaHelpDialogAction())
            it.addAction(createCordovaSelectDialogAction())
            it.addAction(createCordovaCustomMessageDialogAction())
        }
    }

    /**
     * A dismiss check is handled as a page back press, and the result is always false. Closing
     * therefore only happens through closeCordovaView.
     */
    override fun isCancelable(): Boolean {
        handleBackButton()
        return false
    }

    /**
     * The title of the screen entry for the current web view URL. It is empty when there is no web
     * view or when no entry matches.
     */
    override val message: String get() = getCurrentScreenEntry()?.title ?: ""

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Web view history and vuexState are written into the same outState bundle.
        nativeWebView?.saveState(outState)
        vuexState?.let { outState.putString("DefaultCordovaFragment:vuexState", it) }
    }

    override fun onDestroyView() {
        // The state is captured before the base class tears the view down, and onCreateView
        // restores it if the view is created again.
        val webState = Bundle()
        nativeWebView?.saveState(webState)
        savedWebState = webState
        super.onDestroyView()
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // rxLifecycleMixin is passed to the dialog and modal-fragment helpers, so
        // useRxLifecycleMixin is called ahead of them.
        useRxLifecycleMixin()
        useModalEventMixin()
        useFragmentBoundIdMixin()
        useDialogMixin(rxLifecycleMixin)
        useModalFragmentMixin(rxLifecycleMixin, getRouter())
        useIntentSchemeMixin(activity?.supportFragmentManager)
        useAPIMixin()
        useUserAuthenticatableFragmentMixin()
    }

    private fun dispatchCordovaMessage(message: CordovaMessage.GenericMessage) {
        // In embedded mode every page message is ignored, including close, tracking and the vuex
        // updates.
        if (options.isEmbeddedMode) return

        val payload = message.data as? JSONObject
        // The action type is read from the payload's "actionType". It is used by "close" and by
        // the "/close" route.
        val actionType = CordovaModalEvent.ActionType.parse(payload?.optString("actionType"))
        var loggedScreenName: String? = null
        // A null eventName returns at once. Screen names from routeChanged and trackScreen are
        // collected in loggedScreenName and logged by a single call after the when.
        when (message.eventName ?: return) {
            "close" -> closeCordovaView(actionType, payload)
            "openBrowser" -> {
                payload?.also {
                    openUrlSafe(it.optString("url"))
                }
            }
            "openBrowserAndShow" -> {
                payload?.also {
                    val path = it.optString("path")
                    val webEntryPath = it.optString("webEntryPath")
                    openUrlSafe(it.optString("url"))

                    // In a modal, the opener receives an OK result with path and webEntryPath.
                    // Otherwise the router navigates from this fragment to that path.
                    if (options.isModal) closeCordovaView(
                        CordovaModalEvent.ActionType.OK, JSONObject().also { result ->
                            result.put("from", this@DefaultCordovaFragment)
                            result.put("path", path)
                            result.put("webEntryPath", webEntryPath)
                        }
                    ) else getRouter()?.navigate(
                        this,
                        path,
                        mapOf("webEntryPath" to webEntryPath)
                    )
                }
            }
            "openModal" -> {
                payload?.also {
                    val path = it.optString("path")
                    // opt with a cast turns a missing or non-string value into null, whereas
                    // optString would return "".
                    val webEntryPath = it.opt("webEntryPath") as? String
                    openModalSafe(path, modalCallbackId, webEntryPath)
                }
            }
            "routeChanged" -> {
                // "/close" is a pseudo-route: it closes the view using the payload's actionType.
                val path = payload?.optString("path") ?: ""
                if (path == "/close") {
                    closeCordovaView(actionType, payload)
                } else {
                    // The toolbar title, style and navigation icon follow the entry matched by the
                    // new path. If no entry matches, the toolbar stays unchanged.
                    findScreenEntry(path)?.let {
                        (findParentNavigationFragment()?.getToolbar() as? DefaultNavigationToolbar)?.also { toolbar ->
                            toolbar.title = it.title
                            applyToolbarStyle(toolbar, it.titleAppearanceResId)

                            // Whether the icon is shown depends on the entry matched from the
                            // route path. Which icon is shown depends on the entry for the web
                            // view's current URL.
                            if (it.hiddenOnBackNavigation) toolbar.clearNavigationIcon() else toolbar.showNavigationIcon(
                                if (getCurrentScreenEntry()?.backButtonType == CDVBackButtonType.BACK) toolbar.backButtonIcon else VaraderoFontIcons.Icon.VR_CLOSE
                            )
                        }
                    }
                    payload?.also {
                        it.optJSONObject("meta")?.also { meta ->
                            val screenName = meta.optString("screenName")
                            // A blank screenName in meta is not logged.
                            if (screenName.isNotBlank()) loggedScreenName = screenName
                        }
                    }
                }
            }
            "trackScreen" -> payload?.also {
                // optString returns "" when the key is missing, so a trackScreen message without a
                // screenName still logs a screen view with an empty name.
                loggedScreenName = it.optString("screenName")
            }
            "trackEvent" -> payload?.also {
                trackingUtil.logSelectContent(
                    it.optString("category"),
                    it.optString("action"),
                    it.optString("label")
                )
            }
            "vuexStateChanged" -> payload?.also {
                val type = it.optString("type")
                val key = it.optString("key")
                val value = it.optString("value")
                // Only the "vuex" key is tracked. A "set" stores the value, a "remove" clears it,
                // and other types are ignored.
                if (key != "vuex") return@also

                when (type) {
                    "set" -> vuexState = value
                    "remove" -> vuexState = null
                }
            }
            "setTitle" -> payload?.also {
                val title = it.optString("title")
                findParentNavigationFragment()?.getToolbar()?.title = title
            }
            "backButton" -> handleBackButton()
            "pluginException" -> (message.data as? Exception)?.also {
                globalExceptionHandler.showError(this, it)
            }
        }

        loggedScreenName?.also {
            trackingUtil.logScreenView(it, javaClass.simpleName)
        }
    }

    private fun closeCordovaView(
        actionType: CordovaModalEvent.ActionType = CordovaModalEvent.ActionType.CLOSE,
        data: Any? = null
    ) {
        // A modal delivers the event to its opener, and a pushed screen pops its parent navigation
        // back stack. The defaults give CLOSE with no data.
        if (options.isModal) {
            dismissModalAndDeliver(CordovaModalEvent(actionType, data))
        } else {
            findParentNavigationFragment()?.popBackStack()
        }
    }

    // Longest matching path wins.
    private fun findScreenEntry(url: String) =
        url.removePrefix("file:///android_asset/www/index.html#")
            .let { options.entries.sortedByDescending { e -> e.path.length }.find { e -> it.startsWith(e.path) } }

    /**
     * The entry is looked up from the web view URL with the asset prefix removed. With entries
     * "/a" and "/a/b", the URL "...#/a/b/c" gives "/a/b". A URL outside the prefix is compared
     * unchanged and usually matches nothing, which gives null.
     */
    fun getCurrentScreenEntry() = nativeWebView?.url?.let { findScreenEntry(it) }

    /**
     * If no entry matches, or the entry hides back navigation, the icon and click listener are
     * left as they are.
     */
    private fun updateNavigationBackButtonBehavior(tb: DefaultNavigationToolbar) {
        getCurrentScreenEntry()?.also {
            if (it.hiddenOnBackNavigation) return

            tb.showNavigationIcon(if (getCurrentScreenEntry()?.backButtonType == CDVBackButtonType.BACK) tb.backButtonIcon else VaraderoFontIcons.Icon.VR_CLOSE)
            tb.setNavigationOnClickListener { ExclusiveExecutor.sharedLazy.execute { handleBackButton() } }
        }
    }

    private fun applyToolbarStyle(tb: DefaultNavigationToolbar, resId: Int) {
        // The text appearance is applied first and the theme's primary text color second, so the
        // color set by the style is replaced.
        tb.setTitleTextAppearance(context, resId)
        context?.also { ctx ->
            tb.setTitleTextColor(ctx.getColorFromAttr(R.attr.lg_color_primary_text))
        }
    }

    fun handleBackButton() {
        // The entry's own message is used by default. A "confirmMessages" router parameter keyed
        // by the current path overrides it, even when the key maps to null; in that case no
        // confirmation is shown.
        var confirmMessage = getCurrentScreenEntry()?.confirmMessageOnBackNavigation
        // Router parameters may override the confirmation message per screen path.
        val routerParam = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val confirmMessages = routerParam?.get("confirmMessages") as? Map<*, *>
        if (confirmMessages != null && confirmMessages.containsKey(getCurrentScreenEntry()?.path)) {
            confirmMessage = confirmMessages[getCurrentScreenEntry()?.path] as String?
        }
        // When there is a message, an OK/cancel alert is shown and OK continues through dialogId.
        // Without a message, back navigation runs at once.
        if (confirmMessage != null) getRouter()?.showAlert(
            dialogId,
            message = confirmMessage,
            defaultButtonTitle = context?.getString(R.string.lg_ui_common_ok) ?: "",
            cancelButtonTitle = context?.getString(R.string.lg_ui_common_cancel)
        ) else handleNavigationBack()
    }

    fun handleNavigationBack() {
        // 'enableNavigation' is dispatched on every back navigation, before any branch is chosen.
        nativeWebView?.evaluateJavascript(
            "(function() { document.dispatchEvent(new Event('enableNavigation')); })();", null
        )
        // The page handles the back press itself through 'navigationBackCallback', and no history
        // or close step follows.
        if (getCurrentScreenEntry()?.callbackEventOnBackNavigation == true) {
            nativeWebView?.evaluateJavascript(
                "(function() { document.dispatchEvent(new CustomEvent('navigationBackCallback')); })();", null
            )
            return
        }
        // The last entry always closes. ScreenEntry is a data class, so this comparison is by
        // value. A URL that matches no entry also fails the comparison and goes on to the history
        // branch below.
        if (getCurrentScreenEntry() != options.entries.last()) {
            // A non-last entry that hides back navigation ignores the back request completely.
            if (getCurrentScreenEntry()?.hiddenOnBackNavigation == true) return

            // A non-last entry with closeOnBackNavigation skips history and closes the view.
            if (getCurrentScreenEntry()?.closeOnBackNavigation != true) {
                if (nativeWebView?.canGoBack() == true) {
                    cordovaWebView?.backHistory()
                    return
                }
                // The history may not be ready yet, so try again shortly after.
                launchInMainScope {
                    (0 until 5).any {
                        delay(5)
                        if (nativeWebView?.canGoBack() == true) {
                            cordovaWebView?.backHistory()
                            true
                        } else {
                            false
                        }
                    }
                }
                return
            }
        }
        closeCordovaView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = findToolbar() as? DefaultNavigationToolbar
        // A toolbar attached before the view existed gets its back button behavior here, once.
        if (pendingToolbarUpdate) {
            toolbar?.also { updateNavigationBackButtonBehavior(it) }
            pendingToolbarUpdate = false
        }
        // The title style comes from the current entry. Without a web view URL or a matching
        // entry, the toolbar keeps its existing style.
        getCurrentScreenEntry()?.also {
            toolbar?.also { tb ->
                applyToolbarStyle(tb, it.titleAppearanceResId)
            }
        }
        nativeWebView?.also { webView ->
            webView.setBackgroundColor(webView.context.getColorFromAttr(R.attr.lg_color_background))
        }
    }

    /**
     * Only a DefaultNavigationToolbar is handled. Its title is set to launchTitle on every attach,
     * even before the view exists.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar !is DefaultNavigationToolbar) return
        if (view == null) pendingToolbarUpdate = true
        else updateNavigationBackButtonBehavior(toolbar)
        toolbar.title = launchTitle
    }

    /**
     * This object travels in the arguments bundle through getSerializable, so it and its entries
     * must stay Serializable. isModal chooses how closeCordovaView closes, and isEmbeddedMode
     * turns off message handling.
     */
    class RouteOptions(
        val isModal: Boolean,
        val entries: List<ScreenEntry>,
        val isEmbeddedMode: Boolean = false
    ) : Serializable

    /**
     * Each entry describes one page path: its toolbar title, icon and style, and the back
     * navigation rules that handleNavigationBack reads.
     */
    data class ScreenEntry(
        val path: String,
        val title: String,
        val backButtonType: CDVBackButtonType,
        val closeOnBackNavigation: Boolean,
        val hiddenOnBackNavigation: Boolean,
        val confirmMessageOnBackNavigation: String?,
        val callbackEventOnBackNavigation: Boolean,
        val titleAppearanceResId: Int
    ) : Serializable

    class ScreenEntriesBuilder {
        /**
         * Entries stay in the order of the addEntry calls, which sets the launch default (the
         * first entry) and the closing screen (the last entry).
         */
        private val entries = ArrayList<ScreenEntry>()

        fun addEntry(
            path: String,
            title: String,
            backButtonType: CDVBackButtonType = CDVBackButtonType.BACK,
            closeOnBackNavigation: Boolean = false,
            hiddenOnBackNavigation: Boolean = false,
            confirmMessageOnBackNavigation: String? = null,
            callbackEventOnBackNavigation: Boolean = false,
            titleAppearanceResId: Int = R.style.lg_tool_bar_title_text
        ) {
            // Duplicate paths are accepted. findScreenEntry returns the first one among entries
            // with paths of equal length.
            entries.add(
                ScreenEntry(
                    path,
                    title,
                    backButtonType,
                    closeOnBackNavigation,
                    hiddenOnBackNavigation,
                    confirmMessageOnBackNavigation,
                    callbackEventOnBackNavigation,
                    titleAppearanceResId
                )
            )
        }

        /**
         * build() returns a copy, so later addEntry calls do not change lists already built.
         */
        fun build(): List<ScreenEntry> = entries.toList()
    }

    companion object {
        /**
         * Entries keep the order of the addEntry calls. The first entry is the default launch screen
         * and the last one closes on back.
         */
        fun buildEntries(fn: (ScreenEntriesBuilder) -> Unit): List<ScreenEntry> {
            // A new builder is used for each call, so separate buildEntries calls never share
            // entries.
            val builder = ScreenEntriesBuilder()
            fn(builder)
            return builder.build()
        }
    }
}
