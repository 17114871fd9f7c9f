/*
 * Sends content-selection, login, screen-view and trade events to Firebase Analytics through the
 * ktx logEvent builder. Each method maps its arguments onto standard or custom parameter keys, and
 * all of them share one analytics instance.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class AnalyticsTracker(
    override val kodein: Kodein
) : KodeinAware {

    private val context by instance<Context>()
    /**
     * Obtained once when the tracker is built, and every log method below goes through it.
     */
    private val analytics = Firebase.analytics

    fun logSelectContent(category: String, action: String, label: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT) {
            param(FirebaseAnalytics.Param.ITEM_ID, label)
            param(FirebaseAnalytics.Param.ITEM_NAME, label)
            // The label fills both item id and item name, and category and action are joined with
            // a hyphen, so "menu" and "tap" give "menu-tap".
            param(FirebaseAnalytics.Param.CONTENT_TYPE, "$category-$action")
        }
    }

    fun logLogin(
        howToLogin: String, loginTiming: String, previousScreen: String, timestamp: String
    ) {
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN) {
            // These custom keys take the arguments unchanged as strings, so timestamp is sent as
            // text, not as a number.
            param("how_to_login", howToLogin)
            param("login_timing", loginTiming)
            param("previous_screen", previousScreen)
            param("timestamp", timestamp)
        }
    }

    fun logScreenView(screenName: String, screenClass: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
    }

    fun logTrade(
        category: String,
        gaEventAction: String?,
        params: Map<String, String>?,
        identifier: String?
    ) {
        // Category is always sent. Event action, identifier and the three recognized params keys
        // are added only when non-null, and any other params keys are dropped.
        analytics.logEvent("trade") {
            param(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
            gaEventAction?.let { param("event_action", gaEventAction) }
            params?.get("trade_type")?.let { param("trade_type", it) }
            params?.get("order_type")?.let { param("order_type", it) }
            params?.get("order_method")?.let { param("order_method", it) }
            identifier?.let {param(FirebaseAnalytics.Param.ITEM_NAME, identifier) }
        }
    }
}
