/*
 * Shows one margin position and the live price of its stock, and leads to the close order.
 * onCreate puts the router's "fetchDatetime" and "marginBalance" into vm before any view exists.
 * createView then builds the layout from vm's streams: the stock header, a scrolling body with the
 * update time, the position rows and the cost rows, a footer button and a loading overlay.
 * Subscriptions made while building the view end with the view. Subscriptions made in onResume end
 * at pause. The footer button validates through vm and then starts the close order through
 * orderInterceptionMixin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.marginbalancedetail

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.extensions.liqDtForDispStream
import jp.ne.alravel.varadero.dto.extensions.nominalStream
import jp.ne.alravel.varadero.dto.extensions.orderNominalStream
import jp.ne.alravel.varadero.dto.extensions.qotTradeDateStream
import jp.ne.alravel.varadero.dto.extensions.qotTradePriceStream
import jp.ne.alravel.varadero.dto.extensions.unrealizedPLStream
import jp.ne.alravel.varadero.extensions.rx.withYenSuffix
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormValueRow
import jp.ne.alravel.varadero.view.components.lgUpdatedDatetime
import jp.ne.alravel.varadero.view.components.stockinfo.StockDetailInfoUI
import jp.ne.alravel.varadero.view.components.symbolprice.subscribeStockPricePolling
import jp.ne.alravel.varadero.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView

/**
 * 信用建玉の詳細。建玉一覧で選んだ建玉（"marginBalance"）を銘柄の現在値とともに表示し、返済注文へ進む。
 */
class MarginBalanceDetailFragment : BaseFragment(), OrderInterceptionHolder, ResultHandler {

    /**
     * Reading it before it is assigned throws an UninitializedPropertyAccessException, and
     * onClickClose reads it.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Built through newInstance, so each fragment gets its own view model from the fragment's
     * kodein.
     */
    val vm: MarginBalanceDetailViewModel by newInstance { MarginBalanceDetailViewModel(kodein) }

    /**
     * Lazy, so vm.validator is first read on the first failed close tap rather than during
     * construction.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

    /**
     * Children are added in order: header, scroll body, footer bar, loading view. The loading view
     * comes last and so is drawn after the others.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().flattenAllowed = true
        root.mergeStyle(ViewStyle.fragmentContainer)

        val stockInfoView = UiHostView(ViewBuilder.getContext(root), StockDetailInfoUI())
        stockInfoView.getYogaNode().flattenAllowed = true
        // The stock header keeps its height; the scroll view below gives up space instead.
        stockInfoView.mergeStyleWith { flexShrink = 0f }
        // The header reads the stock and its polled price from this screen's vm, and the binding
        // is released with the view.
        stockInfoView.ui.vm.bindStockInputs(vm.stock, vm.stockPriceSubject).addTo(destroyViewDisposables)
        ViewBuilder.addView(root, stockInfoView)

        val scrollView: ScrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.mergeStyle(null)
        // Zero height with flex grow takes only the space left under the header; the content scrolls in it.
        scrollView.setFlexGrow()
        scrollView.getYogaNode().setHeight(0f)
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        // Shows vm.tradeDateSubject, which onCreate fills from the router's "fetchDatetime" when
        // that is a Date.
        content.lgUpdatedDatetime(vm.tradeDateSubject, loginSessionHolder.loginState)
        layoutBalance(content)
        layoutCosts(content)
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)

        // Tapping the close button calls onClickClose.
        root.layoutFooterButtonBar(getString(R.string.order_select_button_margin_close)) { button ->
            button.exclusiveOnClick { onClickClose() }
        }

        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.mergeStyle(null)
        // The overlay's visibility follows this fragment's loading state until the view is
        // destroyed.
        loadingObservable().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Every value here is derived from vm.marginBalanceSubject, so a new position passed to
     * vm.updateMarginBalance refreshes all these rows.
     */
    private fun layoutBalance(manager: ViewManager) {
        val balance = vm.marginBalanceSubject
        manager.lgFormSectionHeader(R.string.stock_order_label_margin_balance_section_header)
        manager.valueRow(R.string.stock_order_label_margin_balance_trade_date,
            balance.qotTradeDateStream().dateFormat(DateFormatType.YYYYMMDD, requireContext()))
        manager.valueRow(R.string.stock_order_label_margin_balance_trade_price, balance.qotTradePriceStream().numberFormat())
        // Quantities are shown with zero fraction digits.
        manager.valueRow(R.string.stock_order_label_margin_balance_nominal, balance.nominalStream().numberFormat(0))
        manager.valueRow(R.string.margin_balance_list_header_order_quantity, balance.orderNominalStream().numberFormat(0))
        manager.valueRow(R.string.stock_order_label_margin_balance_limit_date,
            balance.liqDtForDispStream().dateFormat(DateFormatType.YYYYMMDD, requireContext()))
        manager.valueRow(R.string.order_detail_row_header_account_type,
            vm.depositAccType.map { it.value?.toEnumString(requireContext()) ?: getString(R.string.label_format_default) })
        manager.valueRow(R.string.margin_balance_list_header_unrealized_pl,
            balance.unrealizedPLStream().numberFormat(0, enableSignPlus = true).withYenSuffix(requireContext()))
    }

    /**
     * The three cost rows are formatted the same way: whole numbers followed by the yen suffix.
     */
    private fun layoutCosts(manager: ViewManager) {
        manager.valueRow(R.string.execution_detail_row_header_commission, vm.commissionCost.numberFormat(0).withYenSuffix(requireContext()))
        manager.valueRow(R.string.execution_detail_row_header_management_cost, vm.managingCost.numberFormat(0).withYenSuffix(requireContext()))
        manager.valueRow(R.string.execution_detail_row_header_registration_cost,
            vm.registrationCost.numberFormat(0).withYenSuffix(requireContext()))
    }

    /**
     * Each row subscribes once and adds the subscription to destroyViewDisposables, so the text
     * stops updating when the view is destroyed and is bound again when it is rebuilt.
     */
    private fun ViewManager.valueRow(titleRes: Int, value: Observable<String>) {
        lgFormValueRow(getString(titleRes)) {
            value.subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }
    }

    /**
     * Checks that the position still has quantity left to close, then starts the close order for
     * it (the freshly fetched element when there is one). Otherwise the error is shown.
     */
    private fun onClickClose() {
        // The check runs under its own loading key while validateButtonTap executes.
        withLoading(key = "MarginBalanceDetailFragment::validate") {
            if (vm.validateButtonTap()) {
                // If both subjects hold no value, the tap returns without starting an order and
                // without showing an error.
                val element = vm.repayableElementSubject.evaluateValue().value
                    ?: vm.marginBalanceSubject.evaluateValue().value
                    ?: return@withLoading
                orderInterceptionMixin.startMarginClose(element)
            } else {
                // On a failed check, dispatchCurrent shows the validator's current error against
                // the hosting activity.
                validationErrorHandler.dispatchCurrent(activity)
            }
        }
    }

    /**
     * Runs before the view is built, so the header, update time and rows start from the passed
     * values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Router parameters come in a serializable map under "lgRouterParam".
        val params = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        (params?.get("fetchDatetime") as? Date)?.let { vm.tradeDateSubject.onNextOptional(it) }
        (params?.get("marginBalance") as? IQH49Element)?.let { vm.updateMarginBalance(it) }
    }

    /**
     * Sets up the polling error handling, the order interception and screen-view tracking under
     * this screen's title.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        usePollingSubscriberMixin()
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        useTrackScreenView(kodein, getString(R.string.title_nav_margin_balance_detail))
    }

    override fun onResume() {
        // The polling starts again on each resume.
        super.onResume()
        // The price of the position's stock is polled while the screen is shown.
        subscribeStockPricePolling(vm.stockPriceSubscribeViewModel)
        // The error binding goes into pauseDisposables, so it is released at pause and bound again
        // on the next resume.
        bindToPollingError(vm.stockPriceSubscribeViewModel).addTo(pauseDisposables)
    }
}
