/*
 * Hosts a Cordova web view inside a fragment. onCreate reads config.xml into preferences,
 * launchUrl and pluginEntries. createView then builds the engine and web view, initializes it with
 * the lazily created Cordova interface, and places it in a full-size LinearLayout. onViewCreated
 * loads the launch URL if the web view has none yet. Each lifecycle callback is forwarded to the
 * web view while it exists, while activity results, permission results and saved state go to the
 * interface, whose plugin messages flow into messageSubject. loadConfig must run before the web
 * view is built, because the engine and init both read its results.
 */
package jp.ne.alravel.varadero.view.components.web

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewEngine
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.PluginEntry
import org.apache.cordova.PluginManager
import org.json.JSONException
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

/**
 * Fragment hosting a Cordova web view configured from config.xml
 */
open class BaseCordovaFragment() : LGFragment() {

    /**
     * Set in createView and cleared in onDestroyView, so it is null outside a view's lifetime;
     * every forward uses a safe call for that reason.
     */
    private var webView: CordovaWebView? = null

    /**
     * CordovaPreferences contains preferences from the config.xml file
     */
    protected lateinit var preferences: CordovaPreferences

    /**
     * Url to load when WebView is first created
     */
    protected lateinit var launchUrl: String

    protected lateinit var launchTitle: String

    /**
     * Plugin entries read from config.xml
     */
    protected lateinit var pluginEntries: ArrayList<PluginEntry>

    /**
     * ConfigXmlParser reads the preferences from config.xml and sets them in preferences
     */
    protected open fun loadConfig() {
        val parser = ConfigXmlParser().also {
            // Parses the bundled config.xml resource; the parser then exposes the preferences,
            // launch URL and plugin entries read below.
            it.parse(this.resources.getXml(R.xml.config))
        }

        preferences = parser.preferences.also {
            // Extras from the hosting activity's intent are layered onto the preferences. With no
            // activity, intent or extras, the labelled return leaves the parsed preferences
            // unchanged.
            val bundle = activity?.intent?.extras ?: return@also
            it.setPreferencesBundle(bundle)
        }
        launchUrl = parser.launchUrl
        pluginEntries = parser.pluginEntries
    }

    open fun loadUrl(url: String) {
        // Does nothing before createView or after onDestroyView, because webView is null then.
        webView?.loadUrlIntoView(url, true)
    }

    /**
     * Lazily created Cordova interface
     */
    protected val cordovaInterface: FragmentCordovaInterface by lazy {
        // Deferred because createCordovaInterface calls requireActivity, which throws unless the
        // fragment is attached. It is first touched in onCreate when restoring state, otherwise in
        // createView.
        createCordovaInterface(messageSubject)
    }

    /**
     * Declared after the lazy delegate but read only inside its lambda, which runs on first access
     * after construction, so the subject already exists by then.
     */
    protected val messageSubject = PublishSubject.create<CordovaMessage<Any?>>()

    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun createCordovaInterface(
        messagePublisher: PublishSubject<CordovaMessage<Any?>>
    ): FragmentCordovaInterface =
        FragmentCordovaInterface(
            messagePublisher = messagePublisher,
            activity = requireActivity() as AppCompatActivity
        )

    protected open fun createWebViewImpl(): CordovaWebViewImpl {
        return CordovaWebViewImpl(createEngine())
    }

    protected open fun createEngine(): CordovaWebViewEngine {
        // Reads preferences, so loadConfig must already have run.
        return CordovaWebViewImpl.createEngine(context, preferences)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Lets a plugin that started an activity through the interface receive its result.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs first so preferences, launchUrl and pluginEntries are set before the interface,
        // engine or view need them.
        loadConfig()
        super.onCreate(savedInstanceState)
        // Only a recreated fragment has saved state to hand back to the interface.
        savedInstanceState?.let {
            cordovaInterface.restoreInstanceState(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.handleDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.handleDestroy()
        // Drops the destroyed view so later callbacks skip it and the next createView builds a new
        // one.
        webView = null
    }

    override fun onPause() {
        super.onPause()
        // The web view keeps running on pause if keepRunning is set or a plugin is still waiting
        // for an activity result.
        webView?.handlePause(keepRunning || cordovaInterface.hasActivityResultCallback())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        webView?.pluginManager?.onConfigurationChanged(newConfig)
    }

    /**
     * Additional plugin entries, empty by default.
     * Available for subclassing in order to specify additional plugins
     *
     * @return a List of PluginEntries
     */
    protected open fun createPluginEntries(): List<PluginEntry> = listOf()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            // A JSONException from the plugin's permission handling is printed rather than
            // rethrown.
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Passed to handlePause and handleResume; it starts as true.
     */
    private var keepRunning: Boolean = true

    override fun createView(ui: UiHost<out Fragment>): LinearLayout {
        val layout = LinearLayout(ViewBuilder.contextOf(ui))
        layout.yogaNode.flattenAllowed = true
        layout.mergeStyle(null)
        layout.setFlexBasis()

        val webView = initCordovaWebView()
        this.webView = webView
        // The lambda ignores its Context argument and returns the already-built Cordova view.
        val factory: (Context) -> View = { webView.view }
        val view = factory(ViewBuilder.contextOf(layout))
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Gives the web view a stable id for the layout library.
        view.id = lgViewId("cordovaWebView")
        ViewBuilder.addView(layout, view)
        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun onResume() {
        super.onResume()
        webView?.handleResume(keepRunning)
        // Focuses the native WebView, if there is one, so it receives input after resuming.
        nativeWebView?.requestFocus()
    }

    protected open fun initCordovaWebView(): CordovaWebViewImpl {

        val cordovaWebView = createWebViewImpl()

        // A subclass may return an already-initialized instance. This guard prevents a second init
        // and a second onPluginManagerReady call in that case.
        if (!cordovaWebView.isInitialized) {
            cordovaWebView.init(
                cordovaInterface,
                pluginEntries,
                preferences
            )

            onPluginManagerReady(cordovaWebView.pluginManager)
        }

        // Runs on every build, unlike the guarded init above.
        cordovaInterface.onCordovaInit(cordovaWebView.pluginManager)

        return cordovaWebView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Interface state is written before super so it is part of the saved bundle.
        cordovaInterface.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    protected val cordovaWebView get() = webView

    override fun onStart() {
        super.onStart()

        webView?.handleStart()
    }

    override fun onStop() {
        super.onStop()

        webView?.handleStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null URL means nothing has loaded yet, as with a fresh web view from createView.
        if (nativeWebView?.url == null) {
            loadUrl(launchUrl)
        }
    }

    /**
     * Null when there is no web view or its view is not an android WebView.
     */
    val nativeWebView get() = webView?.view as? WebView

    /**
     * Hook called once, right after init, with the new plugin manager; empty by default.
     */
    protected open fun onPluginManagerReady(pluginManager: PluginManager) {
    }
}
