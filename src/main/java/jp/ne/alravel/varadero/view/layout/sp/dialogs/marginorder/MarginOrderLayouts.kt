package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder

import android.view.ViewManager
import androidx.annotation.StringRes
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.extensions.newMarginPower
import jp.ne.alravel.varadero.dto.extensions.realMarginMainteRatio
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.unitPercent
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.components.layoutAccordionButton
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.MarginOrderSellAccountOtherInfoLambda
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder

// Rows the margin order screens (new, close, correct) share; each screen calls them through
// members of its own under the names its layouts use.

/**
 * A collapsible area: a title row with the open/close button of [key], then the content that
 * [body] builds; the whole area shows while [visible] holds true.
 */
fun BaseOrderFragment<*>.layoutAccordionArea(
    manager: ViewManager,
    key: String,
    @StringRes titleRes: Int,
    visible: Observable<Boolean>,
    body: YogaLayout.() -> Unit
): YogaLayout {
    val area = YogaLayout(ViewBuilder.getContext(manager))
    area.getYogaNode().flattenAllowed = true
    area.mergeStyle(null)
    with(area) {
        layoutFormRow(getString(titleRes), addDivider = false) {
            layoutAccordionButton(vm.accordion, key).addTo(destroyViewDisposables)
        }
    }
    val content = YogaLayout(ViewBuilder.getContext(area))
    content.getYogaNode().flattenAllowed = true
    content.mergeStyle(null)
    content.body()
    ViewBuilder.addView(area, content)
    visible.subscribe(area.yogaVisibility()).addTo(destroyViewDisposables)
    ViewBuilder.addView(manager, area)
    return area
}

/**
 * Header of the close forms: the position's nominal, the nominal already ordered and the
 * unrealized profit or loss.
 */
fun BaseOrderFragment<*>.layoutMarginOrderCloseAccountInfo(
    manager: ViewManager,
    nominal: Observable<RxOptional<BigDecimal>>,
    orderNominal: Observable<RxOptional<BigDecimal>>,
    unrealizedPL: Observable<RxOptional<BigDecimal>>
) = with(manager) {
    layoutRow(getString(R.string.margin_balance_list_header_trade_quantity)) {
        nominal.amountFormat().subscribe(text()).addTo(destroyViewDisposables)
    }
    layoutRow(getString(R.string.margin_balance_list_header_order_quantity)) {
        orderNominal.amountFormat().subscribe(text()).addTo(destroyViewDisposables)
    }
    layoutRow(getString(R.string.margin_balance_list_header_unrealized_pl), addDivider = false) {
        unrealizedPL.numberFormat(0, true).unitYen(context).subscribe(text()).addTo(destroyViewDisposables)
    }
}

/** Header of the new-margin forms: the new margin power and the maintenance ratio. */
fun BaseOrderFragment<*>.layoutMarginOrderAccountInfo(
    viewManager: ViewManager,
    tradingPowerResult: Observable<RxOptional<IQH64Response>>
) = with(viewManager) {
    layoutRow(getString(R.string.margin_order_close_entry_margin_power)) {
        tradingPowerResult.newMarginPower().amountFormat().unitYen(context).subscribe(text()).addTo(destroyViewDisposables)
    }
    layoutRow(getString(R.string.margin_order_close_entry_maintain_rate), addDivider = false) {
        tradingPowerResult.realMarginMainteRatio().numberFormat().unitPercent(context)
            .subscribe(text()).addTo(destroyViewDisposables)
    }
}

/**
 * The stock's margin conditions for a new sell (selling balance, loan limit, loan rate), under an
 * accordion shown while [visible] holds true.
 */
fun BaseOrderFragment<*>.layoutMarginSummary(
    manager: ViewManager,
    tradeStock: Observable<RxOptional<TradeStock>>,
    visible: Observable<Boolean>
) = layoutAccordionArea(manager, "marginSummary", R.string.margin_order_new_entry_margin, visible) {
    MarginOrderSellAccountOtherInfoLambda(this@layoutMarginSummary, false, "marginSummary", tradeStock.unwrap()).invoke(this)
}
