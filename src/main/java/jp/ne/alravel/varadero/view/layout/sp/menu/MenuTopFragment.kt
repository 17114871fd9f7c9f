/*
 * Builds the scrollable menu screen and routes each tap to a tab switch, a pushed screen, a modal,
 * an external URL or a custom action. createView stacks three parts in one scrolling column: a
 * banner that hides after a login is seen, a panel of icon shortcuts with badges and the
 * last-login time, and accordion groups whose open or closed state lives in menuState and is
 * toggled by header taps. Most views bind to loginSessionHolder, so entries that need login dim,
 * show a lock and open the login modal instead of navigating. onCreate must run before the view is
 * built, because it fills the accordion state and registers the dialog and modal callback ids that
 * the layout reads. onResume then checks whether to ask for an app review and watches for logins
 * to hide the banner.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import simplex.laguna.ui.style.styles.boldFont
import simplex.laguna.ui.style.styles.mediumSize
import simplex.laguna.ui.style.styles.centerAligned
import simplex.laguna.ui.style.styles.tinySize
import simplex.laguna.ui.style.styles.smallSize
import simplex.laguna.ui.style.styles.background
import simplex.laguna.ui.style.styles.title
import jp.ne.alravel.varadero.view.components.rowStyle
import jp.ne.alravel.varadero.view.components.rowHeight
import simplex.laguna.ui.router.push
import simplex.laguna.ui.router.switchTab
import simplex.laguna.ui.router.present
import simplex.laguna.ui.router.showDialog
import jp.ne.alravel.varadero.view.style.contentSpace
import jp.ne.alravel.varadero.view.style.secondary
import simplex.laguna.ui.style.setPositionType
import jp.ne.alravel.varadero.models.appReviewVersion
import jp.ne.alravel.varadero.models.appReviewCount
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import simplex.laguna.core.rx.onNextOptional
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.text
import com.mikepenz.iconics.typeface.IIcon
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.extensions.openExternalUrl
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import jp.ne.alravel.varadero.view.components.layoutAccordionAnimation
import jp.ne.alravel.varadero.view.components.layoutMenuToggleArrow
import jp.ne.alravel.varadero.view.components.showLoginModal
import jp.ne.alravel.varadero.view.components.toolbar.customizeLoginButton
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.logout
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.realDisplaySize
import simplex.laguna.ui.extensions.flexible
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setBottomMargin
import simplex.laguna.ui.extensions.setHorizontalPadding
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setVerticalPadding
import simplex.laguna.ui.util.UiHost as LagunaContext
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowView
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.layoutRightLabel
import simplex.laguna.ui.containers.YogaLayout as YogaColumn
import simplex.laguna.ui.containers.FitSizeLayout as YogaRootLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.util.environment.appVersion
import simplex.laguna.util.environment.versioncheck.VersionInfo

/**
 * メニュー画面
 */
class MenuTopFragment : BaseFragment(), ToolbarHost, LoginSessionAware {

    /**
     * Its loginState stream and its isLoggedIn flag decide, across the whole layout, which entries
     * are dimmed or locked, whether badges show, and whether a tap navigates or asks for login.
     */
    override val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Feeds the notification shortcut: unreadCount becomes its badge number, and hasMarginAlert
     * drives the visibility of an extra icon on that item.
     */
    private val notificationHolder: CustomerNotificationHolder by instance()

    /**
     * The favorite menu entries store the chosen FavoriteViewType here just before switching to
     * the favorite tab. The companion object also hands this holder out.
     */
    private val transitionParamHolder: TransitionParamHolder by instance()

    /**
     * Holds the subscriptions of the toolbar that is currently attached. attachToolbar puts a
     * fresh set in this slot on each call, so bindings made for an earlier toolbar are not kept
     * beside the new ones.
     */
    private val toolbarDisposable = SerialDisposable()

    /**
     * Shared by every accordion header, group and toggle arrow: headers toggle entries by their
     * MenuAccordionType key, and groups animate from the same keys. Its hasLoggedIn subject also
     * drives the banner. onCreate populates it, and that must happen before createView runs.
     */
    val menuState = MenuAccordionState()

    /**
     * Id returned by registerDialogAction in onCreate. showAppReviewIfNeeded passes it to
     * showDialog so the user's answer comes back to the handler registered there. As a lateinit,
     * reading it before onCreate throws.
     */
    lateinit var dialogId: String

    /**
     * Callback id for the simple stock search modal, registered in onCreate. It is passed to that
     * modal as its "modalEventAware:callbackId" param so a picked Stock comes back here.
     * layoutMainMenuItems reads it, so the view must not be built before onCreate.
     */
    lateinit var simpleStockSearchModalId: String

    /**
     * One accordion entry. Its subclass decides what a tap does in layoutMenuItem: UrlItem opens
     * an external URL, NavItem pushes a screen, PathItem switches tab, ModalItem presents a modal,
     * and VersionItem is a plain text row with no action. loginRequired and restrictedAccess are
     * passed to the row builder to gate the row by login state.
     */
    sealed class MenuItem(
            val titleResId: Int,
            val path: String,
            val loginRequired: Boolean,
            val restrictedAccess: Boolean) {

        /**
         * Runs on tap before the subclass's routing, so anything it stores is already in place
         * when the destination opens. The favorite entries use it to store their view type.
         */
        var customAction: (() -> Unit)? = null

        /**
         * path holds the resolved URL string, but a tap opens item.url through openExternalUrl
         * instead. These items never require login and are never restricted.
         */
        class UrlItem(titleResId: Int, val url: ExternalUrl) : MenuItem(titleResId, UrlResource.resolveExternalUrl(url), false, false)

        /**
         * path is a tab route that a tap passes to switchTab.
         */
        class PathItem(titleResId: Int, path: String, loginRequired: Boolean = false, restrictedAccess: Boolean = false) : MenuItem(titleResId, path, loginRequired, restrictedAccess)

        /**
         * path is pushed onto the navigation stack, with this fragment as the origin.
         */
        class NavItem(titleResId: Int, path: String, loginRequired: Boolean = false, restrictedAccess: Boolean = false) : MenuItem(titleResId, path, loginRequired, restrictedAccess)

        /**
         * params and presentationStyle are passed unchanged to present() on tap. The default style
         * is full screen.
         */
        class ModalItem(
                titleResId: Int,
                path: String,
                loginRequired: Boolean = false,
                restrictedAccess: Boolean = false,
                val params: Any? = null,
                val presentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN) : MenuItem(titleResId, path, loginRequired, restrictedAccess)

        /**
         * Has an empty path and is never routed. rightLabel is shown at the right end of its row,
         * and the OTHER group fills it with the app version.
         */
        class VersionItem(titleResId: Int, val rightLabel: String) : MenuItem(titleResId, "", false, false)

    }

    /**
     * Adds the accordion groups to host as pairs: a header, then its collapsible item group built
     * with the same MenuAccordionType, so header taps and the group animation share one key. The
     * order of the blocks below is the order on screen.
     */
    private fun layoutMainMenuItems(host: ViewGroup) {
        MenuAccordionType.CAMPAIGN.apply {
            // title
            layoutMenuGroupHeader(host, R.string.menu_top_campaign_seminar, this)
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.UrlItem(R.string.menu_top_campaign, ExternalUrl.CAMPAIGN),
                    MenuItem.UrlItem(R.string.menu_top_seminar, ExternalUrl.SEMINAR)
            ))
        }

        MenuAccordionType.MONEY_SATELLITE.apply {
            // title
            layoutMenuGroupHeader(host, R.string.menu_top_money_satellite, this)
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.UrlItem(R.string.menu_top_money_satellite_investment, ExternalUrl.MONEY_SATELLITE_INVESTMENT),
                    MenuItem.UrlItem(R.string.menu_top_money_satellite_howto, ExternalUrl.MONEY_SATELLITE_HOWTO),
                    MenuItem.UrlItem(R.string.menu_top_money_satellite_top, ExternalUrl.MONEY_SATELLITE_HP)
            ))
        }

        // my page
        MenuAccordionType.MY_PAGE.apply {
            // title
            layoutMenuGroupHeader(host, R.string.title_home, this, VaraderoFontIcons.Icon.VR_MY_PAGE_TAB)
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.PathItem(R.string.title_home_top, "main/home/top"),
                    MenuItem.PathItem(R.string.title_home_stock_balance, "main/home/stock_balance"),
                    MenuItem.PathItem(R.string.title_home_margin_balance, "main/home/margin_balance")
            ))
        }


        // market
        MenuAccordionType.MARKET.apply {
            // title
            layoutMenuGroupHeader(host, R.string.title_market, this, VaraderoFontIcons.Icon.VR_MARKET_TAB)

            // menu
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.PathItem(R.string.title_market_index, "main/market/index"),
                    MenuItem.PathItem(R.string.title_market_ranking, "main/market/ranking"),
                    MenuItem.PathItem(R.string.title_market_news, "main/market/news")
            ))
        }

        // favorite (link)
        MenuAccordionType.FAVORITE.apply {
            // title
            layoutMenuGroupHeader(host, R.string.title_favorite, this, VaraderoFontIcons.Icon.VR_FAVORITE_TAB)

            // passes the chosen view type to the favorite screen before switching to it
            val bindFavoriteViewType = { item: MenuItem, viewType: FavoriteViewType ->
                item.customAction = { transitionParamHolder.store(TransitionParamHolder.Key.FAVORITE_VIEW_TYPE, viewType) }
            }
            // All four entries share the "main/favorite" route. Only the view type stored by each
            // customAction tells them apart once the tab opens.
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.PathItem(R.string.title_favorite_simple, "main/favorite").apply { bindFavoriteViewType(this, FavoriteViewType.SIMPLE) },
                    MenuItem.PathItem(R.string.title_favorite_detail, "main/favorite").apply { bindFavoriteViewType(this, FavoriteViewType.DETAIL) },
                    MenuItem.PathItem(R.string.title_favorite_heat_map, "main/favorite").apply { bindFavoriteViewType(this, FavoriteViewType.HEAT_MAP) },
                    MenuItem.PathItem(R.string.title_favorite_chart, "main/favorite").apply { bindFavoriteViewType(this, FavoriteViewType.CHART) }
            ))
        }

        // search
        MenuAccordionType.SEARCH.apply {
            // title
            layoutMenuGroupHeader(host, R.string.title_search, this, VaraderoFontIcons.Icon.VR_SEARCH_TAB)

            // menu
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.PathItem(R.string.title_search, "main/search"),
                    MenuItem.ModalItem(R.string.title_modal_simple_stock_search_menu_title, "modal/simple_stock_search", params = mapOf(
                            "modalEventAware:callbackId" to simpleStockSearchModalId),
                            presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN),
                    MenuItem.NavItem(R.string.title_search_condition, "nav/search/condition"),
                    MenuItem.NavItem(R.string.title_search_benefit, "nav/search/benefit"),
                    MenuItem.NavItem(R.string.title_search_theme, "nav/search/theme"),
                    MenuItem.NavItem(R.string.title_search_margin_sellable, "nav/search/margin_sellable", loginRequired = true, restrictedAccess = true),
                    MenuItem.NavItem(R.string.menu_top_search_industry, "nav/search/industry"),
                    MenuItem.NavItem(R.string.title_search_saved, "nav/search/saved"),
                    MenuItem.NavItem(R.string.title_search_browsing_history, "nav/search/browsing_history"),
                    MenuItem.NavItem(R.string.title_search_history, "nav/search/history")
            ))
        }

        // trade
        MenuAccordionType.TRADE.apply {
            // title
            layoutMenuGroupHeader(host, R.string.tab_bar_title_trade, this, VaraderoFontIcons.Icon.VR_TRADE_TAB, true)

            // menu
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.PathItem(R.string.title_trade, "main/trade", loginRequired = true),
                    MenuItem.NavItem(R.string.title_nav_inquiry_order, "nav/orderExecution/inquiryOrder", loginRequired = true),
                    MenuItem.NavItem(R.string.title_nav_inquiry_execution, "nav/orderExecution/inquiryExecution", loginRequired = true),
                    MenuItem.NavItem(R.string.menu_top_inquiry_margin, "nav/inquiry_margin", loginRequired = true)
            ))
        }

        // account
        MenuAccordionType.ACCOUNT.apply {
            // title
            layoutMenuGroupHeader(host, R.string.menu_top_account, this, loginRequired = true)

            // menu
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.ModalItem(R.string.title_modal_change_password, "modal/change_password", loginRequired = true),
                    MenuItem.ModalItem(R.string.title_modal_change_trade_pin, "modal/change_trade_pin", loginRequired = true)
            ))
        }

        // web link
        MenuAccordionType.WEB_LINK.apply {
            // title
            layoutMenuGroupHeader(host, R.string.menu_top_web_link, this)

            // menu
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.UrlItem(R.string.menu_top_web_link_1, ExternalUrl.MATSUI_HP),
                    MenuItem.UrlItem(R.string.menu_top_web_link_2, ExternalUrl.USER_POLICY),
                    MenuItem.UrlItem(R.string.menu_top_web_link_3, ExternalUrl.BEST_EXECUTION_POLICY),
                    MenuItem.UrlItem(R.string.menu_top_web_link_4, ExternalUrl.ACCEPTANCE_ABOUT_ELECTRONIC_DELIVERY),
                    MenuItem.UrlItem(R.string.menu_top_web_link_5, ExternalUrl.LISTED_SECURITIES),
                    MenuItem.UrlItem(R.string.menu_top_web_link_6, ExternalUrl.COMMISSION),
                    MenuItem.UrlItem(R.string.menu_top_web_link_7, ExternalUrl.PRIVACY_POLICY),
                    MenuItem.UrlItem(R.string.menu_top_web_link_8, ExternalUrl.SYSTEM_MAINTENANCE)
            ))
        }

        // other
        MenuAccordionType.OTHER.apply {
            // title
            layoutMenuGroupHeader(host, R.string.menu_top_other, this)

            // menu
            val appVersion = host.context.appVersion
            // The version row is built inline by layoutMenuItem, and this group alone passes an
            // initialize block.
            layoutMenuItemGroup(host, this, listOf(
                    MenuItem.NavItem(R.string.title_nav_license, "nav/other/license"),
                    MenuItem.VersionItem(R.string.menu_top_app_version, appVersion)
            )) {
                // A flexShrink of 0 keeps this group at its own height instead of letting the
                // column squeeze it.
                yogaNode(this).setFlexShrink(0f)
            }
        }
    }

    /**
     * Shows the review prompt only when the running version does not yet count as reviewed and the
     * stored counter has reached 10. Every exit before showDialog is silent.
     */
    private fun showAppReviewIfNeeded() {
        // Without a context there is no version to compare, so nothing is shown.
        val currentVersion = context?.appVersion ?: return
        val reviewedVersion = ApplicationProperty.appReviewVersion

        // Both versions are wrapped in VersionInfo with an empty first argument. When the stored
        // reviewed version isAtLeast the running one, the prompt is skipped. The yes and no
        // answers in onCreate store the running version, so this check then passes for that same
        // version.
        val hasReviewed = VersionInfo("", reviewedVersion).isAtLeast(VersionInfo("", currentVersion))
        if (hasReviewed) {
            return
        }

        val applicationCount = ApplicationProperty.appReviewCount
        // A count of 9 returns here, while 10 or more goes on to the dialog. The dialog handler in
        // onCreate resets the count to 0 on the OK, CANCEL and NEUTRAL answers.
        if (applicationCount < 10) {
            return
        }

        // The app's own label from PackageManager fills the message text. If the context is gone
        // by now, an empty name is used.
        val appName = context?.let {
            val pm = it.packageManager
            val info = pm.getApplicationInfo(it.applicationInfo.packageName, 0)
            pm.getApplicationLabel(info).toString()
        } ?: ""

        // With no router the prompt is skipped. showDialog gets the title, the message, and then
        // three button texts. Whatever is picked reaches the handler bound to dialogId.
        router()?.run {
            showDialog(dialogId,
                    getString(R.string.app_review_dialog_title),
                    getString(R.string.M0013, appName),
                    getString(R.string.app_review_dialog_button_yes),
                    getString(R.string.app_review_dialog_button_no),
                    getString(R.string.app_review_dialog_button_later))
        }
    }

    /**
     * Builds one tappable group header: an optional tab icon, a bold title, a lock glyph when
     * loginRequired is set, and the toggle arrow bound to the group's accordion key. The title and
     * icon alpha are bound to login state through bindAlphaForLoginState with the same flag.
     */
    private fun layoutMenuGroupHeader(receiver: ViewManager, title: Int, type: MenuAccordionType, titleIcon: IIcon? = null, loginRequired: Boolean = false) {
        // header
        val header = TouchableView(LagunaInternals.getContext(receiver))
        yogaNode(header).flattenAllowed = true
        applyStyle(header, groupHeaderStyle)
        applyLayout(header) { setJustifyContent(YogaJustify.CENTER) }
        // expands or collapses the group; locked groups ask for login first
        val onHeaderClick: (View) -> Unit = {
            if (loginRequired && !loginSessionHolder.isLoggedIn) {
                showLoginModal(this)
            } else {
                menuState.accordion.toggle(type.key)
            }
        }
        // The click goes through exclusiveOnClick keyed by the group key. Login state is read at
        // tap time, so logging in later unlocks the header without rebuilding it.
        header.exclusiveOnClick(key = type.key) { onHeaderClick(this) }

        // layout header
        val row = RowView(LagunaInternals.getContext(header))
        yogaNode(row).flattenAllowed = true
        applyStyle(row, null)
        applyLayout(row) { setAlignItems(YogaAlign.CENTER) }
        applyLayout(row, groupHeaderWeightStyle)

        // layout icon
        if (titleIcon != null) {
            val iconName = titleIcon.name
            // layout icon by text
            val iconRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), LabelStyle.boldFont)
            val iconLabel: TextView = AppCompatTextView(LagunaInternals.getContext(row))
            yogaNode(iconLabel).flattenAllowed = true
            applyStyle(iconLabel, iconRule)
            iconLabel.isHorizontalScrollBarEnabled = false
            iconLabel.isVerticalScrollBarEnabled = false
            applyLayout(iconLabel) { setAlignSelf(YogaAlign.CENTER) }
            applyLayout(iconLabel, groupHeaderPaddingStyle)
            // The binding's disposable joins disposeBag, which ties it to the fragment's lifetime
            // like every other binding built here.
            iconLabel.bindAlphaForLoginState(loginRequired).addTo(disposeBag)
            LagunaInternals.addView(row, iconLabel)
            // Iconics syntax: the icon name wrapped in braces is drawn as that glyph of the icon
            // font.
            iconLabel.setIconicsText("{${iconName}}")
        }

        // layout title
        val titleRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(),
                combineStyles(LabelStyle.mediumSize, combineStyles(LabelStyle.boldFont, LabelStyle.centerAligned)))
        val titleLabel: TextView = AppCompatTextView(LagunaInternals.getContext(row))
        yogaNode(titleLabel).flattenAllowed = true
        applyStyle(titleLabel, titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(title)
        titleLabel.bindAlphaForLoginState(loginRequired).addTo(disposeBag)
        LagunaInternals.addView(row, titleLabel)

        // layout login info
        if (loginRequired) {
            val lockedIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
            // layout icon
            val lockedRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), null)
            val lockedLabel: TextView = AppCompatTextView(LagunaInternals.getContext(row))
            yogaNode(lockedLabel).flattenAllowed = true
            applyStyle(lockedLabel, lockedRule)
            lockedLabel.isHorizontalScrollBarEnabled = false
            lockedLabel.isVerticalScrollBarEnabled = false
            applyLayout(lockedLabel) { setAlignSelf(YogaAlign.CENTER) }
            applyLayout(lockedLabel, groupHeaderGravityStyle)
            lockedLabel.bindVisibilityForLoginState(loginRequired, false).addTo(disposeBag)
            LagunaInternals.addView(row, lockedLabel)
            lockedLabel.setIconicsText("{${lockedIconName}}")
        }

        // The row goes into the header before the arrow, so the arrow comes after the row inside
        // the header.
        LagunaInternals.addView(header, row)

        // layout arrow
        layoutMenuToggleArrow(header, menuState.accordion, type.key).addTo(disposeBag)

        LagunaInternals.addView(receiver, header)
    }

    /**
     * Builds the collapsible column of rows for one group, then hands it to
     * layoutAccordionAnimation along with its full expanded height, which is derived from the row
     * count.
     */
    private fun layoutMenuItemGroup(receiver: ViewManager, type: MenuAccordionType, menuItems: List<MenuItem>, initialize: (ViewGroup.() -> Unit)? = null) {
        // layout content
        val group: ViewGroup = YogaColumn(LagunaInternals.getContext(receiver))
        yogaNode(group).flattenAllowed = true
        // Rows are added in list order, and only the final index gets isLastItem (index 2 in a
        // three-item list). The expanded height is menuItems.size times
        // FormComponentStyle.rowHeight in dp, so three rows give 3 * rowHeight. The animation
        // therefore assumes each row is rowHeight tall.
        applyStyle(group, null)

        // layout query menu items
        menuItems.forEachIndexed { idx, content ->
            layoutMenuItem(group, content, idx == menuItems.size - 1)
        }

        // animation
        layoutAccordionAnimation(group, menuState.accordion, type.key,
                dip(group.context, menuItems.size * FormComponentStyle.rowHeight)).addTo(disposeBag)

        // initialization func
        initialize?.invoke(group)

        // initialize runs before the group is attached to receiver, so changes such as the OTHER
        // group's flexShrink are in place from the first layout.
        LagunaInternals.addView(receiver, group)
    }

    /**
     * Version rows are built inline as non-tappable title and label rows. Every other item goes
     * through layoutFormRouteBarWithLoginState with the routing lambda below.
     */
    private fun layoutMenuItem(receiver: ViewManager, item: MenuItem, isLastItem: Boolean) {
        if (item is MenuItem.VersionItem) {
            val rowRule = FormComponentStyle.rowStyle
            val row = YogaColumn(LagunaInternals.getContext(receiver))
            yogaNode(row).flattenAllowed = true
            applyStyle(row, rowRule)
            applyLayout(row) { setFlexDirection(YogaFlexDirection.ROW) }

            val title = item.titleResId
            val titleRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), combineStyles(LabelStyle.mediumSize, null))
            val titleLabel: TextView = AppCompatTextView(LagunaInternals.getContext(row))
            yogaNode(titleLabel).flattenAllowed = true
            applyStyle(titleLabel, titleRule)
            titleLabel.isHorizontalScrollBarEnabled = false
            titleLabel.isVerticalScrollBarEnabled = false
            titleLabel.setText(title)
            // A flexGrow of 1 lets the title take the free width, which pushes the right label to
            // the row's end.
            applyLayout(titleLabel) { setFlexGrow(1f) }
            LagunaInternals.addView(row, titleLabel)

            row.layoutRightLabel(item.rightLabel)
            LagunaInternals.addView(receiver, row)
        } else {
            // The builder gets the login and restriction flags, whether the item is a UrlItem,
            // whether it is the last row, and the accordion background color attribute. The
            // disposable it returns joins disposeBag.
            receiver.layoutFormRouteBarWithLoginState(
                    item.titleResId,
                    item.loginRequired,
                    item.restrictedAccess,
                    item is MenuItem.UrlItem,
                    isLastItem,
                    R.attr.lg_color_background_accordion) {
                // This runs first so that values a destination reads on opening, such as the
                // favorite view type, are stored before navigation starts.
                item.customAction?.invoke()

                // VersionItem rows never reach this lambda, so the empty else branch only makes
                // the when complete. For the router-based branches, a null router skips the tap.
                when (item) {
                    is MenuItem.UrlItem -> {
                        openExternalUrl(this, item.url)
                    }
                    is MenuItem.NavItem -> {
                        router()?.push(this, item.path)
                    }

                    is MenuItem.PathItem -> {
                        router()?.switchTab(item.path)
                    }

                    is MenuItem.ModalItem -> {
                        router()?.run {
                            present(item.path, item.params, item.presentationStyle)
                        }
                    }
                    else -> {
                    }
                }

            }.addTo(disposeBag)
        }
    }

    /**
     * Adds a tappable banner that spans the screen width, keeps the image's aspect ratio, and
     * opens the introduction URL when tapped.
     */
    fun ViewManager.layoutBannerArea() {
        val banner: FrameLayout = TouchableView(LagunaInternals.getContext(this))
        yogaNode(banner).flattenAllowed = true
        applyStyle(banner, null)

        // the banner keeps the image's aspect ratio across the screen width
        val imgBitMap = (ContextCompat.getDrawable(banner.context, R.drawable.app_introduction_banner) as BitmapDrawable).bitmap
        val screenSize = this@MenuTopFragment.realDisplaySize
        // The height is scaled by the same factor as the width: a 1000×250 bitmap on a 1080-wide
        // screen gives 250 * 1080 / 1000 = 270. Multiplying before dividing keeps precision if the
        // operands are integers.
        val bannerHeight = imgBitMap.height * screenSize.x / imgBitMap.width
        applyLayout(banner) { setHeight(bannerHeight.toFloat()) }

        val imageViewModel = ImageResourceModel()
        val image = ImageViewContainer(LagunaInternals.getContext(banner), imageViewModel, ImageView.ScaleType.CENTER_CROP)
        yogaNode(image).flattenAllowed = true
        applyStyle(image, null)
        // The image gets the same height as its container, and CENTER_CROP fills it without
        // distortion.
        applyLayout(image) { setHeight(bannerHeight.toFloat()) }
        image.vm.imageResource.onNextOptional(R.drawable.app_introduction_banner)
        LagunaInternals.addView(banner, image)

        // The condition stream is menuState.hasLoggedIn negated. This fragment only ever pushes
        // true into hasLoggedIn, so once a login is seen, nothing here shows the banner again.
        banner.bindVisibilityForLoginState(true, false, menuState.hasLoggedIn.not()).addTo(disposeBag)

        banner.exclusiveOnClick {
            openExternalUrl(this@MenuTopFragment, ExternalUrl.INTRODUCTION)
        }
        LagunaInternals.addView(this, banner)
    }

    /**
     * Builds the shortcut panel: a top row (notice, deposit and withdrawal, help), a bottom row
     * (user config, alert list, logout), a request-for-comment button, and a last-login label
     * aligned to the end.
     */
    fun ViewManager.layoutIconButtons() {
        val container = YogaColumn(LagunaInternals.getContext(this))
        yogaNode(container).flattenAllowed = true
        applyStyle(container, null)
        // Each icon item adds 12 dp of padding on either side in layoutIconMenuItems. Subtracting
        // 12 here keeps the outer icons' content at contentSpace from the panel edges.
        val horizontalSpace = VNViewStyle.contentSpace - 12f
        container.setHorizontalPadding(dip(container.context, horizontalSpace))
        val verticalSpace = VNViewStyle.contentSpace
        container.setVerticalPadding(dip(container.context, verticalSpace))

        // layout top nav items
        val topRow = RowView(LagunaInternals.getContext(container))
        yogaNode(topRow).flattenAllowed = true
        applyStyle(topRow, null)
        topRow.setBottomMargin(dip(topRow.context, 20))

        // notice
        layoutIconMenuItems(topRow, R.string.menu_top_notification, VaraderoFontIcons.Icon.VR_NOTIFICATION.name, "nav/notice",
                badgeNumber = notificationHolder.unreadCount) {

            // This initialize block runs with the notification item's column as receiver. Its
            // absolutely positioned icon therefore overlays that item, and its visibility follows
            // hasMarginAlert.
            val iconName = VaraderoFontIcons.Icon.VR_SHORTABLE.name
            // layout icon by text
            val iconRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), null)
            val iconLabel: TextView = AppCompatTextView(LagunaInternals.getContext(this))
            yogaNode(iconLabel).flattenAllowed = true
            applyStyle(iconLabel, iconRule)
            iconLabel.isHorizontalScrollBarEnabled = false
            iconLabel.isVerticalScrollBarEnabled = false
            applyLayout(iconLabel) { setPositionType(YogaPositionType.ABSOLUTE) }
            notificationHolder.hasMarginAlert
                    .subscribe(iconLabel.yogaVisibility())
                    .addTo(disposeBag)
            LagunaInternals.addView(this, iconLabel)
            iconLabel.setIconicsText("{${iconName}}")
        }

        // deposit and withdrawal
        layoutIconMenuItems(topRow, R.string.title_nav_deposit_withdrawal, VaraderoFontIcons.Icon.VR_DEPOSITE_WITHDRAWAL.name, "nav/deposit_withdrawal")

        // help
        layoutIconMenuItems(topRow, R.string.title_nav_help, VaraderoFontIcons.Icon.VR_HELP.name, "nav/help", false)
        // Help passes false for connectLoginState, as user config does below. Those items get no
        // lock or dimming and open without login.
        LagunaInternals.addView(container, topRow)

        // layout bottom nav items
        val bottomRow = RowView(LagunaInternals.getContext(container))
        yogaNode(bottomRow).flattenAllowed = true
        applyStyle(bottomRow, null)
        bottomRow.setBottomMargin(dip(bottomRow.context, 12f))

        // user config
        layoutIconMenuItems(bottomRow, R.string.title_nav_user_config, VaraderoFontIcons.Icon.VR_CONFIG.name, "nav/other/user_config/top", false)

        // alert list
        layoutIconMenuItems(bottomRow, R.string.title_nav_stock_alert_list, VaraderoFontIcons.Icon.VR_ALERT.name, "nav/stock_alert_list")

        // logout
        layoutIconMenuItems(bottomRow, R.string.menu_top_logout, VaraderoFontIcons.Icon.VR_LOGOUT.name, "", customAction = {
            logout(ScreenId.P010)
        })
        // Logout passes an empty path. Its customAction runs instead of routing, so the path is
        // never used. Being login-gated, it only runs while logged in.
        LagunaInternals.addView(container, bottomRow)

        // request for comment
        val buttonRule = VNButtonStyle.secondary
        val button = Button(LagunaInternals.getContext(container))
        yogaNode(button).flattenAllowed = true
        applyStyle(button, null)
        button.setPadding(0, 0, 0, 0)
        applyButtonStyle(button, combineStyles(ButtonStyle.background, ButtonStyle.title, buttonRule))
        // The padding is cleared so the applied style alone sets the size. A null
        // transformationMethod removes the button's default all-caps transformation, so the text
        // shows as written.
        button.transformationMethod = null
        button.setText(R.string.title_modal_request_for_comment)
        applyLayout(button) { setAlignSelf(YogaAlign.STRETCH) }
        button.exclusiveOnClick {
            // Presented with no params and the router's default style. A null router skips the
            // tap.
            router()?.present("modal/request_for_comment")
        }
        LagunaInternals.addView(container, button)

        // layout last update
        val lastLoginArea = YogaColumn(LagunaInternals.getContext(container))
        yogaNode(lastLoginArea).flattenAllowed = true
        applyStyle(lastLoginArea, null)
        applyLayout(lastLoginArea) { setAlignItems(YogaAlign.FLEX_END) }

        val lastLoginRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), combineStyles(LabelStyle.tinySize, null))
        val lastLoginLabel: TextView = AppCompatTextView(LagunaInternals.getContext(lastLoginArea))
        yogaNode(lastLoginLabel).flattenAllowed = true
        applyStyle(lastLoginLabel, lastLoginRule)
        lastLoginLabel.isHorizontalScrollBarEnabled = false
        lastLoginLabel.isVerticalScrollBarEnabled = false
        applyLayout(lastLoginLabel) { setAlignSelf(YogaAlign.FLEX_END) }
        // Visibility is bound to login state. The text comes from lastLoginDatetime formatted as
        // YYYYMMDDHHMM, with the resource default handed to dateFormat as its fallback, then
        // passed through LastLoginLabelMapper for this label.
        lastLoginLabel.bindVisibilityForLoginState(true).addTo(disposeBag)
        loginSessionHolder.lastLoginDatetime
                .dateFormat(DateFormatType.YYYYMMDDHHMM, lastLoginLabel.context,
                        defaultString = lastLoginLabel.context.getString(R.string.date_format_yyyymmddhhmm_default))
                .map(LastLoginLabelMapper<String, String>(lastLoginLabel))
                .subscribe(lastLoginLabel.text())
                .addTo(disposeBag)
        LagunaInternals.addView(lastLoginArea, lastLoginLabel)
        LagunaInternals.addView(container, lastLoginArea)

        LagunaInternals.addView(this, container)
    }

    /**
     * Builds one icon shortcut: an icon, a title split into at most two displayed lines, a badge,
     * and a lock overlay. connectLoginState gates dimming, the lock and the tap. badgeNumber
     * defaults to a stream of 0, which hides the badge.
     */
    private fun layoutIconMenuItems(
            receiver: ViewManager,
            title: Int,
            iconName: String,
            path: String,
            connectLoginState: Boolean = true,
            isModal: Boolean = false,
            badgeNumber: Observable<Int> = Observable.just(0),
            customAction: (() -> Unit)? = null,
            initialize: (ViewGroup.() -> Unit)? = null
    ) {
        val itemColumn = ColumnView(LagunaInternals.getContext(receiver))
        yogaNode(itemColumn).flattenAllowed = true
        applyStyle(itemColumn, null)
        // 12 dp on each side of every item, which layoutIconButtons offsets in its own padding.
        itemColumn.setHorizontalPadding(dip(itemColumn.context, 12f))

        // layout content
        val content = TouchableView(LagunaInternals.getContext(itemColumn))
        yogaNode(content).flattenAllowed = true
        applyStyle(content, null)
        applyLayout(content) { setAlignItems(YogaAlign.CENTER) }

        // layout icon
        val iconRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), null)
        val iconLabel: TextView = AppCompatTextView(LagunaInternals.getContext(content))
        yogaNode(iconLabel).flattenAllowed = true
        applyStyle(iconLabel, iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        applyLayout(iconLabel) { setAlignSelf(YogaAlign.CENTER) }
        iconLabel.bindAlphaForLoginState(connectLoginState).addTo(disposeBag)
        LagunaInternals.addView(content, iconLabel)
        iconLabel.setIconicsText("{${iconName}}")

        // layout text
        val textArea: ViewGroup = YogaColumn(LagunaInternals.getContext(content))
        yogaNode(textArea).flattenAllowed = true
        applyStyle(textArea, null)
        applyLayout(textArea) { setAlignItems(YogaAlign.CENTER) }

        // layout multi lines
        val lines = textArea.context.getString(title).lines()
        // The title string is split on line breaks: "A\nB" gives two lines, so the first is
        // bottom-aligned and "B" goes below in a smaller size. A single-line title produces no
        // second label.
        val isMultiLine = lines.size == 2

        // layout line 1
        val firstLine = RowView(LagunaInternals.getContext(textArea))
        yogaNode(firstLine).flattenAllowed = true
        applyStyle(firstLine, null)
        applyLayout(firstLine) { setJustifyContent(YogaJustify.CENTER) }

        // text label
        val firstLineRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(),
                combineStyles(LabelStyle.smallSize, combineStyles(LabelStyle.boldFont, LabelStyle.centerAligned)))
        val firstLineLabel: TextView = AppCompatTextView(LagunaInternals.getContext(firstLine))
        yogaNode(firstLineLabel).flattenAllowed = true
        applyStyle(firstLineLabel, firstLineRule)
        firstLineLabel.isHorizontalScrollBarEnabled = false
        firstLineLabel.isVerticalScrollBarEnabled = false
        // lines() always returns at least one element, even for an empty string, so index 0 is
        // always present.
        firstLineLabel.text = lines[0]
        if (isMultiLine) {
            applyLayout(firstLineLabel) { setAlignSelf(YogaAlign.FLEX_END) }
        }
        // The title gives way to the badge beside it, so the line keeps within the item's width.
        applyLayout(firstLineLabel) { setFlexShrink(1f) }
        firstLineLabel.bindAlphaForLoginState(connectLoginState).addTo(disposeBag)
        LagunaInternals.addView(firstLine, firstLineLabel)

        // badge number
        val badge = YogaColumn(LagunaInternals.getContext(firstLine))
        yogaNode(badge).flattenAllowed = true
        applyStyle(badge, MenuItemBadgeStyle)
        applyLayout(badge) { setJustifyContent(YogaJustify.CENTER) }
        // the badge is shown only while logged in
        Observables.combineLatest(badgeNumber, loginSessionHolder.loginState) { count, isLoggedIn -> isLoggedIn && count > 0 }
                .subscribe(badge.yogaVisibility())
                .addTo(disposeBag)

        val badgeRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), combineStyles(LabelStyle.tinySize, StyleRule(MenuItemBadgeTextStyle)))
        val badgeLabel: TextView = AppCompatTextView(LagunaInternals.getContext(badge))
        yogaNode(badgeLabel).flattenAllowed = true
        applyStyle(badgeLabel, badgeRule)
        badgeLabel.isHorizontalScrollBarEnabled = false
        badgeLabel.isVerticalScrollBarEnabled = false
        applyLayout(badgeLabel) { setAlignSelf(YogaAlign.CENTER) }
        // fixed width
        yogaNode(badgeLabel).setMinWidth(dip(badgeLabel.context, 14).toFloat())
        // Zero or negative counts give empty text, which matches the hidden state set by the
        // combined visibility stream.
        badgeNumber.map { if (it > 0) it.toString() else "" }
                .subscribe(badgeLabel.textWithLayout())
                .addTo(disposeBag)
        LagunaInternals.addView(badge, badgeLabel)
        LagunaInternals.addView(firstLine, badge)
        LagunaInternals.addView(textArea, firstLine)

        // layout line 2
        val secondLine = lines.getOrNull(1)
        if (secondLine != null) {
            val secondLineRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(),
                    combineStyles(LabelStyle.tinySize, combineStyles(LabelStyle.boldFont, LabelStyle.centerAligned)))
            val secondLineLabel: TextView = AppCompatTextView(LagunaInternals.getContext(textArea))
            yogaNode(secondLineLabel).flattenAllowed = true
            applyStyle(secondLineLabel, secondLineRule)
            secondLineLabel.isHorizontalScrollBarEnabled = false
            secondLineLabel.isVerticalScrollBarEnabled = false
            secondLineLabel.text = secondLine
            applyLayout(secondLineLabel) { setAlignSelf(YogaAlign.CENTER) }
            secondLineLabel.bindAlphaForLoginState(connectLoginState).addTo(disposeBag)
            LagunaInternals.addView(textArea, secondLineLabel)
        }
        LagunaInternals.addView(content, textArea)

        // layout login arrow
        if (connectLoginState) {
            val lockedIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
            // layout icon
            val lockedRule = combineStyles(LabelStyle.baseFont(), LabelStyle.baseColor(), null)
            val lockedLabel: TextView = AppCompatTextView(LagunaInternals.getContext(content))
            yogaNode(lockedLabel).flattenAllowed = true
            applyStyle(lockedLabel, lockedRule)
            lockedLabel.isHorizontalScrollBarEnabled = false
            lockedLabel.isVerticalScrollBarEnabled = false
            // Absolute positioning lays the lock over the content instead of adding it to the
            // flow.
            applyLayout(lockedLabel) { setPositionType(YogaPositionType.ABSOLUTE) }
            lockedLabel.bindVisibilityForLoginState(connectLoginState, false).addTo(disposeBag)
            LagunaInternals.addView(content, lockedLabel)
            lockedLabel.setIconicsText("{${lockedIconName}}")
        }

        // Tap priority: the login check comes first, then customAction, then present() for modal
        // items, and otherwise a push from this fragment. Login state is read at tap time.
        content.exclusiveOnClick {
            // login required item
            if (connectLoginState && !loginSessionHolder.isLoggedIn) {
                showLoginModal(this@MenuTopFragment)
            } else {
                // custom action
                if (customAction != null) {
                    customAction()
                } else if (isModal) {
                    router()?.present(path)
                } else {
                    router()?.push(this@MenuTopFragment, path)
                }
            }

        }
        LagunaInternals.addView(itemColumn, content)

        // initialize runs after content is added, with itemColumn as receiver, so the views it
        // adds come after the content and overlay it when positioned absolutely.
        initialize?.invoke(itemColumn)

        LagunaInternals.addView(receiver, itemColumn)
    }

    /**
     * Builds a new set of disposables in toolbarDisposable, then binds the login button to the
     * negated loginState stream. Adding that set to disposeBag as well means fragment teardown
     * also releases it.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val disposablesForToolbar = toolbarDisposable.setNewDisposable()

        // toolbar layout
        toolbar.customizeLoginButton(this, loginSessionHolder.loginState.not())
                .addTo(disposablesForToolbar)
        disposablesForToolbar.addTo(disposeBag)
    }

    /**
     * Builds the view tree root → scroll view → content column, filled in on-screen order with the
     * banner, the icon panel and the accordion groups. Because of the menu items, onCreate must
     * have run first.
     */
    override fun createView(ui: LagunaContext<Fragment>): View {
        val rootRule = ViewStyle.background
        val root = YogaRootLayout(LagunaInternals.getContext(ui))
        yogaNode(root).flattenAllowed = true
        applyStyle(root, rootRule)
        applyLayout(root) { setFlexDirection(YogaFlexDirection.COLUMN) }

        // scroll view
        val scrollView: ScrollView = ObservableScrollView(LagunaInternals.getContext(root))
        yogaNode(scrollView).flattenAllowed = true
        applyStyle(scrollView, null)
        yogaNode(scrollView).flattenAllowed = true
        scrollView.flexible()
        // A height of 0 plus flexible() makes the scroll view take the remaining root height
        // instead of its content's height. Overflow SCROLL then lets the content run past that
        // height.
        yogaNode(scrollView).setHeight(0f)
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        // Android saves and restores a ScrollView's scroll position only when the view has an id.
        scrollView.id = getLgViewId("scrollView")

        val content = YogaColumn(LagunaInternals.getContext(scrollView))
        yogaNode(content).flattenAllowed = true
        applyStyle(content, null)

        // banner
        content.layoutBannerArea()

        // initial icon menu left + right
        content.layoutIconButtons()

        // body menus
        layoutMainMenuItems(content)

        LagunaInternals.addView(scrollView, content)
        LagunaInternals.addView(root, scrollView)
        LagunaInternals.addView(ui, root)
        return root
    }


    /**
     * Order matters: accordion entries are populated and both callback ids are registered here,
     * before the view reads them in createView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // layout states
        menuState.populateAccordionItems()

        // リクエストIDの発行
        dialogId = registerDialogAction("dialog") { type ->
            context?.appVersion?.also {
                // If the context is gone when the answer arrives, the whole when is skipped. OK
                // and CANCEL reset the count and record the running version, and OK also opens the
                // review page. NEUTRAL only resets the count, so the prompt can come back once the
                // count reaches 10 again. Any other type changes nothing.
                when (type) {
                    DialogActionType.OK -> {
                        ApplicationProperty.appReviewCount = 0
                        ApplicationProperty.appReviewVersion = it
                        openExternalUrl(this, ExternalUrl.REVIEW_REQUEST)
                    }

                    DialogActionType.CANCEL -> {
                        ApplicationProperty.appReviewCount = 0
                        ApplicationProperty.appReviewVersion = it
                    }
                    DialogActionType.NEUTRAL -> {
                        ApplicationProperty.appReviewCount = 0
                    }
                    else -> {
                    }
                }
            }
        }

        // Results that are not a Stock are ignored. A picked Stock opens its detail summary pushed
        // from this fragment under the "stock" key.
        simpleStockSearchModalId = registerModalFragmentAction("simple_stock_search") {
            (it as? Stock)?.also { stock ->
                router()?.run {
                    push(this@MenuTopFragment, "nav/stock_detail/summary", mapOf("stock" to stock))
                }
            }
        }

    }

    override fun onLoadState(data: Bundle?) {
        super.onLoadState(data)

        // Screen-view tracking is set up when state loads, using the menu's tracking title.
        useTrackScreenView(kodein, getString(R.string.tracking_title_menu))


    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so the prompt can appear whenever the user returns to the menu.
        showAppReviewIfNeeded()

        // Subscribed on each resume and disposed with pauseDisposables. Only true values are
        // forwarded, so logging out never resets hasLoggedIn here.
        loginSessionHolder
                .loginState
                .subscribe {
                    if (it) {
                        menuState.hasLoggedIn.onNext(true)
                    }
                }
                .addTo(pauseDisposables)
    }

    /**
     * Gives code holding a MenuTopFragment access to its otherwise private transitionParamHolder.
     */
    companion object {
        /** The holder through which a menu entry hands the favorite view type to the favorite tab. */
        fun transitionParamHolderFor(fragment: MenuTopFragment): TransitionParamHolder = fragment.transitionParamHolder
    }
}
