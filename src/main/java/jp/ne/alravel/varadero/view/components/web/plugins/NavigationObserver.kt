/*
 * Lets the host veto WebView navigation through a replaceable predicate. A rejected URL is treated
 * as overridden and disallowed, while an accepted URL falls through to Cordova's default handling.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import org.apache.cordova.CordovaPlugin

class NavigationObserver: CordovaPlugin() {

    var shouldLoadUrl: (String?) -> Boolean = { true }

    override fun onOverrideUrlLoading(url: String?): Boolean {
        return if (shouldLoadUrl(url)) super.onOverrideUrlLoading(url) else true
    }

    override fun shouldAllowNavigation(url: String?): Boolean? {
        return if (shouldLoadUrl(url)) super.shouldAllowNavigation(url) else false
    }

    companion object {
        const val defaultServiceName = "NavigationObserver"
    }
}
