/*
 * Builds the app settings screen: a full-size container with a top divider holds a vertical scroll
 * view, and the scroll view holds a padded form group of six navigation rows. Each row comes from
 * layoutRow, which passes the row title and a sign-in flag to layoutFormRouteBarWithLoginState.
 * When the row is tapped, it navigates to its route through the fragment's router. The
 * subscription each row returns is kept in destroyViewDisposables. onLoadState only adds
 * screen-view tracking.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.thin
import simplex.laguna.ui.style.colorAttr
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addFocusableEmptyView

/**
 * アプリ設定
 */
class UserConfigFragment: BaseFragment(), LoginSessionAware  {
    /**
     * Injected lazily through Kodein to satisfy LoginSessionAware.
     */
    override val loginSessionHolder: LoginSessionHolder by instance()

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Registers screen-view tracking titled with the app-config tracking string, after the
        // base fragment's own state handling has run.
        useTrackScreenView(kodein, getString(R.string.tracking_title_app_config))
    }

    /**
     * Declared as a ViewManager extension so it can be called inside the lgFormGroup block in
     * createView. The tap handler qualifies this@UserConfigFragment because the plain this there
     * is the ViewManager. If getRouter returns null, the tap does nothing. The returned disposable
     * joins destroyViewDisposables, so the row's subscription is tied to that collection.
     */
    fun ViewManager.layoutRow(@StringRes itemId: Int, route: String, requireSignIn: Boolean) {
        layoutFormRouteBarWithLoginState(itemId, requireSignIn) {
            this@UserConfigFragment.getRouter()?.navigate(this@UserConfigFragment, route)
        }.addTo(destroyViewDisposables)
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val containerStyle: StyleRule = ViewStyle.fragmentContainer
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(containerStyle)
        // Secondary background plus a thin top border that acts as a divider above the list.
        container.mergeStyleWith {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
            // 仕切り線
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.top()
            borderBuilder.colorAttr(R.attr.lg_color_border)
            borderBuilder.thin()
            border(borderBuilder.build())
        }
        container.addFocusableEmptyView()

        val scrollView = ObservableScrollView(ViewBuilder.getContext(container))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.mergeStyle(null)
        scrollView.getYogaNode().flattenAllowed = true
        // flexGrow combined with a zero base height makes the scroll view take the space left in
        // the container rather than its content height, so extra rows scroll instead of stretching
        // the parent.
        scrollView.flexGrow()
        scrollView.getYogaNode().setHeight(0f)
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
        scrollView.id = getLgViewId("scrollView")
        // A top margin equal to the thin border width keeps the scroll content below the
        // container's top border.
        scrollView.applyMarginTop(scrollView.context.dimen(R.dimen.lg_border_width_thin))

        val formContainer = YogaLayout(ViewBuilder.getContext(scrollView))
        formContainer.getYogaNode().flattenAllowed = true
        formContainer.mergeStyle(null)
        formContainer.mergeStyleWith {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
            // 30dp of top padding and 16dp of side padding, converted to pixels for the current
            // density.
            paddingTop(it.dip(30))
            paddingHorizontal(it.dip(16))
        }
        formContainer.lgFormGroup {
            // The third argument is the sign-in flag: true for the login, trade and margin
            // new-sell rows, and false for stock search, push notification and device.
            layoutRow(R.string.title_nav_user_config_login, "nav/other/user_config/login", true)
            layoutRow(R.string.title_nav_user_config_trade, "nav/other/user_config/trade", true)
            layoutRow(R.string.title_nav_user_config_stock_search, "nav/other/user_config/stock_search", false)
            layoutRow(R.string.title_nav_user_config_margin_new_sell, "nav/other/user_config/margin_new_sell", true)
            layoutRow(R.string.title_nav_user_config_push_notification, "nav/other/user_config/push_notification", false)
            layoutRow(R.string.title_nav_user_config_device, "nav/other/user_config/device", false)
        }

        // Views are attached innermost first: the form into the scroll view, the scroll view into
        // the container, then the container into the host. The container is the returned root.
        ViewBuilder.addView(scrollView, formContainer)
        ViewBuilder.addView(container, scrollView)
        ViewBuilder.addView(ui, container)
        return container
    }
}
