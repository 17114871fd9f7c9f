/*
 * Renders the detail screen for one order: a stock header, a scrollable stack of detail and
 * history sections, and a footer with correct and cancel buttons. onCreate reads orderNo, stock
 * and tradeType from the router argument map and hands them to the view model. onResume starts
 * price polling and the fetch, and every field on screen is a subscription to a view model stream.
 * Layout code fills each Yoga container before adding it to its parent and puts each subscription
 * into destroyViewDisposables. The list sections build rows from their list streams, with column
 * weights matching their header rows and no divider under the final row.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.CondOrder
import jp.ne.alravel.varadero.dto.IQH65Element
import jp.ne.alravel.varadero.dto.Order
import jp.ne.alravel.varadero.dto.PaymentReserveOrder
import jp.ne.alravel.varadero.dto.extensions.applyTM
import jp.ne.alravel.varadero.dto.extensions.correctReservePrice
import jp.ne.alravel.varadero.dto.extensions.execNominal
import jp.ne.alravel.varadero.dto.extensions.orderNominal
import jp.ne.alravel.varadero.dto.extensions.orderPrice
import jp.ne.alravel.varadero.dto.extensions.paymentReserveExecCondCD
import jp.ne.alravel.varadero.dto.extensions.spAccKbn
import jp.ne.alravel.varadero.dto.extensions.tradeKbn
import jp.ne.alravel.varadero.dto.extensions.triggerPrice
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.rx.unitStockLabel
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.lgHeaderLabel
import jp.ne.alravel.varadero.view.components.lgLeftHeaderLabel
import jp.ne.alravel.varadero.view.components.orderDetailRow
import jp.ne.alravel.varadero.view.components.stockinfo.StockDetailInfoUI
import jp.ne.alravel.varadero.view.components.symbolprice.subscribeStockPricePolling
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOption
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.views.ComponentView
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder as ViewDslInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.fitToBottom
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.layoutHeight
import simplex.laguna.ui.extensions.layoutWidth
import simplex.laguna.ui.extensions.matchParentWidth
import simplex.laguna.ui.extensions.shrinkToFit
import simplex.laguna.ui.extensions.stableViewId
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowView
import simplex.laguna.ui.views.TouchableView as TouchableRowView
import simplex.laguna.ui.views.ObservableScrollView as YogaScrollView
import simplex.laguna.ui.views.bindDynamicLayout as bindChildren
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgSpacer
import simplex.laguna.ui.views.lgTextLabel
import simplex.laguna.ui.containers.YogaLayout as YogaContainer
import simplex.laguna.ui.containers.FitSizeLayout as YogaRootContainer
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.styles.background
import simplex.laguna.core.rx.bindTo
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import simplex.laguna.ui.style.borderWidth
import simplex.laguna.ui.style.flex

/**
 * Implements OrderInterceptionHolder and ResultHandler on top of BaseFragment. The two override
 * fields below are members that these supertypes declare, so the fragment must supply them before
 * either mixin is used.
 */
class OrderDetailFragment : BaseFragment(), OrderInterceptionHolder, ResultHandler {

    /**
     * Both mixin fields are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException. The correct button's click handler reads
     * orderInterceptionMixin, so it must be set before the user can tap that button.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin
    override lateinit var pollingSubscriberMixin: PollingErrorMixin
    /**
     * Kodein's newInstance delegate builds this view model on first access and fills its single
     * constructor argument with instance(). Each fragment instance therefore gets its own view
     * model, shared by the layout code, the click handlers and the lifecycle methods below.
     */
    val vm: OrderDetailViewModel by newInstance { OrderDetailViewModel(instance()) }

    // layout ==============================================================
    override fun createView(ui: UiContext<out Fragment>): View {
        getString(R.string.label_format_default)
        // Builds the screen from the top down. The root column holds the stock info header and
        // then content, and content holds the scroll view, the footer and the loading view. Each
        // child is filled before internals.addView attaches it, and root is attached to ui last.
        val rootRule = ViewStyle.background
        val internals = ViewDslInternals
        val root = YogaRootContainer(internals.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.applyStyle(rootRule)

        // The stock info header is a ComponentView around StockDetailInfoUI, so its own view model
        // is reachable as stockInfoView.ui.vm for the binding below.
        val stockInfoView = ComponentView(internals.getContext(root), StockDetailInfoUI())
        stockInfoView.yogaNode.flattenAllowed = true
        stockInfoView.style { alignItems(YogaAlign.STRETCH) }
        // The header reads vm.stockSubject and vm.stockPriceSubject, so it shows the same stock
        // and price state that the rest of the screen reads. The returned disposable goes into
        // destroyViewDisposables, so the binding ends with the view.
        stockInfoView.ui.vm.bindStockInputs(vm.stockSubject, vm.stockPriceSubject).addTo(destroyViewDisposables)
        internals.addView(root, stockInfoView)

        // flex() lets content take the height of root left over below the stock header. STRETCH
        // makes its children span the full width.
        val content = YogaContainer(internals.getContext(root))
        content.yogaNode.flattenAllowed = true
        content.applyStyle(null)
        content.flex()
        content.style { alignItems(YogaAlign.STRETCH) }

        val scrollView: ScrollView = YogaScrollView(internals.getContext(content))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.flex()
        // Zero height together with flex() makes Yoga size the scroll view from the free space in
        // content rather than from its tall child. The footer added after it therefore keeps its
        // place, and the sections scroll inside. Overflow SCROLL stops Yoga from squeezing the
        // child to the scroll view's height.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // Android saves and restores a view's state, including a ScrollView's scroll position,
        // only for views that have an id. This id must stay unique within the fragment's view
        // tree.
        scrollView.id = stableViewId("OrderDetailScrollView")

        // Each section builder is an extension on sections and appends its own views, so the call
        // order below is the vertical order on screen. The stack runs from order details down to
        // payment reserve history. Moving a call moves that whole section.
        val sections = YogaContainer(internals.getContext(scrollView))
        sections.yogaNode.flattenAllowed = true
        sections.applyStyle(null)
        sections.layoutOrderDetailSection()
        sections.layoutPaymentReserveDetailSection()
        sections.layoutMarginBalanceSection()
        sections.layoutOrderHistorySection()
        sections.layoutTriggerReservePriceHistorySection()
        sections.layoutPaymentReserveHistorySection()

        // Adds 20dp of empty space after the last section, inside the scrollable area, so the end
        // of the final list has room above the footer.
        val bottomSpace: View = YogaContainer(internals.getContext(sections))
        bottomSpace.yogaNode.flattenAllowed = true
        bottomSpace.applyStyle(null)
        bottomSpace.layoutHeight(bottomSpace.context.dip(20))
        // Views are attached from the inside out: the spacer goes into sections, sections into the
        // scroll view, and the scroll view into content. The footer and loading view are appended
        // to content afterwards, so the scroll view stays content's first child.
        internals.addView(sections, bottomSpace)
        internals.addView(scrollView, sections)
        internals.addView(content, scrollView)

        // The footer is appended after the scroll view, so in content's column it sits below the
        // scrolling area.
        content.layoutFooterButton()

        // The loading view is content's last child, so Android draws it after the scroll view and
        // footer. Its visibility follows loadingObservable() for as long as the view exists.
        val loadingView = LoadingView(internals.getContext(content), LoadingViewUI())
        loadingView.yogaNode.flattenAllowed = true
        loadingView.applyStyle(null)
        loadingObservable().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
        internals.addView(content, loadingView)
        internals.addView(root, content)
        internals.addView(ui, root)
        return root
    }

    /**
     * Appends a row with two equal-width buttons. Each button's enabled state follows a Boolean
     * stream on the view model (isCorrectable and isCancellable), so the buttons switch on and off
     * as data arrives with no extra code here.
     */
    private fun ViewManager.layoutFooterButton() {
        val footerRule = VNViewStyle.instance.footerViewStyle
        val internals = ViewDslInternals
        val footer = RowView(internals.getContext(this))
        footer.yogaNode.flattenAllowed = true
        footer.applyStyle(footerRule)
        footer.style { alignItems(YogaAlign.CENTER) }
        footer.fitToBottom()

        val buttonStyle = VNButtonStyle.instance
        val correctRule = buttonStyle.buttonSecondary
        val correctButton = Button(internals.getContext(footer))
        correctButton.yogaNode.flattenAllowed = true
        correctButton.applyStyle(null)
        // Padding is cleared before applyButtonStyle, so the combined base, flat and secondary
        // styles alone set the button's insets rather than the default padding of the platform
        // Button background.
        correctButton.setPadding(0, 0, 0, 0)
        val baseButtonStyle = ButtonStyle.instance
        correctButton.applyButtonStyle(combine(baseButtonStyle.base, baseButtonStyle.flat, correctRule))
        // A null transformationMethod turns off the all-caps transformation that Android button
        // styles can apply, so the resource text is shown as written.
        correctButton.transformationMethod = null
        correctButton.setText(R.string.order_detail_button_correct)
        // setEnabled receives every value isCorrectable emits, so the button is disabled whenever
        // the latest value is false. The subscription is disposed with the view.
        vm.isCorrectable
                .subscribe(correctButton::setEnabled)
                .addTo(destroyViewDisposables)
        // Both buttons use flex(1f), so they split the footer width evenly. A third button with
        // the same weight would give each one a third.
        correctButton.style { flex(1f) }
        // The click validates first. If validation fails, the current errors go to
        // validationErrorHandler and the handler returns. If it passes, the handler looks up the
        // order execution and the stock, and the correction flow starts only when both are
        // non-null. If either is null, the tap does nothing and shows nothing.
        correctButton.exclusiveClick {
            if (!vm.validate()) {
                // validationErrorHandler is lazy, so the first failed validation is what creates
                // it from vm.validator.
                validationErrorHandler.dispatchCurrent(activity)
                return@exclusiveClick
            }
            val orderSummary = vm.orderExecutionSubject.evaluateValue().value
            if (orderSummary != null) {
                val stock = vm.stockSubject.evaluateValue().value
                if (stock != null) {
                    // startOrderCorrect takes the order execution first and the stock second. Both
                    // come from view model subjects, not from the views on screen.
                    orderInterceptionMixin.startOrderCorrect(orderSummary, stock)
                }
            }
        }
        internals.addView(footer, correctButton)

        // The cancel button uses the same buttonSecondary rule as the correct button, so the two
        // look the same and differ only in text and enabled stream.
        val cancelRule = buttonStyle.buttonSecondary
        val cancelButton = Button(internals.getContext(footer))
        cancelButton.yogaNode.flattenAllowed = true
        cancelButton.applyStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.applyButtonStyle(combine(baseButtonStyle.base, baseButtonStyle.flat, cancelRule))
        cancelButton.transformationMethod = null
        cancelButton.setText(R.string.order_detail_button_cancel)
        vm.isCancellable
                .subscribe(cancelButton::setEnabled)
                .addTo(destroyViewDisposables)
        cancelButton.style { flex(1f) }
        cancelButton.exclusiveClick {
            // The cancel click needs only an order number; with none it returns at once. The
            // number is only checked here and is not passed on.
            vm.orderNoSubject.evaluateValue().value ?: return@exclusiveClick
            // The rest of the cancel action is handed to a FooterButtonClick built around this
            // fragment.
            FooterButtonClick(this@OrderDetailFragment)(this)
        }
        internals.addView(footer, cancelButton)
        internals.addView(this, footer)
    }

    /**
     * Builds the main order section: a header with a link to execution details, then one labelled
     * row per order field. Fields that may not apply are not left out. Their rows sit in
     * containers whose Yoga visibility follows a Boolean stream, so the view tree has the same
     * shape for every order.
     */
    private fun ViewManager.layoutOrderDetailSection() {
        val headerRule = sectionHeaderStyle
        val internals = ViewDslInternals
        val header = RowView(internals.getContext(this))
        header.yogaNode.flattenAllowed = true
        header.applyStyle(headerRule)
        header.style { alignItems(YogaAlign.CENTER) }
        val labelStyle = LabelStyle.instance
        header.lgLabel(R.string.order_detail_divider_order_detail, labelStyle.fontNormal)
        val execDetailContainer = YogaContainer(internals.getContext(header))
        execDetailContainer.yogaNode.flattenAllowed = true
        execDetailContainer.applyStyle(null)
        val execDetailButton = TouchableRowView(internals.getContext(execDetailContainer))
        execDetailButton.yogaNode.flattenAllowed = true
        execDetailButton.applyStyle(null)
        // The execution-detail link is shown only while vm.existExecution emits true, and hidden
        // otherwise.
        vm.existExecution.subscribe(execDetailButton.yogaVisibility()).addTo(destroyViewDisposables)
        execDetailButton.lgLabel(R.string.order_detail_button_exec_detail, labelStyle.primary)
        // The click needs stock, order number and trade type, and returns silently if any is
        // missing. The keys in the navigation map match the ones onCreate reads from
        // lgRouterParam, so the execution detail route gets the three parameters under the same
        // names this screen received.
        execDetailButton.exclusiveClick {
            val stock = vm.stockSubject.evaluateValue().value ?: return@exclusiveClick
            val orderNo = vm.orderNoSubject.evaluateValue().value ?: return@exclusiveClick
            val tradeType = vm.tradeTypeSubject.evaluateValue().value ?: return@exclusiveClick
            // findRouter() is called with a safe call, so when no router is found nothing
            // navigates and no error is raised.
            this@OrderDetailFragment.findRouter()?.navigate(this@OrderDetailFragment, "nav/execution_detail", mapOf(
                    "stock" to stock,
                    "orderNo" to orderNo,
                    "tradeType" to tradeType
            ))
        }
        internals.addView(execDetailContainer, execDetailButton)
        internals.addView(header, execDetailContainer)
        internals.addView(this, header)

        // The order date comes from applyTM and is formatted as YYYYMMDDHHMM, with the year
        // included. The history rows further down use MMDDHHMM.
        orderDetailRow(getString(R.string.order_detail_row_header_order_date)) {
            vm.orderDetail.applyTM()
                    .dateFormat(DateFormatType.YYYYMMDDHHMM, context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }

        val singleOrderContainer = YogaContainer(internals.getContext(this))
        singleOrderContainer.yogaNode.flattenAllowed = true
        singleOrderContainer.applyStyle(null)
        // The single-order and cross-order containers share vm.isCrossOrder, one through not().
        // Each emitted value therefore shows one container and hides the other. For example, true
        // shows the two cross-order legs and hides the single trade type and account rows.
        vm.isCrossOrder.not().subscribe(singleOrderContainer.yogaVisibility()).addTo(destroyViewDisposables)
        // The second argument of enumFormat picks a format key. Trade type uses fullWidth and
        // account type uses orderDetail, and crossOrderRow passes the same keys, so both layouts
        // print the same text for the same enum value.
        singleOrderContainer.orderDetailRow(getString(R.string.order_detail_row_header_trade_type)) {
            vm.orderDetail.tradeKbn()
                    .enumFormat(context, "fullWidth")
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        singleOrderContainer.orderDetailRow(getString(R.string.order_detail_row_header_account_type)) {
            vm.orderDetail.spAccKbn()
                    .enumFormat(context, "orderDetail")
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        internals.addView(this, singleOrderContainer)

        val crossOrderContainer = YogaContainer(internals.getContext(this))
        crossOrderContainer.yogaNode.flattenAllowed = true
        crossOrderContainer.applyStyle(null)
        vm.isCrossOrder.subscribe(crossOrderContainer.yogaVisibility()).addTo(destroyViewDisposables)
        // The first and second legs come from crossOrderDetail1 and crossOrderDetail2. Each is
        // split into a trade type stream and an account type stream before being passed to
        // crossOrderRow.
        crossOrderContainer.crossOrderRow(R.string.order_detail_row_header_order_first,
                vm.crossOrderDetail1.tradeKbn(), vm.crossOrderDetail1.spAccKbn())
        crossOrderContainer.crossOrderRow(R.string.order_detail_row_header_order_second,
                vm.crossOrderDetail2.tradeKbn(), vm.crossOrderDetail2.spAccKbn())
        internals.addView(this, crossOrderContainer)

        orderDetailRow(getString(R.string.order_detail_row_header_order_quantity)) {
            // The ordered quantity is number-formatted and then given the stock unit label. The
            // executed quantity further down uses the same chain, so the two read alike.
            vm.orderDetail.orderNominal()
                    .numberFormat()
                    .unitStockLabel(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        orderDetailRow(getString(R.string.order_detail_row_header_exec_condition)) {
            // execConditionText holds a string resource id or null. The lambda turns an id into
            // text through getString and yields null otherwise, and mapDefault then covers the
            // missing case.
            vm.orderDetail.mapOption { it.execConditionText?.let { textRes -> getString(textRes) } }
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }

        val priceContainer = YogaContainer(internals.getContext(this))
        priceContainer.yogaNode.flattenAllowed = true
        priceContainer.applyStyle(null)
        // The price row hides when orderPrice is null. The null test gives true, mapDefault
        // handles an absent order, and not() turns the result into the visibility flag. For
        // example, an orderPrice of 0 is not null, so the row stays visible and the formatter
        // chooses the text.
        vm.orderDetail.mapOption { it.orderPrice == null }.mapDefault().not()
                .subscribe(priceContainer.yogaVisibility())
                .addTo(destroyViewDisposables)
        priceContainer.orderDetailRow(getString(R.string.order_detail_row_header_price)) {
            // The order price is formatted with its unit (a zero price is a market order).
            vm.orderDetail.orderPrice()
                    .mapOption(OrderDetailOrderPriceFormatter(this))
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        internals.addView(this, priceContainer)

        val triggerPriceContainer = YogaContainer(internals.getContext(this))
        triggerPriceContainer.yogaNode.flattenAllowed = true
        triggerPriceContainer.applyStyle(null)
        // Same visibility rule as the price row, on triggerPrice. A null trigger price gives true,
        // which not() turns into false, so the row is hidden.
        vm.orderDetail.mapOption { it.triggerPrice == null }.mapDefault().not()
                .subscribe(triggerPriceContainer.yogaVisibility())
                .addTo(destroyViewDisposables)
        triggerPriceContainer.orderDetailRow(getString(R.string.order_detail_row_header_trigger_price)) {
            // The trigger price is number-formatted and suffixed with yen. Unlike the order price
            // and reserve price, it does not go through a dedicated formatter class.
            vm.orderDetail.triggerPrice()
                    .numberFormat()
                    .unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        internals.addView(this, triggerPriceContainer)

        val reservePriceContainer = YogaContainer(internals.getContext(this))
        reservePriceContainer.yogaNode.flattenAllowed = true
        reservePriceContainer.applyStyle(null)
        // This is hidden when correctReservePrice is null, and like the order price the value is
        // formatted with its unit.
        vm.orderDetail.mapOption { it.correctReservePrice == null }.mapDefault().not()
                .subscribe(reservePriceContainer.yogaVisibility())
                .addTo(destroyViewDisposables)
        reservePriceContainer.orderDetailRow(getString(R.string.order_detail_row_header_reserve_price)) {
            vm.orderDetail.correctReservePrice()
                    .mapOption(OrderDetailReservePriceFormatter(this))
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        internals.addView(this, reservePriceContainer)

        orderDetailRow(getString(R.string.order_detail_row_header_expired)) {
            // orderValidDate is bound as emitted, with no formatting step here, so its display
            // format is set in the view model.
            vm.orderValidDate
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        orderDetailRow(getString(R.string.order_detail_row_header_exec_quantity)) {
            // The executed quantity uses the same number format and stock unit label as the
            // ordered quantity above, so the two rows can be compared directly.
            vm.orderDetail.execNominal()
                    .numberFormat()
                    .unitStockLabel(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // Status is the last row, so hasBorder = false drops its divider. Its enum text uses the
        // inquiryOrder format key, the same key the payment reserve status row uses.
        orderDetailRow(getString(R.string.order_detail_row_header_order_status), hasBorder = false) {
            vm.orderDetail.mapOption { it.orderSts }
                    .enumFormat(context, "inquiryOrder")
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
    }

    /**
     * Puts everything in one container whose visibility follows vm.paymentReserveSectionVisible,
     * so the header and all rows appear or disappear together. Profit width, loss-cut width and
     * the valid date are bound straight from the view model. The execution condition and status
     * are formatted here.
     */
    private fun ViewManager.layoutPaymentReserveDetailSection() {
        val internals = ViewDslInternals
        val container = YogaContainer(internals.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        vm.paymentReserveSectionVisible.subscribe(container.yogaVisibility()).addTo(destroyViewDisposables)
        val headerRule = sectionHeaderStyle
        val header = RowView(internals.getContext(container))
        header.yogaNode.flattenAllowed = true
        header.applyStyle(headerRule)
        header.style { alignItems(YogaAlign.CENTER) }
        header.lgLabel(R.string.order_detail_divider_payment_reserve_detail, LabelStyle.instance.fontNormal)
        internals.addView(container, header)
        container.orderDetailRow(getString(R.string.order_detail_row_header_profit)) {
            vm.profitWidth
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        container.orderDetailRow(getString(R.string.order_detail_row_header_loss_cut)) {
            vm.lossWidth
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        container.orderDetailRow(getString(R.string.order_detail_row_header_exec_condition)) {
            // The execution condition code is formatted with enumFormat's default key, while the
            // status row at the end of this section passes inquiryOrder.
            vm.orderDetail.paymentReserveExecCondCD()
                    .enumFormat(context)
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        container.orderDetailRow(getString(R.string.order_detail_row_header_expired)) {
            vm.paymentReserveValidDate
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // The final row of this section drops its divider through hasBorder = false, like the
        // status row of the order section.
        container.orderDetailRow(getString(R.string.order_detail_row_header_order_status), hasBorder = false) {
            vm.orderDetail.mapOption { it.reserveOrderSts }
                    .enumFormat(context, "inquiryOrder")
                    .mapDefault()
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        internals.addView(this, container)
    }

    /**
     * Builds a four-column table: quantity, trade price, execution date and limit date. The flex
     * weights are 0.7, 0.8, 0.9 and 0.7, for a total of 3.1, so quantity gets about 23% of the
     * free width. layoutMarginBalanceRow repeats these weights, so header and data cells line up
     * only while both places change together.
     */
    private fun ViewManager.layoutMarginBalanceSection() {
        val internals = ViewDslInternals
        val container = YogaContainer(internals.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        // The whole section, including its headers, is hidden or shown by
        // vm.marginBalanceSectionVisible.
        vm.marginBalanceSectionVisible.subscribe(container.yogaVisibility()).addTo(destroyViewDisposables)
        val headerContainer = YogaContainer(internals.getContext(container))
        headerContainer.yogaNode.flattenAllowed = true
        headerContainer.applyStyle(null)
        // layoutSectionHeader adds its own header view inside headerContainer. headerContainer is
        // then stretched to the parent's width.
        headerContainer.layoutSectionHeader(R.string.order_detail_divider_margin_balance)
        headerContainer.matchParentWidth()
        internals.addView(container, headerContainer)

        // The column header row, the column style and the header cell style come from ListStyle.
        // The three history sections use the same ones, so all four tables share one look.
        val headerRowRule = ListStyle.HeaderContainer.instance.style
        val headerRow = RowView(internals.getContext(container))
        headerRow.yogaNode.flattenAllowed = true
        headerRow.applyStyle(headerRowRule)
        headerRow.style { alignItems(YogaAlign.CENTER) }
        headerRow.matchParentWidth()

        val column = ListStyle.Column.instance
        val headerCell = ListStyle.HeaderCell.instance

        val quantityColumn = ColumnView(internals.getContext(headerRow))
        quantityColumn.yogaNode.flattenAllowed = true
        // Each column merges the shared column style with its own flex weight. Only the weight
        // tells the four columns apart in size.
        quantityColumn.applyStyle(combine(column.style, styleOf { flex(0.7f) }))
        val quantityCell = YogaContainer(internals.getContext(quantityColumn))
        quantityCell.yogaNode.flattenAllowed = true
        quantityCell.applyStyle(headerCell.style)
        quantityCell.lgHeaderLabel(R.string.order_detail_header_stock_quantity)
        internals.addView(quantityColumn, quantityCell)
        internals.addView(headerRow, quantityColumn)

        val priceColumn = ColumnView(internals.getContext(headerRow))
        priceColumn.yogaNode.flattenAllowed = true
        priceColumn.applyStyle(combine(column.style, styleOf { flex(0.8f) }))
        val priceCell = YogaContainer(internals.getContext(priceColumn))
        priceCell.yogaNode.flattenAllowed = true
        priceCell.applyStyle(headerCell.style)
        priceCell.lgHeaderLabel(R.string.order_detail_header_trade_price)
        internals.addView(priceColumn, priceCell)
        internals.addView(headerRow, priceColumn)

        val execDateColumn = ColumnView(internals.getContext(headerRow))
        execDateColumn.yogaNode.flattenAllowed = true
        execDateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val execDateCell = YogaContainer(internals.getContext(execDateColumn))
        execDateCell.yogaNode.flattenAllowed = true
        execDateCell.applyStyle(headerCell.style)
        execDateCell.lgHeaderLabel(R.string.order_detail_header_exec_date)
        internals.addView(execDateColumn, execDateCell)
        internals.addView(headerRow, execDateColumn)

        val limitDateColumn = ColumnView(internals.getContext(headerRow))
        limitDateColumn.yogaNode.flattenAllowed = true
        limitDateColumn.applyStyle(combine(column.style, styleOf { flex(0.7f) }))
        val limitDateCell = YogaContainer(internals.getContext(limitDateColumn))
        limitDateCell.yogaNode.flattenAllowed = true
        limitDateCell.applyStyle(headerCell.style)
        limitDateCell.lgHeaderLabel(R.string.order_detail_header_limit_date)
        internals.addView(limitDateColumn, limitDateCell)
        internals.addView(headerRow, limitDateColumn)
        internals.addView(container, headerRow)

        val listContainer = YogaContainer(internals.getContext(container))
        listContainer.yogaNode.flattenAllowed = true
        listContainer.applyStyle(null)
        listContainer.style { alignItems(YogaAlign.STRETCH) }
        // For each list handed to this block, rows are built only when the list exists and its
        // first entry is non-null. Every row except the last keeps its divider. For example, with
        // entries A, B and C, A and B get dividers and C does not. The last-row test uses
        // equality, so any entry equal to the last one also loses its divider.
        listContainer.bindChildren(vm.marginBalanceList) { list, _ ->
            val elements = list.value
            if (elements != null && elements.getOrNull(0) != null) {
                val lastElement = list.value?.lastOrNull()
                list.value?.forEach { element ->
                    layoutMarginBalanceRow(element, element != lastElement)
                }
            }
        }.addTo(destroyViewDisposables)
        internals.addView(container, listContainer)
        internals.addView(this, container)
    }

    /**
     * Adds the section title and the column header row straight to the parent with no visibility
     * container, so they are always shown. Only the row container is toggled. The weights 0.9,
     * 0.9, 0.9 and 0.55 (total 3.25) must match layoutOrderHistoryRow. Status gets about 17% of
     * the free width.
     */
    private fun ViewManager.layoutOrderHistorySection() {
        val internals = ViewDslInternals
        val headerContainer = YogaContainer(internals.getContext(this))
        headerContainer.yogaNode.flattenAllowed = true
        headerContainer.applyStyle(null)
        headerContainer.layoutSectionHeader(R.string.order_detail_divider_order_history)
        headerContainer.matchParentWidth()
        internals.addView(this, headerContainer)

        val headerRowRule = ListStyle.HeaderContainer.instance.style
        val headerRow = RowView(internals.getContext(this))
        headerRow.yogaNode.flattenAllowed = true
        headerRow.applyStyle(headerRowRule)
        headerRow.style { alignItems(YogaAlign.CENTER) }
        headerRow.matchParentWidth()

        val column = ListStyle.Column.instance
        val headerCell = ListStyle.HeaderCell.instance

        val updateDateColumn = ColumnView(internals.getContext(headerRow))
        updateDateColumn.yogaNode.flattenAllowed = true
        updateDateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val updateDateCell = YogaContainer(internals.getContext(updateDateColumn))
        updateDateCell.yogaNode.flattenAllowed = true
        updateDateCell.applyStyle(headerCell.style)
        // The update date heading uses the left-aligned header label, as in the other history
        // tables. The remaining headings use the regular header label.
        updateDateCell.lgLeftHeaderLabel(R.string.order_detail_header_update_date)
        internals.addView(updateDateColumn, updateDateCell)
        internals.addView(headerRow, updateDateColumn)

        val priceColumn = ColumnView(internals.getContext(headerRow))
        priceColumn.yogaNode.flattenAllowed = true
        priceColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val priceCell = YogaContainer(internals.getContext(priceColumn))
        priceCell.yogaNode.flattenAllowed = true
        priceCell.applyStyle(headerCell.style)
        priceCell.lgHeaderLabel(R.string.order_detail_header_price)
        internals.addView(priceColumn, priceCell)
        internals.addView(headerRow, priceColumn)

        val quantityColumn = ColumnView(internals.getContext(headerRow))
        quantityColumn.yogaNode.flattenAllowed = true
        quantityColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val quantityCell = YogaContainer(internals.getContext(quantityColumn))
        quantityCell.yogaNode.flattenAllowed = true
        quantityCell.applyStyle(headerCell.style)
        quantityCell.lgHeaderLabel(R.string.order_detail_header_order_quantity)
        internals.addView(quantityColumn, quantityCell)
        internals.addView(headerRow, quantityColumn)

        val statusColumn = ColumnView(internals.getContext(headerRow))
        statusColumn.yogaNode.flattenAllowed = true
        statusColumn.applyStyle(combine(column.style, styleOf { flex(0.55f) }))
        val statusCell = YogaContainer(internals.getContext(statusColumn))
        statusCell.yogaNode.flattenAllowed = true
        statusCell.applyStyle(headerCell.style)
        statusCell.lgHeaderLabel(R.string.order_detail_header_status)
        internals.addView(statusColumn, statusCell)
        internals.addView(headerRow, statusColumn)
        internals.addView(this, headerRow)

        val listContainer = YogaContainer(internals.getContext(this))
        listContainer.yogaNode.flattenAllowed = true
        listContainer.applyStyle(null)
        // isNotEmpty on the order list becomes the visibility flag. An empty list hides the row
        // container, while the headers above stay visible.
        vm.orderHistoryList.mapOption { it.isNotEmpty() }.mapDefault()
                .subscribe(listContainer.yogaVisibility())
                .addTo(destroyViewDisposables)
        listContainer.style { alignItems(YogaAlign.STRETCH) }
        // The list follows the same rule as the margin balance table. Nothing is built unless the
        // first order is non-null, and only orders equal to the last one lose their divider.
        listContainer.bindChildren(vm.orderHistoryList) { list, _ ->
            val orders = list.value
            if (orders != null && orders.getOrNull(0) != null) {
                val lastOrder = list.value?.lastOrNull()
                list.value?.forEach { order ->
                    layoutOrderHistoryRow(order, order != lastOrder)
                }
            }
        }.addTo(destroyViewDisposables)
        internals.addView(this, listContainer)
    }

    /**
     * Builds the trigger and reserve price history table. The whole section is toggled by
     * triggerReservePriceHistorySectionVisible. Its columns are update date, trigger price,
     * reserve price and status, with weights 0.9, 0.9, 0.9 and 0.55, which
     * layoutTriggerReservePriceHistoryRow repeats.
     */
    private fun ViewManager.layoutTriggerReservePriceHistorySection() {
        val internals = ViewDslInternals
        val container = YogaContainer(internals.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        vm.triggerReservePriceHistorySectionVisible.subscribe(container.yogaVisibility()).addTo(destroyViewDisposables)
        val headerContainer = YogaContainer(internals.getContext(container))
        headerContainer.yogaNode.flattenAllowed = true
        headerContainer.applyStyle(null)
        headerContainer.layoutSectionHeader(R.string.order_detail_divider_trigger_reserve_price_history)
        headerContainer.matchParentWidth()
        internals.addView(container, headerContainer)

        val headerRowRule = ListStyle.HeaderContainer.instance.style
        val headerRow = RowView(internals.getContext(container))
        headerRow.yogaNode.flattenAllowed = true
        headerRow.applyStyle(headerRowRule)
        headerRow.style { alignItems(YogaAlign.CENTER) }
        headerRow.matchParentWidth()

        val column = ListStyle.Column.instance
        val headerCell = ListStyle.HeaderCell.instance

        val updateDateColumn = ColumnView(internals.getContext(headerRow))
        updateDateColumn.yogaNode.flattenAllowed = true
        updateDateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val updateDateCell = YogaContainer(internals.getContext(updateDateColumn))
        updateDateCell.yogaNode.flattenAllowed = true
        updateDateCell.applyStyle(headerCell.style)
        updateDateCell.lgLeftHeaderLabel(R.string.order_detail_header_update_date)
        internals.addView(updateDateColumn, updateDateCell)
        internals.addView(headerRow, updateDateColumn)

        val triggerPriceColumn = ColumnView(internals.getContext(headerRow))
        triggerPriceColumn.yogaNode.flattenAllowed = true
        triggerPriceColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val triggerPriceCell = YogaContainer(internals.getContext(triggerPriceColumn))
        triggerPriceCell.yogaNode.flattenAllowed = true
        triggerPriceCell.applyStyle(headerCell.style)
        triggerPriceCell.lgHeaderLabel(R.string.order_detail_header_trigger_price)
        internals.addView(triggerPriceColumn, triggerPriceCell)
        internals.addView(headerRow, triggerPriceColumn)

        val reservePriceColumn = ColumnView(internals.getContext(headerRow))
        reservePriceColumn.yogaNode.flattenAllowed = true
        reservePriceColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val reservePriceCell = YogaContainer(internals.getContext(reservePriceColumn))
        reservePriceCell.yogaNode.flattenAllowed = true
        reservePriceCell.applyStyle(headerCell.style)
        reservePriceCell.lgHeaderLabel(R.string.order_detail_header_reserve_price)
        internals.addView(reservePriceColumn, reservePriceCell)
        internals.addView(headerRow, reservePriceColumn)

        val statusColumn = ColumnView(internals.getContext(headerRow))
        statusColumn.yogaNode.flattenAllowed = true
        statusColumn.applyStyle(combine(column.style, styleOf { flex(0.55f) }))
        val statusCell = YogaContainer(internals.getContext(statusColumn))
        statusCell.yogaNode.flattenAllowed = true
        statusCell.applyStyle(headerCell.style)
        statusCell.lgHeaderLabel(R.string.order_detail_header_status)
        internals.addView(statusColumn, statusCell)
        internals.addView(headerRow, statusColumn)
        internals.addView(container, headerRow)

        val listContainer = YogaContainer(internals.getContext(container))
        listContainer.yogaNode.flattenAllowed = true
        listContainer.applyStyle(null)
        listContainer.style { alignItems(YogaAlign.STRETCH) }
        // Rows come from vm.condOrderList. Each one is a CondOrder drawn by
        // layoutTriggerReservePriceHistoryRow, and the last one is drawn without a divider.
        listContainer.bindChildren(vm.condOrderList) { list, _ ->
            val orders = list.value
            if (orders != null && orders.getOrNull(0) != null) {
                val lastOrder = list.value?.lastOrNull()
                list.value?.forEach { order ->
                    layoutTriggerReservePriceHistoryRow(order, order != lastOrder)
                }
            }
        }.addTo(destroyViewDisposables)
        internals.addView(container, listContainer)
        internals.addView(this, container)
    }

    /**
     * Stacks two header cells in each column: update date over profit, quantity over loss cut, and
     * status over an empty header-styled cell. This gives every column two slots. The weights 0.9,
     * 1.3 and 1.3 (total 3.5) must match layoutPaymentReserveHistoryRow, which stacks its values
     * in the same pairs.
     */
    private fun ViewManager.layoutPaymentReserveHistorySection() {
        val internals = ViewDslInternals
        val container = YogaContainer(internals.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        vm.paymentReserveHistorySectionVisible.subscribe(container.yogaVisibility()).addTo(destroyViewDisposables)
        val headerContainer = YogaContainer(internals.getContext(container))
        headerContainer.yogaNode.flattenAllowed = true
        headerContainer.applyStyle(null)
        headerContainer.layoutSectionHeader(R.string.order_detail_divider_payment_reserve_history)
        headerContainer.matchParentWidth()
        internals.addView(container, headerContainer)

        val headerRowRule = ListStyle.HeaderContainer.instance.style
        val headerRow = RowView(internals.getContext(container))
        headerRow.yogaNode.flattenAllowed = true
        headerRow.applyStyle(headerRowRule)
        headerRow.style { alignItems(YogaAlign.CENTER) }
        headerRow.matchParentWidth()

        val column = ListStyle.Column.instance
        val headerCell = ListStyle.HeaderCell.instance

        val updateDateColumn = ColumnView(internals.getContext(headerRow))
        updateDateColumn.yogaNode.flattenAllowed = true
        updateDateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val updateDateCell = YogaContainer(internals.getContext(updateDateColumn))
        updateDateCell.yogaNode.flattenAllowed = true
        updateDateCell.applyStyle(headerCell.style)
        updateDateCell.lgLeftHeaderLabel(R.string.order_detail_header_update_date)
        internals.addView(updateDateColumn, updateDateCell)
        val profitCell = YogaContainer(internals.getContext(updateDateColumn))
        profitCell.yogaNode.flattenAllowed = true
        profitCell.applyStyle(headerCell.style)
        profitCell.lgHeaderLabel(R.string.order_detail_header_profit)
        internals.addView(updateDateColumn, profitCell)
        internals.addView(headerRow, updateDateColumn)

        val quantityColumn = ColumnView(internals.getContext(headerRow))
        quantityColumn.yogaNode.flattenAllowed = true
        quantityColumn.applyStyle(combine(column.style, styleOf { flex(1.3f) }))
        val quantityCell = YogaContainer(internals.getContext(quantityColumn))
        quantityCell.yogaNode.flattenAllowed = true
        quantityCell.applyStyle(headerCell.style)
        quantityCell.lgHeaderLabel(R.string.order_detail_header_quantity)
        internals.addView(quantityColumn, quantityCell)
        val lossCutCell = YogaContainer(internals.getContext(quantityColumn))
        lossCutCell.yogaNode.flattenAllowed = true
        lossCutCell.applyStyle(headerCell.style)
        lossCutCell.lgHeaderLabel(R.string.order_detail_header_loss_cut)
        internals.addView(quantityColumn, lossCutCell)
        internals.addView(headerRow, quantityColumn)

        val statusColumn = ColumnView(internals.getContext(headerRow))
        statusColumn.yogaNode.flattenAllowed = true
        statusColumn.applyStyle(combine(column.style, styleOf { flex(1.3f) }))
        val statusCell = YogaContainer(internals.getContext(statusColumn))
        statusCell.yogaNode.flattenAllowed = true
        statusCell.applyStyle(headerCell.style)
        statusCell.lgHeaderLabel(R.string.order_detail_header_status)
        internals.addView(statusColumn, statusCell)
        // 空のセル
        val emptyCell = YogaContainer(internals.getContext(statusColumn))
        emptyCell.yogaNode.flattenAllowed = true
        emptyCell.applyStyle(headerCell.style)
        internals.addView(statusColumn, emptyCell)
        internals.addView(headerRow, statusColumn)
        internals.addView(container, headerRow)

        val listContainer = YogaContainer(internals.getContext(container))
        listContainer.yogaNode.flattenAllowed = true
        listContainer.applyStyle(null)
        listContainer.style { alignItems(YogaAlign.STRETCH) }
        // Rows come from vm.paymentReserveOrderList, with the same first-entry and last-entry
        // rules as the other history lists.
        listContainer.bindChildren(vm.paymentReserveOrderList) { list, _ ->
            val orders = list.value
            if (orders != null && orders.getOrNull(0) != null) {
                val lastOrder = list.value?.lastOrNull()
                list.value?.forEach { order ->
                    val isDivide = order != lastOrder
                    layoutPaymentReserveHistoryRow(order, isDivide)
                }
            }
        }.addTo(destroyViewDisposables)
        internals.addView(container, listContainer)
        internals.addView(this, container)
    }

    /**
     * Draws one order history row. The order is wrapped in optionalSubject so the mapOption,
     * dateFormat, numberFormat and enumFormat chains used for view model streams can format this
     * single value. The column weights repeat the order history header: 0.9, 0.9, 0.9 and 0.55.
     */
    private fun ViewManager.layoutOrderHistoryRow(order: Order, isDivide: Boolean) {
        val orderObservable = optionalSubject(order)
        val internals = ViewDslInternals
        val row = RowView(internals.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        // rowStyle is included first. For the final row, border(Border.none()) is applied after it
        // and removes any border.
        row.style {
            include(rowStyle, it)
            if (!isDivide) {
                border(Border.none())
            }
        }
        val column = ListStyle.Column.instance
        val cell = ListStyle.Cell.instance
        val labelStyle = LabelStyle.instance

        val dateColumn = ColumnView(internals.getContext(row))
        dateColumn.yogaNode.flattenAllowed = true
        dateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val dateCell = YogaContainer(internals.getContext(dateColumn))
        dateCell.yogaNode.flattenAllowed = true
        dateCell.applyStyle(cell.style)
        // Date and status cells use the base label style at size4. Price and quantity cells add
        // labelStyle.numeric, so numbers and text are styled differently within the same row.
        val dateTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val dateText: TextView = AppCompatTextView(internals.getContext(dateCell))
        dateText.yogaNode.flattenAllowed = true
        dateText.applyStyle(dateTextRule)
        // Scroll bars are turned off on each cell's TextView, here and in every row builder below.
        dateText.isHorizontalScrollBarEnabled = false
        dateText.isVerticalScrollBarEnabled = false
        // MMDDHHMM leaves out the year, so history dates are shorter than the full order date in
        // the detail section.
        val dateFormat = DateFormatType.MMDDHHMM
        orderObservable.mapOption { it.applyTM }
                .dateFormat(dateFormat, dateText.context)
                .subscribe(dateText.textWithLayout())
                .addTo(destroyViewDisposables)
        dateText.shrinkToFit(true)
        internals.addView(dateCell, dateText)
        internals.addView(dateColumn, dateCell)
        internals.addView(row, dateColumn)

        val priceColumn = ColumnView(internals.getContext(row))
        priceColumn.yogaNode.flattenAllowed = true
        priceColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val priceCell = YogaContainer(internals.getContext(priceColumn))
        priceCell.yogaNode.flattenAllowed = true
        priceCell.applyStyle(cell.style)
        val priceTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val priceText: TextView = AppCompatTextView(internals.getContext(priceCell))
        priceText.yogaNode.flattenAllowed = true
        priceText.applyStyle(priceTextRule)
        priceText.isHorizontalScrollBarEnabled = false
        priceText.isVerticalScrollBarEnabled = false
        // The price goes through TradeFormatUtil.formatPrice rather than numberFormat, the same
        // call the trigger history uses for its reserve price column. mapDefault covers an order
        // with no value.
        orderObservable.mapOption { TradeFormatUtil.formatPrice(priceText.context, it.price, false) }
                .mapDefault()
                .subscribe(priceText.textWithLayout())
                .addTo(destroyViewDisposables)
        priceText.shrinkToFit(true)
        internals.addView(priceCell, priceText)
        internals.addView(priceColumn, priceCell)
        internals.addView(row, priceColumn)

        val quantityColumn = ColumnView(internals.getContext(row))
        quantityColumn.yogaNode.flattenAllowed = true
        quantityColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val quantityCell = YogaContainer(internals.getContext(quantityColumn))
        quantityCell.yogaNode.flattenAllowed = true
        quantityCell.applyStyle(cell.style)
        val quantityTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val quantityText: TextView = AppCompatTextView(internals.getContext(quantityCell))
        quantityText.yogaNode.flattenAllowed = true
        quantityText.applyStyle(quantityTextRule)
        quantityText.isHorizontalScrollBarEnabled = false
        quantityText.isVerticalScrollBarEnabled = false
        // The quantity is a plain formatted number with no stock unit label, unlike the quantity
        // rows in the order detail section.
        orderObservable.mapOption { it.nominal }
                .numberFormat()
                .subscribe(quantityText.textWithLayout())
                .addTo(destroyViewDisposables)
        quantityText.shrinkToFit(true)
        internals.addView(quantityCell, quantityText)
        internals.addView(quantityColumn, quantityCell)
        internals.addView(row, quantityColumn)

        val statusColumn = ColumnView(internals.getContext(row))
        statusColumn.yogaNode.flattenAllowed = true
        statusColumn.applyStyle(combine(column.style, styleOf { flex(0.55f) }))
        val statusCell = YogaContainer(internals.getContext(statusColumn))
        statusCell.yogaNode.flattenAllowed = true
        statusCell.applyStyle(cell.style)
        val statusTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val statusText: TextView = AppCompatTextView(internals.getContext(statusCell))
        statusText.yogaNode.flattenAllowed = true
        statusText.applyStyle(statusTextRule)
        statusText.isHorizontalScrollBarEnabled = false
        statusText.isVerticalScrollBarEnabled = false
        // Gravity.END right-aligns the status text inside its cell, as in the other history rows'
        // status columns.
        statusText.gravity = Gravity.END
        // eventCD is formatted with enumFormat's default key. The trigger history row passes
        // inquiryOrder for its status instead.
        orderObservable.mapOption { it.eventCD }
                .enumFormat(statusText.context)
                .mapDefault()
                .subscribe(statusText.textWithLayout())
                .addTo(destroyViewDisposables)
        statusText.shrinkToFit(true)
        internals.addView(statusCell, statusText)
        internals.addView(statusColumn, statusCell)
        internals.addView(row, statusColumn)
        internals.addView(this, row)
    }

    /**
     * Draws one margin balance row from an IQH65Element. The columns are ordered quantity, trade
     * price, trade date and limit date, with weights 0.7, 0.8, 0.9 and 0.7 to match the header
     * built in layoutMarginBalanceSection.
     */
    private fun ViewManager.layoutMarginBalanceRow(element: IQH65Element, isDivide: Boolean) {
        val marginBalanceObservable = optionalSubject(element)
        val internals = ViewDslInternals
        val row = RowView(internals.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.style {
            include(rowStyle, it)
            if (!isDivide) {
                border(Border.none())
            }
        }
        val column = ListStyle.Column.instance
        val cell = ListStyle.Cell.instance
        val labelStyle = LabelStyle.instance

        val quantityColumn = ColumnView(internals.getContext(row))
        quantityColumn.yogaNode.flattenAllowed = true
        quantityColumn.applyStyle(combine(column.style, styleOf { flex(0.7f) }))
        val quantityCell = YogaContainer(internals.getContext(quantityColumn))
        quantityCell.yogaNode.flattenAllowed = true
        quantityCell.applyStyle(cell.style)
        val quantityTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val quantityText: TextView = AppCompatTextView(internals.getContext(quantityCell))
        quantityText.yogaNode.flattenAllowed = true
        quantityText.applyStyle(quantityTextRule)
        quantityText.isHorizontalScrollBarEnabled = false
        quantityText.isVerticalScrollBarEnabled = false
        marginBalanceObservable.mapOption { it.orderNominal }
                .numberFormat()
                .subscribe(quantityText.textWithLayout())
                .addTo(destroyViewDisposables)
        quantityText.shrinkToFit(true)
        internals.addView(quantityCell, quantityText)
        internals.addView(quantityColumn, quantityCell)
        internals.addView(row, quantityColumn)

        val priceColumn = ColumnView(internals.getContext(row))
        priceColumn.yogaNode.flattenAllowed = true
        priceColumn.applyStyle(combine(column.style, styleOf { flex(0.8f) }))
        val priceCell = YogaContainer(internals.getContext(priceColumn))
        priceCell.yogaNode.flattenAllowed = true
        priceCell.applyStyle(cell.style)
        val priceTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val priceText: TextView = AppCompatTextView(internals.getContext(priceCell))
        priceText.yogaNode.flattenAllowed = true
        priceText.applyStyle(priceTextRule)
        priceText.isHorizontalScrollBarEnabled = false
        priceText.isVerticalScrollBarEnabled = false
        // The trade price uses plain numberFormat with no unit. The order history row formats its
        // price through TradeFormatUtil instead.
        marginBalanceObservable.mapOption { it.qotTradePrice }
                .numberFormat()
                .subscribe(priceText.textWithLayout())
                .addTo(destroyViewDisposables)
        priceText.shrinkToFit(true)
        internals.addView(priceCell, priceText)
        internals.addView(priceColumn, priceCell)
        internals.addView(row, priceColumn)

        val execDateColumn = ColumnView(internals.getContext(row))
        execDateColumn.yogaNode.flattenAllowed = true
        execDateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val execDateCell = YogaContainer(internals.getContext(execDateColumn))
        execDateCell.yogaNode.flattenAllowed = true
        execDateCell.applyStyle(cell.style)
        val execDateTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val execDateText: TextView = AppCompatTextView(internals.getContext(execDateCell))
        execDateText.yogaNode.flattenAllowed = true
        execDateText.applyStyle(execDateTextRule)
        execDateText.isHorizontalScrollBarEnabled = false
        execDateText.isVerticalScrollBarEnabled = false
        execDateText.gravity = Gravity.END
        // One dateFormat value (YYMMDD) serves both the trade date and the limit date, so changing
        // it changes both columns.
        val dateFormat = DateFormatType.YYMMDD
        marginBalanceObservable.mapOption { it.qotTradeDT }
                .dateFormat(dateFormat, execDateText.context)
                .subscribe(execDateText.textWithLayout())
                .addTo(destroyViewDisposables)
        execDateText.shrinkToFit(true)
        internals.addView(execDateCell, execDateText)
        internals.addView(execDateColumn, execDateCell)
        internals.addView(row, execDateColumn)

        val limitDateColumn = ColumnView(internals.getContext(row))
        limitDateColumn.yogaNode.flattenAllowed = true
        limitDateColumn.applyStyle(combine(column.style, styleOf { flex(0.7f) }))
        val limitDateCell = YogaContainer(internals.getContext(limitDateColumn))
        limitDateCell.yogaNode.flattenAllowed = true
        limitDateCell.applyStyle(cell.style)
        val limitDateTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val limitDateText: TextView = AppCompatTextView(internals.getContext(limitDateCell))
        limitDateText.yogaNode.flattenAllowed = true
        limitDateText.applyStyle(limitDateTextRule)
        limitDateText.isHorizontalScrollBarEnabled = false
        limitDateText.isVerticalScrollBarEnabled = false
        limitDateText.gravity = Gravity.END
        // liqDtForDisp fills the limit date column and reuses the YYMMDD format set for the trade
        // date.
        marginBalanceObservable.mapOption { it.liqDtForDisp }
                .dateFormat(dateFormat, limitDateText.context)
                .subscribe(limitDateText.textWithLayout())
                .addTo(destroyViewDisposables)
        limitDateText.shrinkToFit(true)
        internals.addView(limitDateCell, limitDateText)
        internals.addView(limitDateColumn, limitDateCell)
        internals.addView(row, limitDateColumn)
        internals.addView(this, row)
    }

    /**
     * Draws one condition-order row: update time, trigger price, reserve price and status, with
     * weights 0.9, 0.9, 0.9 and 0.55. The update time is updTM in MMDDHHMM format.
     */
    private fun ViewManager.layoutTriggerReservePriceHistoryRow(order: CondOrder, isDivide: Boolean) {
        val condOrderObservable = optionalSubject(order)
        val internals = ViewDslInternals
        val row = RowView(internals.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.style {
            include(rowStyle, it)
            if (!isDivide) {
                border(Border.none())
            }
        }
        val column = ListStyle.Column.instance
        val cell = ListStyle.Cell.instance
        val labelStyle = LabelStyle.instance

        val dateColumn = ColumnView(internals.getContext(row))
        dateColumn.yogaNode.flattenAllowed = true
        dateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val dateCell = YogaContainer(internals.getContext(dateColumn))
        dateCell.yogaNode.flattenAllowed = true
        dateCell.applyStyle(cell.style)
        val dateTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val dateText: TextView = AppCompatTextView(internals.getContext(dateCell))
        dateText.yogaNode.flattenAllowed = true
        dateText.applyStyle(dateTextRule)
        dateText.isHorizontalScrollBarEnabled = false
        dateText.isVerticalScrollBarEnabled = false
        val dateFormat = DateFormatType.MMDDHHMM
        condOrderObservable.mapOption { it.updTM }
                .dateFormat(dateFormat, dateText.context)
                .subscribe(dateText.textWithLayout())
                .addTo(destroyViewDisposables)
        dateText.shrinkToFit(true)
        internals.addView(dateCell, dateText)
        internals.addView(dateColumn, dateCell)
        internals.addView(row, dateColumn)

        val triggerPriceColumn = ColumnView(internals.getContext(row))
        triggerPriceColumn.yogaNode.flattenAllowed = true
        triggerPriceColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val triggerPriceCell = YogaContainer(internals.getContext(triggerPriceColumn))
        triggerPriceCell.yogaNode.flattenAllowed = true
        triggerPriceCell.applyStyle(cell.style)
        val triggerPriceTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val triggerPriceText: TextView = AppCompatTextView(internals.getContext(triggerPriceCell))
        triggerPriceText.yogaNode.flattenAllowed = true
        triggerPriceText.applyStyle(triggerPriceTextRule)
        triggerPriceText.isHorizontalScrollBarEnabled = false
        triggerPriceText.isVerticalScrollBarEnabled = false
        // The trigger price is number-formatted without a unit, while the reserve price beside it
        // goes through TradeFormatUtil.formatPrice.
        condOrderObservable.mapOption { it.triggerPrice }
                .numberFormat()
                .subscribe(triggerPriceText.textWithLayout())
                .addTo(destroyViewDisposables)
        triggerPriceText.shrinkToFit(true)
        internals.addView(triggerPriceCell, triggerPriceText)
        internals.addView(triggerPriceColumn, triggerPriceCell)
        internals.addView(row, triggerPriceColumn)

        val reservePriceColumn = ColumnView(internals.getContext(row))
        reservePriceColumn.yogaNode.flattenAllowed = true
        reservePriceColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val reservePriceCell = YogaContainer(internals.getContext(reservePriceColumn))
        reservePriceCell.yogaNode.flattenAllowed = true
        reservePriceCell.applyStyle(cell.style)
        val reservePriceTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val reservePriceText: TextView = AppCompatTextView(internals.getContext(reservePriceCell))
        reservePriceText.yogaNode.flattenAllowed = true
        reservePriceText.applyStyle(reservePriceTextRule)
        reservePriceText.isHorizontalScrollBarEnabled = false
        reservePriceText.isVerticalScrollBarEnabled = false
        // The reserve price column of the trigger history shows the condition order's correctReservePrice
        // field, with a placeholder when it is absent.
        condOrderObservable.mapOption { TradeFormatUtil.formatPrice(reservePriceText.context, it.correctReservePrice, false) }
                .mapDefault()
                .subscribe(reservePriceText.textWithLayout())
                .addTo(destroyViewDisposables)
        reservePriceText.shrinkToFit(true)
        internals.addView(reservePriceCell, reservePriceText)
        internals.addView(reservePriceColumn, reservePriceCell)
        internals.addView(row, reservePriceColumn)

        val statusColumn = ColumnView(internals.getContext(row))
        statusColumn.yogaNode.flattenAllowed = true
        statusColumn.applyStyle(combine(column.style, styleOf { flex(0.55f) }))
        val statusCell = YogaContainer(internals.getContext(statusColumn))
        statusCell.yogaNode.flattenAllowed = true
        statusCell.applyStyle(cell.style)
        val statusTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val statusText: TextView = AppCompatTextView(internals.getContext(statusCell))
        statusText.yogaNode.flattenAllowed = true
        statusText.applyStyle(statusTextRule)
        statusText.isHorizontalScrollBarEnabled = false
        statusText.isVerticalScrollBarEnabled = false
        statusText.gravity = Gravity.END
        // Status here passes the inquiryOrder format key, like the order status rows in the detail
        // sections.
        condOrderObservable.mapOption { it.eventCD }
                .enumFormat(statusText.context, "inquiryOrder")
                .mapDefault()
                .subscribe(statusText.textWithLayout())
                .addTo(destroyViewDisposables)
        statusText.shrinkToFit(true)
        internals.addView(statusCell, statusText)
        internals.addView(statusColumn, statusCell)
        internals.addView(row, statusColumn)
        internals.addView(this, row)
    }

    /**
     * Draws one payment reserve history row with its own style rather than rowStyle. The row has a
     * fixed 63dp height for two stacked lines per column, horizontal padding, and a thin bottom
     * border inset from the left by the form header height. The last row drops that border.
     */
    private fun ViewManager.layoutPaymentReserveHistoryRow(order: PaymentReserveOrder, isDivide: Boolean) {
        val reserveOrderObservable = optionalSubject(order)
        val internals = ViewDslInternals
        val row = RowView(internals.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.style {
            height(it.dip(63))
            val viewStyle = VNViewStyle.instance
            paddingLeft(it.dip(viewStyle.margin))
            // Right padding is the view margin minus lg_view_margin_large. For example, if the
            // margin comes to 48 px and the dimen to 24 px, the padding is 24 px. A dimen larger
            // than the margin would give a negative value.
            paddingRight(it.dip(viewStyle.margin) - it.dimen(R.dimen.lg_view_margin_large))
            borderWidth(it.dimen(R.dimen.lg_border_width_thin))
            alignItems(YogaAlign.CENTER)
            val borderBuilder = Border.builder(it)
            borderBuilder.bottomEdge()
            borderBuilder.thinWidth()
            borderBuilder.leftInset(it.dip(FormComponentStyle.instance.headerHeight))
            border(borderBuilder.build())
            // For the final row, Border.none() is set after the built bottom border and replaces
            // it.
            if (!isDivide) {
                border(Border.none())
            }
        }
        val column = ListStyle.Column.instance
        val cell = ListStyle.Cell.instance
        val labelStyle = LabelStyle.instance

        val dateColumn = ColumnView(internals.getContext(row))
        dateColumn.yogaNode.flattenAllowed = true
        dateColumn.applyStyle(combine(column.style, styleOf { flex(0.9f) }))
        val dateCell = YogaContainer(internals.getContext(dateColumn))
        dateCell.yogaNode.flattenAllowed = true
        dateCell.applyStyle(cell.style)
        val dateTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val dateText: TextView = AppCompatTextView(internals.getContext(dateCell))
        dateText.yogaNode.flattenAllowed = true
        dateText.applyStyle(dateTextRule)
        dateText.isHorizontalScrollBarEnabled = false
        dateText.isVerticalScrollBarEnabled = false
        val dateFormat = DateFormatType.MMDDHHMM
        reserveOrderObservable.mapOption { it.updTM }
                .dateFormat(dateFormat, dateText.context)
                .subscribe(dateText.textWithLayout())
                .addTo(destroyViewDisposables)
        dateText.shrinkToFit(true)
        internals.addView(dateCell, dateText)
        // profitText goes into dateCell below the date, matching the header's update date over
        // profit stacking.
        val profitTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val profitText: TextView = AppCompatTextView(internals.getContext(dateCell))
        profitText.yogaNode.flattenAllowed = true
        profitText.applyStyle(profitTextRule)
        profitText.isHorizontalScrollBarEnabled = false
        profitText.isVerticalScrollBarEnabled = false
        // Profit and loss widths pass enableSignPlus = true, so the sign choice is made here and
        // not by the plain quantity format.
        reserveOrderObservable.mapOption { it.profitWidth }
                .numberFormat(enableSignPlus = true)
                .subscribe(profitText.textWithLayout())
                .addTo(destroyViewDisposables)
        profitText.shrinkToFit(true)
        internals.addView(dateCell, profitText)
        internals.addView(dateColumn, dateCell)
        internals.addView(row, dateColumn)

        val quantityColumn = ColumnView(internals.getContext(row))
        quantityColumn.yogaNode.flattenAllowed = true
        quantityColumn.applyStyle(combine(column.style, styleOf { flex(1.3f) }))
        val quantityCell = YogaContainer(internals.getContext(quantityColumn))
        quantityCell.yogaNode.flattenAllowed = true
        quantityCell.applyStyle(cell.style)
        val quantityTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val quantityText: TextView = AppCompatTextView(internals.getContext(quantityCell))
        quantityText.yogaNode.flattenAllowed = true
        quantityText.applyStyle(quantityTextRule)
        quantityText.isHorizontalScrollBarEnabled = false
        quantityText.isVerticalScrollBarEnabled = false
        reserveOrderObservable.mapOption { it.nominal }
                .numberFormat()
                .subscribe(quantityText.textWithLayout())
                .addTo(destroyViewDisposables)
        quantityText.shrinkToFit(true)
        internals.addView(quantityCell, quantityText)
        // lossCutText is added to quantityCell below the quantity, mirroring the quantity over
        // loss cut header column.
        val lossCutTextRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.numeric.merge(null)))
        val lossCutText: TextView = AppCompatTextView(internals.getContext(quantityCell))
        lossCutText.yogaNode.flattenAllowed = true
        lossCutText.applyStyle(lossCutTextRule)
        lossCutText.isHorizontalScrollBarEnabled = false
        lossCutText.isVerticalScrollBarEnabled = false
        reserveOrderObservable.mapOption { it.lossWidth }
                .numberFormat(enableSignPlus = true)
                .subscribe(lossCutText.textWithLayout())
                .addTo(destroyViewDisposables)
        lossCutText.shrinkToFit(true)
        internals.addView(quantityCell, lossCutText)
        internals.addView(quantityColumn, quantityCell)
        internals.addView(row, quantityColumn)

        val statusColumn = ColumnView(internals.getContext(row))
        statusColumn.yogaNode.flattenAllowed = true
        statusColumn.applyStyle(combine(column.style, styleOf { flex(1.3f) }))
        val statusCell = YogaContainer(internals.getContext(statusColumn))
        statusCell.yogaNode.flattenAllowed = true
        statusCell.applyStyle(cell.style)
        val statusTextRule = combine(labelStyle.base, labelStyle.defaultColor, combine(labelStyle.size4, null))
        val statusText: TextView = AppCompatTextView(internals.getContext(statusCell))
        statusText.yogaNode.flattenAllowed = true
        statusText.applyStyle(statusTextRule)
        statusText.isHorizontalScrollBarEnabled = false
        statusText.isVerticalScrollBarEnabled = false
        statusText.gravity = Gravity.END
        reserveOrderObservable.mapOption { it.eventCD }
                .enumFormat(statusText.context)
                .mapDefault()
                .subscribe(statusText.textWithLayout())
                .addTo(destroyViewDisposables)
        statusText.shrinkToFit(true)
        internals.addView(statusCell, statusText)
        // A spacer follows the status text in statusCell, matching the empty header cell under the
        // status heading.
        statusCell.lgSpacer()
        internals.addView(statusColumn, statusCell)
        internals.addView(row, statusColumn)
        internals.addView(this, row)
    }

    /**
     * Shared by the margin balance section and the three history sections: a container with
     * sectionHeaderStyle, centred items and one title label in fontNormal. The two detail sections
     * build a similar header inline with a RowView.
     */
    private fun ViewManager.layoutSectionHeader(titleRes: Int) {
        val headerRule = sectionHeaderStyle
        val internals = ViewDslInternals
        val header = YogaContainer(internals.getContext(this))
        header.yogaNode.flattenAllowed = true
        header.applyStyle(headerRule)
        header.style { alignItems(YogaAlign.CENTER) }
        header.lgLabel(titleRes, LabelStyle.instance.fontNormal)
        internals.addView(this, header)
    }

    /**
     * Lays out one leg of a cross order in three columns. The first is an 85dp title, and the
     * second is a 70dp column with the trade type and account type headings stacked. The third is
     * a flexible column with the two values right-aligned in the same order as the headings.
     */
    private fun ViewManager.crossOrderRow(
            title: Int,
            tradeType: Observable<RxOptional<TradeType>>,
            depositAccType: Observable<RxOptional<DepositAccType>>
    ) {
        val internals = ViewDslInternals
        val row = RowView(internals.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.style { alignItems(YogaAlign.CENTER) }

        val titleColumn = YogaContainer(internals.getContext(row))
        titleColumn.yogaNode.flattenAllowed = true
        titleColumn.applyStyle(null)
        // The two fixed widths, 85dp and 70dp, leave the rest of the row to valueColumn through
        // flex(), so long values squeeze only that column.
        titleColumn.layoutWidth(titleColumn.context.dip(85))
        titleColumn.lgLabel(title)
        internals.addView(row, titleColumn)

        val headerColumn = YogaContainer(internals.getContext(row))
        headerColumn.yogaNode.flattenAllowed = true
        headerColumn.applyStyle(null)
        headerColumn.layoutWidth(headerColumn.context.dip(70))
        headerColumn.style { alignItems(YogaAlign.FLEX_START) }
        headerColumn.lgLabel(R.string.order_detail_row_header_trade_type)
        headerColumn.lgLabel(R.string.order_detail_row_header_account_type)
        internals.addView(row, headerColumn)

        val valueColumn = ColumnView(internals.getContext(row))
        valueColumn.yogaNode.flattenAllowed = true
        valueColumn.applyStyle(null)
        valueColumn.flex()
        // FLEX_END moves the value labels to the right edge of the column, and each label's
        // Gravity.END right-aligns the text inside it.
        valueColumn.style { alignItems(YogaAlign.FLEX_END) }
        val labelStyle = LabelStyle.instance
        val tradeTypeRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.fontNormal))
        val tradeTypeText: TextView = AppCompatTextView(internals.getContext(valueColumn))
        tradeTypeText.yogaNode.flattenAllowed = true
        tradeTypeText.applyStyle(tradeTypeRule)
        tradeTypeText.isHorizontalScrollBarEnabled = false
        tradeTypeText.isVerticalScrollBarEnabled = false
        // Uses the fullWidth key, the same key the single-order trade type row uses.
        tradeType.enumFormat(tradeTypeText.context, "fullWidth")
                .mapDefault()
                .subscribe(tradeTypeText.textWithLayout())
                .addTo(destroyViewDisposables)
        tradeTypeText.gravity = Gravity.END
        internals.addView(valueColumn, tradeTypeText)

        val depositAccTypeRule = combine(labelStyle.base, labelStyle.defaultColor,
                combine(labelStyle.size4, labelStyle.fontNormal))
        val depositAccTypeText: TextView = AppCompatTextView(internals.getContext(valueColumn))
        depositAccTypeText.yogaNode.flattenAllowed = true
        depositAccTypeText.applyStyle(depositAccTypeRule)
        depositAccTypeText.isHorizontalScrollBarEnabled = false
        depositAccTypeText.isVerticalScrollBarEnabled = false
        // Uses the orderDetail key, the same key the single-order account type row uses.
        depositAccType.enumFormat(depositAccTypeText.context, "orderDetail")
                .mapDefault()
                .subscribe(depositAccTypeText.textWithLayout())
                .addTo(destroyViewDisposables)
        depositAccTypeText.gravity = Gravity.END
        internals.addView(valueColumn, depositAccTypeText)
        internals.addView(row, valueColumn)
        internals.addView(this, row)
    }

    // logic ==============================================================
    override fun onResume() {
        super.onResume()

        // Each resume starts stock price polling for the view model's price subscriber and runs
        // vm.fetch under the orderDetail loading key, so the order is fetched again whenever the
        // screen comes back to the foreground.
        subscribeStockPricePolling(vm.stockPriceSubscribeViewModel)
        withLoading(key = "orderDetail") {
            vm.fetch()
        }

        // The polling error binding goes into pauseDisposables rather than destroyViewDisposables,
        // which ties it to the span between resume and pause, and it is bound again on each
        // resume.
        bindToPollingError(vm.stockPriceSubscribeViewModel).addTo(pauseDisposables)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Installs the order interception mixin with the lifecycle and fragment-bound id mixins,
        // then the polling subscriber mixin and screen tracking.
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        usePollingSubscriberMixin()
        // context?.getString returns null when the fragment has no context, so the tracking title
        // can be null.
        useTrackScreenView(kodein,
                context?.getString(R.string.tracking_title_inquiry_order_detail))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The router passes its parameters as one serializable map under lgRouterParam. Each value
        // is cast with as?, so a missing map, a missing key or a wrong type gives null.
        // selectOrder runs only when all three are present; otherwise the view model is never told
        // which order to show.
        val orderNo = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("orderNo") as? String
        val stock = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("stock") as? Stock
        val tradeType = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("tradeType") as? TradeType
        if (orderNo != null && stock != null && tradeType != null) {
            vm.selectOrder(orderNo, stock, tradeType)
        }
    }

    /**
     * The handler is built from vm.validator on first use, which in the shown code is a failed
     * validation in the correct button's click.
     */
    private val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(vm.validator)
    }

    // other ======================================================
    companion object {

        /**
         * Applies SectionHeaderStyle with the style context, then centres items. Every section
         * header in this fragment uses it, both the two built inline and those from
         * layoutSectionHeader.
         */
        private val sectionHeaderStyle = styleOf { context ->
            SectionHeaderStyle(this, context)
            alignItems(YogaAlign.CENTER)
        }

        /**
         * Public and used by three of the four list row builders, which add border removal for the
         * last row themselves. The payment reserve history row builds its own style instead.
         */
        val rowStyle = styleOf {
            alignItems(YogaAlign.CENTER)
        }
    }
}
