/*
 * Builds and drives a home screen from five sections inside a pull-to-refresh scroll view: asset
 * totals, today's order and execution counts, a notification list, a market-index list with small
 * line charts, and a web banner. All data comes from HomeTopViewModel subjects. Each view binding
 * is added to viewDisposables. Loading indicators and reloads meet through shared string keys:
 * reloadAll runs fetches under "notification", "pollingPrice" and "pollingChart", and the layout
 * code watches the loading state of those same keys. The mixins must be installed in onLoadState
 * before createView or onResume read the lateinit mixin fields.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebSettings
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import com.github.mikephil.charting.charts.LineChart
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.extensions.applyBackgroundColor
import jp.ne.alravel.varadero.extensions.openExternalUrl
import jp.ne.alravel.varadero.extensions.rx.bindChangeRate
import jp.ne.alravel.varadero.extensions.rx.bindCurrentPrice
import jp.ne.alravel.varadero.extensions.rx.bindFxPrice
import jp.ne.alravel.varadero.extensions.rx.bindVolume
import jp.ne.alravel.varadero.extensions.rx.iconImage
import jp.ne.alravel.varadero.extensions.rx.mapOptionalNumber
import jp.ne.alravel.varadero.extensions.rx.symbolName
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.utils.ImageUtil
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.LinkWebViewClient
import jp.ne.alravel.varadero.view.components.PriceChangeView
import jp.ne.alravel.varadero.view.components.footerArrow
import jp.ne.alravel.varadero.view.components.footerArrowWith
import jp.ne.alravel.varadero.view.components.formGroup
import jp.ne.alravel.varadero.view.components.layoutBottomBanner
import jp.ne.alravel.varadero.view.components.symbolprice.bindFxPriceUpdateHighlight
import jp.ne.alravel.varadero.view.components.symbolprice.bindPriceUpdateHighlight
import jp.ne.alravel.varadero.view.components.symbolprice.toPriceChange
import jp.ne.alravel.varadero.view.components.toolbar.bindLoginState
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.StickyHeaderHolder
import jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin
import jp.ne.alravel.varadero.view.mixin.installOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.installPollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.installStickyHeaderMixin
import jp.ne.alravel.varadero.view.mixin.installTrackingMixin
import jp.ne.alravel.varadero.view.mixin.subscribePolling
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.newInstance
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.fitText
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.limitLines
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.extensions.screenSize
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.CallbackWebChromeClient
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ClientWebView
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.NumberUnitLabelView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgBindList
import simplex.laguna.ui.views.lgHeader
import simplex.laguna.ui.views.lgSubtitle
import simplex.laguna.ui.views.lgTitle
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.util.cache.fetch

class HomeTopFragment : BaseFragment(), ToolbarHost, OrderInterceptionHolder, StickyHeaderHolder, ResultHandler {
    /**
     * Holds the container of toolbar bindings made in attachToolbar, so each attach can give those
     * bindings a fresh container instead of adding to one shared set.
     */
    private val subscriptions = SerialDisposable()

    /**
     * The view model is created through Kodein's newInstance delegate the first time it is read,
     * which happens in onCreate. requireContext() is valid at that point. Everything the layout
     * binds to comes from this one instance.
     */
    val vm: HomeTopViewModel by newInstance { HomeTopViewModel(kodein, requireContext()) }

    /**
     * Source of both the current login flag (isLoggedIn) and its stream (isLoggedInObservable).
     * onResume uses both to decide whether to load data; attachToolbar and the bottom banner use
     * the stream.
     */
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Like the two mixin fields below, this is lateinit. Reading it before onLoadState has run the
     * install calls throws UninitializedPropertyAccessException.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    override lateinit var stickyHeaderMixin: StickyHeaderMixin

    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // The container comes from the SerialDisposable and is also added to viewDisposables at
        // the end of this method. That way the toolbar bindings end either when the view's
        // disposables are cleared or when the serial slot is reset.
        val toolbarSubscriptions = subscriptions.setNewDisposable()

        // The toolbar receives the inverted login stream, so it is fed true while the user is
        // logged out.
        toolbar.bindLoginState(this, loginSessionHolder.isLoggedInObservable.not()).addTo(
            toolbarSubscriptions
        )

        // Gives the toolbar the theme's background colour so it matches the fragment container
        // behind it.
        toolbar.applyBackgroundColor(requireContext().getColorFromTheme(R.attr.lg_color_background))

        toolbarSubscriptions.addTo(viewDisposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Expanded state is refreshed before bindViewModel, so the view model is already up to
        // date when the base fragment binds it.
        vm.refreshExpandedState()
        bindViewModel(vm)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Order matters only in one way: each install must finish before createView uses
        // stickyHeaderMixin or onResume uses stickyHeaderMixin and the polling subscriber. The
        // tracking mixin receives the screen's tracking title string.
        installStickyHeaderMixin(this)
        installTrackingMixin(this, kodein, getString(R.string.tracking_title_home_top))
        installOrderInterceptionMixin(this, apiMixin, modalMixin)
        installPollingSubscriberMixin(this)
    }

    override fun onResume() {
        super.onResume()

        // ログイン状態が変化した
        loginSessionHolder.isLoggedInObservable.distinctUntilChanged().skip(1L).subscribe { isLoggedIn ->
            if (isLoggedIn) {
                reloadAll(true)
            } else {
                stickyHeaderMixin.endRefreshing()
            }
        }.addTo(pauseDisposables)

        // Loads data for the state at resume time. This is not forced, so the polling blocks in
        // reloadAll may still wait for their existing subscription. When logged out, nothing is
        // fetched and the refresh indicator is just stopped.
        if (loginSessionHolder.isLoggedIn) {
            reloadAll(false)
        } else {
            stickyHeaderMixin.endRefreshing()
        }

        // Price polling is subscribed on each resume and added to pauseDisposables, the same
        // container as the login listener above.
        subscribePolling(this, vm.pricePollingVm).addTo(pauseDisposables)
    }

    // リロードを行う
    fun reloadAll(forceReload: Boolean) = run {
        // Called once, before the deferred blocks, so both polling blocks see the same flag. A
        // true result means the market index list changed and counts as a reason to reload, just
        // like forceReload.
        val marketIndexReloaded = vm.reloadMarketIndexSymbols()

        // common
        withLoadingDeferred(key = "common") {
            // The "common" key covers the general fetch. forceReload is passed through, so a
            // pull-to-refresh or a login refetches, while a plain resume may reuse data.
            vm.fetch(forceReload)
        }

        // notification
        withLoadingDeferred(key = "notification") {
            // This key is the same "notification" key that layoutNoticeList reads for its spinner
            // and for the message shown when the list is empty.
            vm.fetchNotifications()
        }

        // waitPollingChart
        withLoadingDeferred(key = "waitPollingChart") {
            // Example: on resume with forceReload false and the index unchanged, reload is false
            // and fetchCharts receives the negation of waitForSubscribe(). If waitForSubscribe()
            // returns true, the result is fetchCharts(false). On pull-to-refresh, reload is true:
            // the wait is skipped and fetchCharts(true) runs.
            val reload = forceReload || marketIndexReloaded
            if (reload) {
                vm.chartPollingVm.setSkipWait(true)
            }

            if (reload) {
                // The polling result is registered under "pollingChart", which
                // layoutMarketIndexArea combines with "pollingPrice" to show its loading view.
                withSubscribePollingDeferred(vm.fetchCharts(true), "pollingChart")
            } else {
                withSubscribePollingDeferred(
                    vm.fetchCharts(!vm.chartPollingVm.waitForSubscribe()),
                    "pollingChart"
                )
            }
        }

        // waitPollingPrice
        withLoadingDeferred(key = "waitPollingPrice") {
            // Same decision as the chart block, applied to price polling. A forced or
            // index-triggered reload sets skip-wait and fetches with true; otherwise the flag
            // comes from the negation of pricePollingVm.waitForSubscribe().
            val reload = forceReload || marketIndexReloaded
            if (reload) {
                vm.pricePollingVm.setSkipWait(true)
            }

            if (reload) {
                // Registered under "pollingPrice", the other key the market-index loading view
                // watches.
                withSubscribePollingDeferred(vm.fetchMarketIndexPrices(true), "pollingPrice")
            } else {
                withSubscribePollingDeferred(
                    vm.fetchMarketIndexPrices(!vm.pricePollingVm.waitForSubscribe()),
                    "pollingPrice"
                )
            }
        }
    }

    override fun createView(ui: UiContext<out Fragment>): View {
        val style = ViewStyle.fragmentContainer

        // Root of the tree built below: FitSizeLayout, then SwipeRefreshLayout, then
        // ObservableScrollView, then a YogaLayout holding the sections. Each child is attached to
        // its parent only after it is fully built.
        val root = FitSizeLayout(UiInternals.getContext(ui))
        yogaNode(root).flattenAllowed = true
        root.mergeStyle(style)
        root.mergeStyleWith { }

        // Theme attributes for the refresh spinner colours. With this single entry, the colors
        // array below has exactly one element.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)

        // SwipeRefresh
        val swipeRefresh = SwipeRefreshLayout(UiInternals.getContext(root))
        yogaNode(swipeRefresh).flattenAllowed = true
        swipeRefresh.mergeStyle(null)
        // Runs before the scroll view is added, so it only reaches children the SwipeRefreshLayout
        // already made for itself on construction. It marks each one's yoga node as not visible.
        for (child in childViews(swipeRefresh)) {
            yogaNode(child).visible = false
        }
        val colorContext = swipeRefresh.context
        // Each attribute is resolved against the swipe layout's own context, so the spinner
        // follows that context's theme.
        val colors = IntArray(colorAttrs.size) { index ->
            colorContext.getColorFromTheme(colorAttrs[index])
        }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.expand()
        // Handing the swipe layout to the sticky header mixin is what lets onResume and the login
        // listener call endRefreshing on it.
        stickyHeaderMixin.attachSwipeRefreshLayout(swipeRefresh)
        // A pull-to-refresh always forces a full reload, so both polling blocks skip their wait.
        swipeRefresh.onRefresh {
            reloadAll(true)
        }

        // ScrollView
        val scrollView = ObservableScrollView(UiInternals.getContext(swipeRefresh))
        yogaNode(scrollView).flattenAllowed = true
        scrollView.mergeStyle(null)
        yogaNode(scrollView).flattenAllowed = true
        scrollView.expand()
        // A zero base height together with expand() and SCROLL overflow makes the scroll view take
        // its height from the space its parent gives it instead of from its content, so the
        // content can scroll inside it.
        yogaNode(scrollView).setHeight(0f)
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        // A fixed view id lets Android save and restore this view's state, such as the scroll
        // position. Android only does that for views with an id.
        scrollView.id = getLgViewId("scrollView")
        // The mixin watches this scroll view; the name ObservableScrollView implies it reports its
        // scroll position.
        stickyHeaderMixin.attachScrollView(scrollView)

        val content = YogaLayout(UiInternals.getContext(scrollView))
        yogaNode(content).flattenAllowed = true
        content.mergeStyle(null)

        // Sections are added top to bottom in this order, and the yoga column layout keeps that
        // order on screen.
        layoutAssetInfo(content) // 資産情報
        layoutTradeInfo(content) // 本日の売買状況
        layoutNoticeList(content) // お知らせ
        layoutMarketIndexArea(content) // 市況
        layoutBanner(content) // バナー

        // Children are attached bottom-up: the content goes into the scroll view, the scroll view
        // into the swipe layout, and that into the root.
        UiInternals.addView(scrollView, content)
        UiInternals.addView(swipeRefresh, scrollView)
        UiInternals.addView(root, swipeRefresh)

        val isLoggedIn = loginSessionHolder.isLoggedInObservable
        val screenWidth = screenSize().x
        val maskRes = ImageUtil.getResourceId(root.context, this, "mask_p010")
        val messages = ResourceMessages

        // The banner is attached to the root rather than to the scrolled content. It receives the
        // login stream and the screen width. The first callback is empty; the second opens the
        // PR_MYPAGE external URL. Its returned disposable is tied to the view's lifetime.
        root.layoutBottomBanner(
            isLoggedIn,
            screenWidth,
            maskRes,
            messages.formatMessage(R.string.M5007),
            messages.formatMessage(R.string.M5008),
            R.string.home_top_label_banner_link_button,
            { },
            {
                openExternalUrl(ExternalUrl.PR_MYPAGE)
            }
        ).addTo(viewDisposables)

        // The root is added to the UI host and also returned, so the caller gets the same view it
        // was given.
        UiInternals.addView(ui, root)
        return root
    }

    private fun layoutAssetInfo(manager: ViewManager) {
        // The title row gets an empty content block: it shows only the header text.
        layoutTitleRow(manager, R.string.home_top_header_asset_info) { }

        manager.formGroup {
            // Inside formGroup the receiver is the group view, so the asset rows become its
            // children.
            layoutAssetInfoList(this)
        }

        layoutAreaNavigationButton(manager, R.string.home_top_label_deposit) {
            router?.navigate(this, "nav/deposit_withdrawal")
        }
    }

    private fun layoutAssetInfoList(group: ViewGroup) {
        // Each of the five rows pairs a label, a view-model stream and a navigation target. Both
        // the total deposit row and the total withdrawal row lead to the deposit and withdrawal
        // history screen.
        layoutAssetInfoRow(
            group,
            R.string.home_top_label_assets,
            vm.assetAmountSubject
        ) { vm.getNavigateToDepositWithdrawalAssetVm().invoke(this@HomeTopFragment) }

        layoutAssetInfoRow(
            group,
            R.string.home_top_label_deposit_total_amount,
            vm.depositAmountSubject
        ) { vm.getNavigateToDepositAndWithdrawalHistoryVm().invoke(this@HomeTopFragment) }

        layoutAssetInfoRow(
            group,
            R.string.home_top_label_withdrawal_total_amount,
            vm.withdrawAmountSubject
        ) { vm.getNavigateToDepositAndWithdrawalHistoryVm().invoke(this@HomeTopFragment) }

        layoutAssetInfoRow(
            group,
            R.string.home_top_label_cash_withdraw_amount,
            vm.tradePowerSubject
        ) { vm.getNavigateToCashWithdrawalVm().invoke(this@HomeTopFragment) }

        layoutAssetInfoRow(
            group,
            R.string.home_top_label_fx_withdraw_amount,
            vm.fxTradePowerSubject
        ) { vm.getNavigateToFxWithdrawalVm().invoke(this@HomeTopFragment) }
    }

    /**
     * Builds one tappable row: a title, a large bold yen amount, and a trailing arrow. The whole
     * row runs onClickRow through onExclusiveClick. The amount comes from the given optional
     * stream.
     */
    fun layoutAssetInfoRow(
        manager: ViewManager,
        titleRes: Int,
        value: Observable<RxOptional<BigDecimal>>,
        onClickRow: () -> Unit
    ) {
        val rule = FormComponentStyle.container
        val row = MaskedFrameLayout(UiInternals.getContext(manager))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(rule)
        row.mergeStyleWith {
            flexDirection(YogaFlexDirection.ROW)
            alignItems(YogaAlign.CENTER)
        }
        row.onExclusiveClick {
            onClickRow()
        }

        row.lgTitle(titleRes)

        // The unit string comes from resources and is fixed for the label's life; only the number
        // part changes.
        val unitText = getString(R.string.unit_yen)
        val valueRule = LabelStyle.numberLarge.merge(combineRules(LabelStyle.bold))
        val unitRule = NumberUnitLabelStyle.Unit.sizeSmallRule.merge(null)
        val numberLabel = NumberUnitLabelView(UiInternals.getContext(row), unitText, valueRule, unitRule)
        yogaNode(numberLabel).flattenAllowed = true
        numberLabel.mergeStyle(null)
        numberLabel.expand()

        val protectedValueText =
            numberLabel.context.getString(R.string.home_top_label_asset_info_protected_value)
        // combineLatest emits only after both the value stream and isAssetHidden have emitted at
        // least once, and again on every later change of either one. Example: an amount of
        // 1,234,567 with isHidden true shows the protected-value text instead of the number;
        // switching isHidden to false shows the number again without refetching.
        Observables.combineLatest(value.mapOptionalNumber(), vm.isAssetHidden) { number, isHidden ->
            if (isHidden) protectedValueText else number
        }.subscribe(numberLabel.rxNumber())
            .addTo(viewDisposables)

        UiInternals.addView(row, numberLabel)

        // The arrow is given an empty block; the row itself handles the tap.
        row.footerArrowWith { }

        UiInternals.addView(manager, row)
    }

    private fun layoutNoticeList(manager: ViewManager) {
        val container = YogaLayout(UiInternals.getContext(manager))
        yogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyleWith { }

        // The notification title row has no extra content.
        layoutTitleRow(container, R.string.home_top_header_notification) { }

        // List
        val content = YogaLayout(UiInternals.getContext(container))
        yogaNode(content).flattenAllowed = true
        content.mergeStyle(null)

        val groupRule = FormComponentStyle.groupContainer
        val listView = YogaLayout(UiInternals.getContext(content))
        yogaNode(listView).flattenAllowed = true
        listView.mergeStyle(groupRule)

        // lgBindList builds rows from each list the subject emits. Entries whose
        // isInsufficientMessage is exactly true get the special layout; entries where it is null
        // or false get the regular row. The `disposable` argument belongs to that build, and the
        // empty-state subscription is added to it.
        listView.lgBindList(vm.notificationsSubject) { noticeList, disposable ->
            if (noticeList.isNotEmpty()) {
                for (notification in noticeList) {
                    if (notification.isInsufficientMessage == true) {
                        layoutInsufficientNotificationRow(this, notification)
                        continue
                    }
                    layoutNotificationRow(this, notification)
                }
            } else {
                val emptyArea = YogaLayout(UiInternals.getContext(this))
                yogaNode(emptyArea).flattenAllowed = true
                emptyArea.mergeStyle(null)
                emptyArea.mergeStyleWith(NoticeListRowStyle)

                // Used only when the list is empty: a centred single label whose text is not fixed
                // but follows the request state.
                val rule = combineRules(LabelStyle.fontMedium, null)
                val labelRule = combineRules(LabelStyle.text(), LabelStyle.textColor, rule)
                val emptyLabel = AppCompatTextView(UiInternals.getContext(emptyArea))
                yogaNode(emptyLabel).flattenAllowed = true
                emptyLabel.mergeStyle(labelRule)
                emptyLabel.isHorizontalScrollBarEnabled = false
                emptyLabel.isVerticalScrollBarEnabled = false
                emptyLabel.mergeStyleWith(NoticeListCenterGravityStyle)

                // メッセージ
                requestStateObservable("notification")
                    .map(ApiResultMessageMapper)
                    .subscribe(emptyLabel.textWithLayout())
                    .addTo(disposable)

                UiInternals.addView(emptyArea, emptyLabel)
                UiInternals.addView(this, emptyArea)
            }
        }.addTo(viewDisposables)
        UiInternals.addView(content, listView)

        // 一覧へ
        layoutAreaNavigationButton(content, R.string.home_top_label_notification_show_all) {
            router?.navigate(this, "nav/notice")
        }

        // loading
        val loadingView = LoadingView(UiInternals.getContext(content), LoadingViewUI())
        yogaNode(loadingView).flattenAllowed = true
        loadingView.mergeStyle(null)
        // The spinner is visible while the "notification" request is loading. This is the key
        // reloadAll uses for fetchNotifications.
        loadingObservable("notification").bindTo(loadingView.loadingVisible).addTo(viewDisposables)
        UiInternals.addView(content, loadingView)

        UiInternals.addView(container, content)
        UiInternals.addView(manager, container)
    }

    private fun layoutNotificationRow(manager: ViewManager, notification: Notification) {
        val row = MaskedFrameLayout(UiInternals.getContext(manager))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        // The whole row opens the notice detail screen, passing a path the view model builds from
        // the notice number.
        row.mergeStyleWith(NotificationRowColumnStyle)
        row.onExclusiveClick {
            router?.navigate(
                this,
                "nav/notice_detail",
                mapOf("webEntryPath" to vm.noticeWebEntryPath(notification.msgNo))
            )
        }

        val dateColorRule = LabelStyle.subColor
        val dateSizeRule = combineRules(LabelStyle.fontSmall, dateColorRule)
        val dateRule = combineRules(LabelStyle.text(), LabelStyle.textColor, dateSizeRule)
        val dateLabel = AppCompatTextView(UiInternals.getContext(row))
        yogaNode(dateLabel).flattenAllowed = true
        dateLabel.mergeStyle(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.mergeStyleWith { }
        // The date is wrapped in an optional subject so dateFormat can fall back to defaultString
        // when there is no date.
        val dateSubject = optionalSubject(notification.dispStartDatetime)
        val dateFormatType = DateFormatType.YYYYMMDDHHMM
        val dateContext = dateLabel.context
        // The subscription is disposed right after subscribe. The label therefore only gets a
        // value emitted synchronously during subscribe; later emissions are never applied.
        dateSubject.dateFormat(
            dateFormatType,
            dateContext,
            defaultString = dateLabel.context.getString(R.string.date_format_yyyymmddhhmm_default)
        ).subscribe(dateLabel.text()).dispose()
        UiInternals.addView(row, dateLabel)

        // The view model processes the title before display. It is then shown on one line and cut
        // with an ellipsis at the end.
        val title = vm.replaceBrTags(notification.msgTitle)
        val titleSizeRule = combineRules(LabelStyle.fontSmall, null)
        val titleRule = combineRules(LabelStyle.text(), LabelStyle.textColor, titleSizeRule)
        val titleLabel = AppCompatTextView(UiInternals.getContext(row))
        yogaNode(titleLabel).flattenAllowed = true
        titleLabel.mergeStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.maxLines = 1
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        UiInternals.addView(row, titleLabel)

        UiInternals.addView(manager, row)
    }

    private fun layoutInsufficientNotificationRow(manager: ViewManager, notification: Notification) {
        // Read once when the row is built. For a row that is not cleared, the row gets an 8dp left
        // padding and an icon before the title.
        val isCleared = notification.isInsufficientCleared

        val row = MaskedFrameLayout(UiInternals.getContext(manager))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        // The row has a fixed 68dp height with centred items, which keeps the two-line title below
        // within the row.
        row.mergeStyleWith { context ->
            include(FormComponentStyle.container, context)
            flexDirection(YogaFlexDirection.ROW)
            height(context.dip(68))
            alignItems(YogaAlign.CENTER)
            if (!isCleared) {
                paddingLeft(context.dip(8))
            }
        }

        row.onExclusiveClick {
            // Notices about a net stock due date open the margin balance inquiry modal. All others
            // open the notice detail screen, like a regular row.
            if (notification.isNetStockDueDate) {
                router?.showModal("modal/inquiry_margin_balance")
            } else {
                router?.navigate(
                    this,
                    "nav/notice_detail",
                    mapOf("webEntryPath" to vm.noticeWebEntryPath(notification.msgNo))
                )
            }
        }

        if (!isCleared) {
            val iconName = VaraderoFontIcons.Icon.VR_SHORTABLE.name
            val iconRule = combineRules(LabelStyle.text(), LabelStyle.textColor, null)
            val iconLabel = AppCompatTextView(UiInternals.getContext(row))
            yogaNode(iconLabel).flattenAllowed = true
            iconLabel.mergeStyle(iconRule)
            iconLabel.isHorizontalScrollBarEnabled = false
            iconLabel.isVerticalScrollBarEnabled = false
            iconLabel.mergeStyleWith { }
            UiInternals.addView(row, iconLabel)
            // The icon text is the enum constant's name wrapped in braces, set after the label is
            // added to the row.
            iconLabel.setIconText("{$iconName}")
        }

        // Unlike the regular row, the title is used as given, without replaceBrTags.
        val msgTitle = notification.msgTitle
        val sizeRule = combineRules(LabelStyle.fontSmall, null)
        val titleRule = combineRules(LabelStyle.text(), LabelStyle.textColor, sizeRule)
        val titleLabel = AppCompatTextView(UiInternals.getContext(row))
        yogaNode(titleLabel).flattenAllowed = true
        titleLabel.mergeStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = msgTitle
        titleLabel.mergeStyleWith { }
        // The 1.1 spacing multiplier and the limit of two lines with a 40dp minimum height keep
        // one-line and two-line titles at the same vertical size.
        titleLabel.setLineSpacing(0f, 1.1f)
        titleLabel.limitLines(2, minHeight = titleLabel.context.dip(40))
        UiInternals.addView(row, titleLabel)

        UiInternals.addView(manager, row)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun layoutBanner(manager: ViewManager) {
        // Web View
        val webView = ClientWebView(UiInternals.getContext(manager))
        yogaNode(webView).flattenAllowed = true
        webView.mergeStyle(null)
        webView.expand()
        val node = yogaNode(webView)
        // A zero base height together with expand() lets the web view take its height from the
        // remaining space rather than from page content.
        node.setHeight(webView.context.dip(0).toFloat())

        val settings = webView.settings
        // Javascriptアクセスを許可
        settings.javaScriptEnabled = true

        // The wide viewport plus overview mode make the page lay out at its own viewport width and
        // be scaled down to fit the view.
        settings.useWideViewPort = true
        settings.setLoadWithOverviewMode(true)

        // キャッシュを使用しないように設定
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // 背景透過
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))

        webView.webChromeClient = CallbackWebChromeClient()

        // リンククリック時処理
        val linkWebViewClient = LinkWebViewClient()
        webView.webViewClient = linkWebViewClient
        webView.mergeStyleWith { }
        // The link client receives this fragment so it has a fragment to act from when a link is
        // followed.
        linkWebViewClient.targetFragment = this

        // タッチを通さない
        webView.setOnTouchListener { v, event -> true }

        // The URL is built by UrlResource from the INCLUDE_MYPAGE constant rather than used
        // directly.
        webView.loadUrl(UrlResource.buildUrl(ExternalUrl.INCLUDE_MYPAGE))
        UiInternals.addView(manager, webView)
    }

    private fun layoutTradeInfo(manager: ViewManager) {
        layoutTitleRow(manager, R.string.home_top_header_day_trade_status) { }

        val row = MaskedFrameLayout(UiInternals.getContext(manager))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith {
            flexDirection(YogaFlexDirection.ROW)
            alignItems(YogaAlign.CENTER)
        }
        row.mergeStyleWith(TradeInfoRowStyle)
        // The whole row, covering both counts, leads to the order and execution screen. Neither
        // column has its own click handler.
        row.onExclusiveClick {
            router?.navigate(this, "nav/orderExecution")
        }

        // 注文件数
        val orderColumn = ColumnView(UiInternals.getContext(row))
        yogaNode(orderColumn).flattenAllowed = true
        orderColumn.mergeStyle(null)
        orderColumn.mergeStyleWith(TradeInfoRowEndStyle)
        orderColumn.lgSubtitle(R.string.home_top_label_order_count)
        val orderUnit = orderColumn.context.getString(R.string.unit_data_count)
        val orderBoldRule = LabelStyle.bold
        val orderValueRule = LabelStyle.numberMedium.merge(orderBoldRule)
        val orderUnitRule = NumberUnitLabelStyle.Unit.sizeMediumRule.merge(null)
        val orderLabel = NumberUnitLabelView(UiInternals.getContext(orderColumn), orderUnit, orderValueRule, orderUnitRule)
        yogaNode(orderLabel).flattenAllowed = true
        orderLabel.mergeStyle(null)
        orderLabel.mergeStyleWith(TradeInfoFlexGrowStyle)
        // mapDefault turns the count stream into what the number label displays, including a
        // fallback when there is no count.
        vm.orderCount.mapDefault().subscribe(orderLabel.rxNumber()).addTo(viewDisposables)
        UiInternals.addView(orderColumn, orderLabel)
        UiInternals.addView(row, orderColumn)

        // 約定件数
        val executionColumn = ColumnView(UiInternals.getContext(row))
        yogaNode(executionColumn).flattenAllowed = true
        executionColumn.mergeStyle(null)
        executionColumn.mergeStyleWith(TradeInfoCenteredRowStyle)
        executionColumn.lgSubtitle(R.string.home_top_label_execution_count)
        val executionUnit = executionColumn.context.getString(R.string.unit_data_count)
        val executionBoldRule = LabelStyle.bold
        val executionValueRule = LabelStyle.numberMedium.merge(executionBoldRule)
        val executionUnitRule = NumberUnitLabelStyle.Unit.sizeMediumRule.merge(null)
        val executionLabel = NumberUnitLabelView(
            UiInternals.getContext(executionColumn),
            executionUnit,
            executionValueRule,
            executionUnitRule
        )
        yogaNode(executionLabel).flattenAllowed = true
        executionLabel.mergeStyle(null)
        executionLabel.mergeStyleWith(TradeInfoEndGrowStyle)
        // Same binding as the order count. The two columns differ only in their style objects and
        // subtitle text.
        vm.executionCount.mapDefault().subscribe(executionLabel.rxNumber()).addTo(viewDisposables)
        UiInternals.addView(executionColumn, executionLabel)
        UiInternals.addView(row, executionColumn)

        row.footerArrow()
        UiInternals.addView(manager, row)
    }

    /**
     * The content block runs with the row as its receiver, after the header and before the row is
     * added to manager. Every caller in this class passes an empty block.
     */
    private fun layoutTitleRow(manager: ViewManager, titleRes: Int, content: ViewGroup.() -> Unit) {
        val row = RowContainer(UiInternals.getContext(manager))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith {
            alignItems(YogaAlign.CENTER)
        }
        row.mergeStyleWith(TitleRowStyle)
        row.lgHeader(titleRes, LabelStyle.header)
        row.content()
        UiInternals.addView(manager, row)
    }

    private fun layoutAreaNavigationButton(
        manager: ViewManager,
        titleRes: Int,
        onClick: () -> Unit
    ) {
        // The outer row holds a tappable inner frame. Only the inner frame gets onExclusiveClick,
        // so taps on the outer row's styling area outside it do nothing.
        val row = RowContainer(UiInternals.getContext(manager))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith(AreaNavigationButtonStyle)

        val button = MaskedFrameLayout(UiInternals.getContext(row))
        yogaNode(button).flattenAllowed = true
        button.mergeStyle(null)
        button.mergeStyleWith {
            flexDirection(YogaFlexDirection.ROW)
            alignItems(YogaAlign.CENTER)
        }
        button.mergeStyleWith(AreaNavigationButtonRowStyle)
        button.onExclusiveClick {
            onClick()
        }

        val sizeRule = combineRules(LabelStyle.fontSmall, null)
        val labelRule = combineRules(LabelStyle.text(), LabelStyle.textColor, sizeRule)
        val label = AppCompatTextView(UiInternals.getContext(button))
        yogaNode(label).flattenAllowed = true
        label.mergeStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(titleRes)
        label.mergeStyleWith { }
        UiInternals.addView(button, label)

        // The arrow is added after the label, so it appears at the end of the button row.
        button.footerArrow()
        UiInternals.addView(row, button)
        UiInternals.addView(manager, row)
    }

    private fun layoutMarketIndexArea(manager: ViewManager) {
        layoutTitleRow(manager, R.string.home_top_header_market_index) { }

        // コンテンツ領域
        manager.formGroup {
            mergeStyleWith { }

            // vm.symbolPriceModels is read once when the view is built: there is one cell per
            // model at that time, and later changes to the list add no cells. Prices and charts
            // update through each model's own subjects.
            for (model in vm.symbolPriceModels) {
                layoutMarketIndexCell(this, model)
            }

            // ローディング
            val loadingView = LoadingView(UiInternals.getContext(this), LoadingViewUI())
            yogaNode(loadingView).flattenAllowed = true
            loadingView.mergeStyle(null)
            // The spinner is visible while either price polling or chart polling is loading.
            // Example: price loading false and chart loading true gives true.
            Observables.combineLatest(
                loadingObservable("pollingPrice"),
                loadingObservable("pollingChart")
            ) { priceLoading, chartLoading -> priceLoading || chartLoading }
                .bindTo(loadingView.loadingVisible)
                .addTo(viewDisposables)
            UiInternals.addView(this, loadingView)
        }
    }

    private fun layoutMarketIndexCell(manager: ViewManager, symbolPriceModel: HomeTopViewModel.SymbolPriceModel) {
        // コンテンツ
        val cell = MaskedFrameLayout(UiInternals.getContext(manager))
        yogaNode(cell).flattenAllowed = true
        cell.mergeStyle(null)
        cell.mergeStyleWith {
            flexDirection(YogaFlexDirection.ROW)
            alignItems(YogaAlign.CENTER)
        }
        cell.mergeStyleWith(MarketIndexCellBaseStyle)
        // Tapping anywhere on the cell opens the same chart modal as tapping the chart itself.
        cell.onExclusiveClick {
            showMarketIndexChart(symbolPriceModel)
        }

        // アイコン
        val iconArea = YogaLayout(UiInternals.getContext(cell))
        yogaNode(iconArea).flattenAllowed = true
        iconArea.mergeStyle(null)
        iconArea.mergeStyleWith(MarketIndexCellCenterStyle)
        val imageModel = ImageResourceModel()
        val image = ImageViewContainer(UiInternals.getContext(iconArea), imageModel, ImageView.ScaleType.FIT_CENTER)
        yogaNode(image).flattenAllowed = true
        image.mergeStyle(null)
        image.mergeStyleWith(MarketIndexCellIconSize)
        // The icon follows the symbol's icon stream, so it can change after the cell is built.
        symbolPriceModel.symbol.iconImage.bindTo(image.vm.imageResource).addTo(viewDisposables)
        UiInternals.addView(iconArea, image)
        UiInternals.addView(cell, iconArea)

        // タイトル
        val textArea = YogaLayout(UiInternals.getContext(cell))
        yogaNode(textArea).flattenAllowed = true
        textArea.mergeStyle(null)
        textArea.mergeStyleWith(MarketIndexCellSpacedStyle)

        val nameSizeRule = combineRules(LabelStyle.fontMedium, null)
        val nameRule = combineRules(LabelStyle.text(), LabelStyle.textColor, nameSizeRule)
        val nameLabel = AppCompatTextView(UiInternals.getContext(textArea))
        yogaNode(nameLabel).flattenAllowed = true
        nameLabel.mergeStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // The name label shrinks its text to fit instead of wrapping.
        nameLabel.fitText(true)
        symbolPriceModel.symbol.symbolName.mapDefault()
            .subscribe(nameLabel.text())
            .addTo(viewDisposables)
        UiInternals.addView(textArea, nameLabel)

        // 株価行
        val priceRow = RowContainer(UiInternals.getContext(textArea))
        yogaNode(priceRow).flattenAllowed = true
        priceRow.mergeStyle(null)
        yogaNode(priceRow).setAlignItems(YogaAlign.CENTER)

        // 現在値
        val priceNumericRule = LabelStyle.numeric.merge(null)
        val priceSizeRule = combineRules(LabelStyle.fontLarge, priceNumericRule)
        val priceRule = combineRules(LabelStyle.text(), LabelStyle.textColor, priceSizeRule)
        val priceLabel = AppCompatTextView(UiInternals.getContext(priceRow))
        yogaNode(priceLabel).flattenAllowed = true
        priceLabel.mergeStyle(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.mergeStyleWith { }
        // The stock price label is coloured for price updates from detailSubject, using the
        // theme's normal text colour as its base.
        symbolPriceModel.priceSubject.bindCurrentPrice(priceLabel, symbolPriceModel.symbol, true)
            .addTo(viewDisposables)
        symbolPriceModel.detailSubject.bindPriceUpdateHighlight(
            priceLabel,
            priceLabel.context.getColorFromTheme(R.attr.lg_color_text)
        ).addTo(viewDisposables)
        // The stock price, change, change rate and volume are shown only when isFx is false; the
        // FX price label below uses the opposite condition. So one cell shows either the stock
        // layout or the FX price.
        symbolPriceModel.isFx.not().subscribe(priceLabel.yogaVisibility()).addTo(viewDisposables)
        UiInternals.addView(priceRow, priceLabel)

        // FX現在値
        val fxNumericRule = LabelStyle.numeric.merge(null)
        val fxSizeRule = combineRules(LabelStyle.fontLarge, fxNumericRule)
        val fxRule = combineRules(LabelStyle.text(), LabelStyle.textColor, fxSizeRule)
        val fxPriceLabel = AppCompatTextView(UiInternals.getContext(priceRow))
        yogaNode(fxPriceLabel).flattenAllowed = true
        fxPriceLabel.mergeStyle(fxRule)
        fxPriceLabel.isHorizontalScrollBarEnabled = false
        fxPriceLabel.isVerticalScrollBarEnabled = false
        fxPriceLabel.mergeStyleWith { }
        // FX prices come from a separate stream, fxPriceStream, not priceSubject, and have their
        // own highlight binding.
        symbolPriceModel.fxPriceStream.bindFxPrice(fxPriceLabel, symbolPriceModel.symbol, true)
            .addTo(viewDisposables)
        symbolPriceModel.detailSubject.bindFxPriceUpdateHighlight(
            fxPriceLabel,
            fxPriceLabel.context.getColorFromTheme(R.attr.lg_color_text)
        ).addTo(viewDisposables)
        symbolPriceModel.isFx.subscribe(fxPriceLabel.yogaVisibility()).addTo(viewDisposables)
        UiInternals.addView(priceRow, fxPriceLabel)

        // 前日比
        val changeView = PriceChangeView(UiInternals.getContext(priceRow))
        yogaNode(changeView).flattenAllowed = true
        changeView.mergeStyle(null)
        changeView.mergeStyleWith { }
        // The change view is driven by detailSubject, not priceSubject, and is hidden for FX like
        // the other stock-only labels.
        symbolPriceModel.detailSubject.toPriceChange().bindTo(changeView.vm.priceChange).addTo(viewDisposables)
        symbolPriceModel.isFx.not().subscribe(changeView.yogaVisibility()).addTo(viewDisposables)
        UiInternals.addView(priceRow, changeView)
        UiInternals.addView(textArea, priceRow)

        // 前日比行
        val rateRow = RowContainer(UiInternals.getContext(textArea))
        yogaNode(rateRow).flattenAllowed = true
        rateRow.mergeStyle(null)

        // 前日比率
        val rateNumericRule = LabelStyle.numeric
        val rateSizeRule = combineRules(LabelStyle.fontSmall, rateNumericRule)
        val rateRule = combineRules(LabelStyle.text(), LabelStyle.textColor, rateSizeRule)
        val rateLabel = AppCompatTextView(UiInternals.getContext(rateRow))
        yogaNode(rateLabel).flattenAllowed = true
        rateLabel.mergeStyle(rateRule)
        rateLabel.isHorizontalScrollBarEnabled = false
        rateLabel.isVerticalScrollBarEnabled = false
        rateLabel.mergeStyleWith { }
        symbolPriceModel.priceSubject.bindChangeRate(rateLabel, symbolPriceModel.symbol, true)
            .addTo(viewDisposables)
        symbolPriceModel.isFx.not().subscribe(rateLabel.yogaVisibility()).addTo(viewDisposables)
        UiInternals.addView(rateRow, rateLabel)

        // 出来高
        val volumeNumericRule = LabelStyle.numeric
        val volumeSizeRule = combineRules(LabelStyle.fontSmall, volumeNumericRule)
        val volumeRule = combineRules(LabelStyle.text(), LabelStyle.textColor, volumeSizeRule)
        val volumeLabel = AppCompatTextView(UiInternals.getContext(rateRow))
        yogaNode(volumeLabel).flattenAllowed = true
        volumeLabel.mergeStyle(volumeRule)
        volumeLabel.isHorizontalScrollBarEnabled = false
        volumeLabel.isVerticalScrollBarEnabled = false
        // Volume is bound without a symbol, unlike the price and rate bindings.
        symbolPriceModel.priceSubject.bindVolume(volumeLabel, true).addTo(viewDisposables)
        symbolPriceModel.isFx.not().subscribe(volumeLabel.yogaVisibility()).addTo(viewDisposables)
        UiInternals.addView(rateRow, volumeLabel)
        UiInternals.addView(textArea, rateRow)
        UiInternals.addView(cell, textArea)

        // The chart is added after the text area and before the arrow, so it sits between them on
        // the cell's row.
        layoutChart(cell, symbolPriceModel)
        cell.footerArrow()
        UiInternals.addView(manager, cell)
    }

    private fun layoutChart(manager: ViewManager, symbolPriceModel: HomeTopViewModel.SymbolPriceModel) {
        val column = ColumnView(UiInternals.getContext(manager))
        yogaNode(column).flattenAllowed = true
        column.mergeStyle(null)
        column.mergeStyleWith(ChartFlexStyle)

        // The factory is called once with the column's context. The result is cast back to LineChart to
        // configure it.
        val factory: (Context) -> View = { context -> LineChart(context) }
        // The factory is declared to return View, so its result is cast back to LineChart before
        // configuring; the cast holds because the factory always builds a LineChart.
        val view = factory(UiInternals.getContext(column))
        yogaNode(view).flattenAllowed = true
        view.mergeStyle(null)
        val chart = view as LineChart
        chart.mergeStyleWith(ChartStyle)

        // チャートタップ時の動作
        chart.onExclusiveClick {
            showMarketIndexChart(symbolPriceModel)
        }

        // 無効化する表示設定
        chart.description.setEnabled(false) // 短い概要説明欄の表示を無効
        // An empty no-data text keeps the chart blank until data arrives. Dragging, scaling and
        // pinch zoom are off, so a tap reaches the click handler instead of moving the chart.
        chart.setNoDataText("")
        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)

        // 凡例
        chart.legend.setEnabled(false)

        // x軸
        chart.xAxis.setEnabled(false)
        // y軸（左）
        chart.axisLeft.setEnabled(false)
        // y軸（右）
        chart.axisRight.setEnabled(true)
        // The right axis stays enabled but draws no axis line, grid lines or labels.
        chart.axisRight.setDrawAxisLine(false)
        chart.axisRight.setDrawGridLines(false)
        chart.axisRight.setDrawLabels(false)

        // Zero viewport offsets let the plotted line fill the whole chart view with no margins.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f)

        // Each chart emission is passed to a ChartDataConsumer bound to this chart. The
        // subscription lives as long as the view.
        symbolPriceModel.chartSubject.subscribe(ChartDataConsumer<Unit>(chart)).addTo(viewDisposables)

        UiInternals.addView(column, view)
        UiInternals.addView(manager, column)
    }

    // 市況チャートを表示する。
    private fun showMarketIndexChart(symbolPriceModel: HomeTopViewModel.SymbolPriceModel) {
        // The symbol is read when the tap happens. If it is still null, the tap does nothing;
        // otherwise it is passed to the modal under the "symbol" key.
        val symbol = symbolPriceModel.currentSymbol
        if (symbol != null) {
            router?.showModal("modal/market_index_chart", mapOf("symbol" to symbol))
        }
    }
}
