/*
 * Shows the completion screen after a stock order is submitted, plus the follow-up actions offered
 * from it. onCreate reads the router argument "lgRouterParam" into StockOrderState. That argument
 * is either a StockOrderViewParam for a single order or a Map for a bulk margin close. onCreate
 * also counts the order for the app-review prompt and sends trade tracking. attachToolbar,
 * onResume, createView and continueOrder all read the same viewModel fields afterwards, so they
 * depend on onCreate having filled them first. The view is a scrolling body with an icon, a
 * message and an ad above a fixed footer, and the footer's buttons are chosen by
 * viewModel.isModifiable.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForDoneClosableModel
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.thin
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.dismissModal
import simplex.laguna.ui.extensions.fillParent
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setFlexMultiLineConfig
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.util.environment.appVersion
import simplex.laguna.util.environment.versioncheck.VersionInfo
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * 株式注文の完了画面
 *
 */
class StockOrderCompleteFragment : BaseFragment(), BaseOrderLayouts, BaseOrderCompleteLayouts, ToolbarHost,
    Dismissible, KodeinAware, ModalEventMixinAware, OrderInterceptionHolder {

    /**
     * Injected through Kodein, which is why the class implements KodeinAware; it is used for the
     * trade events in onCreate and the screen views in onResume.
     */
    private val trackingUtil: TrackingUtil by instance()
    /**
     * A lateinit field; reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin
    /**
     * continueOrder calls this for the buy and new-margin types, so it must be assigned before the
     * continue button can be tapped; onLoadState calls useOrderInterceptionMixin for that purpose.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Built on first access with requireContext(), so that first access must happen while the
     * fragment is attached; onCreate is where it is first touched.
     */
    val viewModel: StockOrderState by lazy { StockOrderState(requireContext(), kodein) }

    /**
     * The title is set in two steps, and the bulk-close title overwrites the per-type title when
     * both apply.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForDoneClosableModel(toolbar)
        val context = toolbar.context
        // A toolbar of any other class gets only the done/close customization and no title.
        if (toolbar is DefaultNavigationToolbar) {
            val viewType = viewModel.viewType
            val order = viewModel.order
            if (viewType != null && order != null) {
                // Skipped when viewType or order is null; in that case no type-based title is set.
                configureToolbarForType(toolbar, viewType)
                toolbar.setTitle(viewType.orderCompleteTypeText(context, order))
            }

            // 信用一括返済注文
            if (viewModel.isInProgress) {
                // Runs after the per-type title so that it replaces it. isMarginOrderCloseAll
                // chooses between the margin close-all title and the one-day margin close-all
                // title.
                toolbar.title = context.getString(
                    if (viewModel.isMarginOrderCloseAll) R.string.title_modal_margin_order_close_all_complete
                    else R.string.title_modal_one_day_margin_order_close_all_complete
                )
            }
        }
    }

    /**
     * The steps must run in this order: the view model is filled from the arguments, tracking
     * reads the filled fields, and then the view model is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The call is made on context with ?., so a null context yields a null versionName, and
        // the review counter is left untouched.
        val versionName = context?.appVersion
        if (versionName != null) {
            val lastVerForReview = ApplicationProperty.lastDisplayedVersionForAppReview
            // Both VersionInfo objects get an empty first argument, so only the version strings
            // take part in the comparison.
            val lastVerInfo = VersionInfo("", lastVerForReview)
            val currentVerInfo = VersionInfo("", versionName)
            // The counter increments only when isAtLeast reports that the version last stored for
            // the review prompt is not at least the running version.
            if (!lastVerInfo.isAtLeast(currentVerInfo)) {
                // 注文回数をカウントアップ
                ApplicationProperty.orderCountForAppReview++
            }
        }

        //ViewModelにデータセット
        arguments?.getSerializable("lgRouterParam")?.let { it as? StockOrderViewParam }?.let {
            // Runs only when lgRouterParam is a StockOrderViewParam, because the as? cast yields
            // null for any other type. It sets viewParam, order and viewType together for the
            // single-order path.
            viewModel.viewParam = it
            viewModel.order = it.orderInput
            viewModel.viewType = it.orderViewType
        }

        //一括返済の場合のViewModelにデータセット
        arguments?.getSerializable("lgRouterParam")?.let { it as? Map<*, *> }?.let {
            (it["isMarginGroupCloseOrder"] as? Boolean)?.let {
                // Runs only for a Map argument whose "isMarginGroupCloseOrder" is a Boolean. A
                // missing key or a value of another type leaves isInProgress as it was, and
                // isInProgress selects the bulk-close path everywhere else.
                viewModel.isInProgress = it
            }
        }

        // The argument is read again from the same key; isMarginOrderCloseAll later picks between
        // the margin and one-day margin strings for the title and for tracking.
        arguments?.getSerializable("lgRouterParam")?.let { it as? Map<*, *> }?.let {
            (it["isMarginOrderCloseAll"] as? Boolean)?.let {
                viewModel.isMarginOrderCloseAll = it
            }
        }

        arguments?.getSerializable("lgRouterParam")?.let { it as? Map<*, *> }?.let {
            (it["marginGroupCloseOrderTradePinInfo"] as? StockOrderViewParam)?.let {
                // In the bulk case only order comes from the map's StockOrderViewParam; viewType
                // and viewParam are not set here.
                viewModel.order = it.orderInput
            }
        }

        //注文完了画面のトラッキング送信
        if (viewModel.isInProgress) {
            // A bulk close logs only a category and an action, with no event map and no security
            // code.
            trackingUtil.logTrade(
                getString(R.string.tracking_category_margin_order_close_all), getString(
                    if (viewModel.isMarginOrderCloseAll) R.string.tracking_action_margin_order_close_all
                    else R.string.tracking_action_day_margin_order_close_all
                ), null, null
            )

        } else {
            // Single-order path: builds the security-and-market code and the event map, then logs
            // both.
            val tracking: Map<String, String>?
            val dscrPerMarketCode: String

            // Builds "<dscrCD>.<market>". BENEFIT_CROSS always uses TSE instead of the order's own
            // market type. If order is null, Kotlin string templates render the missing parts as
            // "null".
            if (viewModel.viewType != OrderViewType.BENEFIT_CROSS) {
                dscrPerMarketCode =
                    "${viewModel.order?.dscrCD}.${viewModel.order?.marketType?.toEnumString(requireContext())}"
            } else {
                dscrPerMarketCode =
                    "${viewModel.order?.dscrCD}.${TradeMarketType.TSE.toEnumString(requireContext())}"
            }

            val order = viewModel.order
            val type = viewModel.viewType
            // The event map stays null unless both order and viewType are set;
            // ApplicationProperty.orderMethodType is passed in alongside them.
            tracking = if (order != null && type != null) {
                type.eventActionsForTradeEventRecord(
                    requireContext(), order, ApplicationProperty.orderMethodType
                )
            } else null
            trackingUtil.logTrade(
                getString(R.string.tracking_category_order), null, tracking, dscrPerMarketCode
            )
        }
        // Registered only after the fields are set, so the view model starts from the values read
        // out of the arguments.
        registerRxStateViewModel(viewModel)
    }

    override fun isCancelable(): Boolean = Dismissible.Defaults.isCancelable(this)

    /**
     * Dismisses the modal itself and then returns false.
     */
    fun onBackPressed(): Boolean {
        dismissModal()
        return false
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        // Sets up the modal-event and order-interception mixins when state is loaded; the second
        // call takes rxLifecycleMixin and fragmentBoundIdMixin.
        useModalEventMixin()
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    }

    override fun onResume() {
        super.onResume()
        // submit() is called on every resume, not only the first one, so returning to this
        // fragment calls it again.
        viewModel.submit()
        val type = viewModel.viewType
        val order = viewModel.order
        // The two screen-view checks are independent, so when both conditions hold two screen
        // views are logged.
        if (type != null && order != null) {
            val context = requireContext()
            val scrTitle = type.orderCompleteTypeTrackingTitle(context, order)
            trackingUtil.logScreenView(scrTitle, javaClass.simpleName)
        }

        // A bulk close logs its own screen title, chosen by isMarginOrderCloseAll in the same way
        // as the toolbar title.
        if (viewModel.isInProgress) {
            val scrTitle = getString(
                if (viewModel.isMarginOrderCloseAll) R.string.tracking_title_margin_order_close_all_complete
                else R.string.tracking_title_one_day_margin_order_close_all_complete
            )
            trackingUtil.logScreenView(scrTitle, javaClass.simpleName)
        }
    }

    /**
     * Create a view for the given ui provider.
     *
     * @param ui ui provider object that creates this view.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        // Builds a root column that fills its parent, with a scroll view holding the body and the
        // footer added after it, so the footer sits below the scrolled content.
        val rootStyle = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(root).flattenAllowed = true
        root.setStyle(rootStyle)
        root.fillParent()

        val scrollView: ScrollView = ObservableScrollView(ViewBuilder.getContext(root))
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.setStyle(null)
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.setFlexGrow()
        // A height of 0 combined with flex grow makes Yoga size the scroll view from the space the
        // footer leaves over rather than from its content. The footer therefore stays on screen
        // and long content scrolls.
        getYogaNode(scrollView).setHeight(0f)
        getYogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = getLgViewId("scrollView")
        // The body is built inside the scroll view before the scroll view is added to root.
        scrollView.layoutBody()
        ViewBuilder.addView(root, scrollView)

        root.layoutFooter()
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * ボディ部を構成する
     *
     * @receiver 親となるView
     */
    fun ViewManager.layoutBody() {
        // Written as a ViewManager extension so that createView can call it on the scroll view as
        // receiver. The container has horizontal padding plus 124dp of top padding above the icon.
        val container = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(container).flattenAllowed = true
        container.setStyle(null)
        container.mergeStyle {
            paddingHorizontal = dip(it, VNViewStyle.margin)
            paddingTop = dip(it, 124)
        }

        // 完了アイコン
        val iconName = VaraderoFontIcons.Icon.VR_COMPLETE.name
        val iconStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val icon: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        getYogaNode(icon).flattenAllowed = true
        icon.setStyle(iconStyle)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        // mergeStyle layers these settings on top of iconStyle: the icon is centered, 72dp in size
        // and uses the primary color attribute.
        icon.mergeStyle {
            alignSelf = YogaAlign.CENTER
            fontSize = dip(it, 72)
            colorAttr = R.attr.lg_color_primary
        }
        ViewBuilder.addView(container, icon)
        // The text is set after the view is added, using the "{name}" form that setIconicsText
        // turns into the VR_COMPLETE glyph.
        icon.setIconicsText("{$iconName}")

        // 完了メッセージ
        val messageContainer = YogaLayout(ViewBuilder.getContext(container))
        getYogaNode(messageContainer).flattenAllowed = true
        messageContainer.setStyle(null)
        // The message box has a fixed height of 50dp, with 12dp of space above it and 70dp below
        // it.
        messageContainer.mergeStyle {
            height = dip(it, 50)
            marginTop = dip(it, 12)
            marginBottom = dip(it, 70)
        }
        // The nested styleOfAll appends bold and size7 after size5 and default.
        val messageStyle = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            styleOfAll(LabelStyle.fontBold, LabelStyle.size7)
        )
        val message: TextView = AppCompatTextView(ViewBuilder.getContext(messageContainer))
        getYogaNode(message).flattenAllowed = true
        message.setStyle(messageStyle)
        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false
        message.mergeStyle {
            flexGrow = 1f
        }
        // viewModel.description is read once, when the view is built.
        message.text = viewModel.description
        // Lets the message wrap across lines inside its flex-grown box.
        message.setFlexMultiLineConfig()
        message.setLineSpacing(0f, 1.0f)
        ViewBuilder.addView(messageContainer, message)
        ViewBuilder.addView(container, messageContainer)

        // The ad area is appended after the message, with this fragment passed as its owner.
        container.layoutAdViewForOrderComplete(this@StockOrderCompleteFragment)
        ViewBuilder.addView(this, container)
    }

    /**
     * フッターを構成する
     *
     * @receiver 親となるView
     */
    fun ViewManager.layoutFooter() {
        // The footer is a 55dp row with a thin top border, the same horizontal padding as the
        // body, and its items centered vertically.
        val footer = RowContainer(ViewBuilder.getContext(this))
        getYogaNode(footer).flattenAllowed = true
        footer.setStyle(null)
        footer.mergeStyle {
            height = dip(it, 55)
            val borderBuilder = Border.builder(it)
            borderBuilder.top()
            borderBuilder.thin()
            border = borderBuilder.build()
            paddingHorizontal = dip(it, VNViewStyle.margin)
            alignItems = YogaAlign.CENTER
        }

        // These three are vals that both branches must assign; the shared wiring after the if/else
        // then attaches the click handler and adds the button once.
        val column: ColumnView
        val button: Button
        val onClick: (View) -> Unit
        // A modifiable order gets two buttons: a secondary "back to inquiry" button and a primary
        // "continue ordering" button, separated by 10dp margins. Any other order gets a single
        // primary "back to inquiry" button.
        if (viewModel.isModifiable) {
            // 照会へ戻るボタン
            val inquiryColumn = ColumnView(ViewBuilder.getContext(footer))
            getYogaNode(inquiryColumn).flattenAllowed = true
            inquiryColumn.setStyle(null)
            val inquiryButtonStyle = VNButtonStyle.footerButtonSecondary.plus {
                fontSize = dimen(it, R.dimen.lg_font_size_8)
                marginRight = dip(it, 10)
            }
            val inquiryButton = Button(ViewBuilder.getContext(inquiryColumn))
            getYogaNode(inquiryButton).flattenAllowed = true
            inquiryButton.setStyle(null)
            inquiryButton.setPadding(0, 0, 0, 0)
            inquiryButton.applyStyle(
                styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, inquiryButtonStyle)
            )
            inquiryButton.transformationMethod = null
            inquiryButton.setText(R.string.stock_order_complete_to_inquiry)
            // This secondary button is wired here directly, because the shared onClick below
            // covers only the primary button.
            inquiryButton.exclusiveOnClick { this@StockOrderCompleteFragment.nextBackToInquiryOrder() }
            ViewBuilder.addView(inquiryColumn, inquiryButton)
            ViewBuilder.addView(footer, inquiryColumn)

            // 続けて注文ボタン
            column = ColumnView(ViewBuilder.getContext(footer))
            getYogaNode(column).flattenAllowed = true
            column.setStyle(null)
            val continueButtonStyle = VNButtonStyle.footerButtonPrimary.plus {
                fontSize = dimen(it, R.dimen.lg_font_size_8)
                marginLeft = dip(it, 10)
            }
            button = Button(ViewBuilder.getContext(column))
            getYogaNode(button).flattenAllowed = true
            button.setStyle(null)
            button.setPadding(0, 0, 0, 0)
            button.applyStyle(styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, continueButtonStyle))
            button.transformationMethod = null
            button.setText(R.string.stock_order_complete_continue_order)
            onClick = { continueOrder() }
        } else {
            column = ColumnView(ViewBuilder.getContext(footer))
            getYogaNode(column).flattenAllowed = true
            column.setStyle(null)
            val inquiryButtonStyle = VNButtonStyle.footerButtonPrimary.plus {
                fontSize = dimen(it, R.dimen.lg_font_size_8)
            }
            button = Button(ViewBuilder.getContext(column))
            getYogaNode(button).flattenAllowed = true
            button.setStyle(null)
            button.setPadding(0, 0, 0, 0)
            button.applyStyle(styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, inquiryButtonStyle))
            button.transformationMethod = null
            button.setText(R.string.stock_order_complete_to_inquiry)
            onClick = { this@StockOrderCompleteFragment.nextBackToInquiryOrder() }
        }
        // exclusiveOnClick wraps whichever handler the branch chose.
        button.exclusiveOnClick { onClick(this) }
        ViewBuilder.addView(column, button)
        ViewBuilder.addView(footer, column)
        ViewBuilder.addView(this, footer)
    }

    /**
     * Returns early when viewType is null. The buy and new-margin types reopen order entry for the
     * same stock through orderInterceptionMixin without calling closeModal here. The sell and
     * close types close this modal and open a balance inquiry instead.
     */
    fun continueOrder() {
        val type = viewModel.viewType ?: return

        // A local wrapper that passes the block to closeModal; every branch that opens an inquiry
        // modal uses it.
        fun closeAndSpecified(block: () -> Unit) = closeModal(block)

        when (type) {
            OrderViewType.STOCK_BUY -> {
                // When the view param has no stock, nothing happens and no order entry is started.
                viewModel.requireViewParam().stock?.let {
                    orderInterceptionMixin.startStockBuy(it, false)
                }
            }

            OrderViewType.STOCK_SELL -> {
                closeAndSpecified {
                    // A spot sell opens the stock balance inquiry over full screen, with no
                    // parameters.
                    getRouter()?.showModal(
                        "modal/inquiry_stock_balance",
                        modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }

            // 信用新規ではそのままの商品を選択して、注文入力に遷移させる
            OrderViewType.MARGIN_NEW_BUY -> {
                // New margin orders keep the same stock and pass BUY or SELL to match the
                // completed order's side.
                viewModel.requireViewParam().stock?.let {
                    orderInterceptionMixin.startMarginOrder(it, BuySellType.BUY, false)
                }
            }
            OrderViewType.MARGIN_NEW_SELL -> {
                viewModel.requireViewParam().stock?.let {
                    orderInterceptionMixin.startMarginOrder(it, BuySellType.SELL, false)
                }
            }
            // Day-margin new orders follow the same pattern through startDayMarginOrder.
            OrderViewType.DAY_MARGIN_NEW_BUY -> {
                viewModel.requireViewParam().stock?.let {
                    orderInterceptionMixin.startDayMarginOrder(it, BuySellType.BUY, false)
                }
            }
            OrderViewType.DAY_MARGIN_NEW_SELL -> {
                viewModel.requireViewParam().stock?.let {
                    orderInterceptionMixin.startDayMarginOrder(it, BuySellType.SELL, false)
                }
            }


            // Closing a standard margin position opens the margin balance inquiry filtered with
            // GENERAL_SPECIFIC_SHORT.
            OrderViewType.MARGIN_CLOSE_BUY,
            OrderViewType.MARGIN_CLOSE_SELL -> {
                closeAndSpecified {
                    getRouter()?.showModal(
                        "modal/inquiry_margin_balance",
                        mapOf(
                            "searchMarginType" to SearchMarginType.GENERAL_SPECIFIC_SHORT
                        ),
                        ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }

            // Closing a day-margin position opens the same inquiry filtered with ONE_DAY.
            OrderViewType.DAY_MARGIN_CLOSE_BUY,
            OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
                closeAndSpecified {
                    getRouter()?.showModal(
                        "modal/inquiry_margin_balance",
                        mapOf(
                            "searchMarginType" to SearchMarginType.ONE_DAY
                        ),
                        ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }

            else -> {
            }
        }
    }
}
