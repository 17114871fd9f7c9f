/*
 * Builds the contents of the close form's collapsible account info area inside a form group, one
 * row per figure, each made by the fragment's layoutMarginOrderSellAccountOtherInfoCell. The
 * area's height animation is bound to vm.accordion under the key this class is given. That
 * binding, like each cell's text subscription, is released with the fragment's
 * destroyViewDisposables. Margin power and maintenance ratio are always shown, both derived from
 * iqh64Response. The third row depends on the side of the order.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.dto.extensions.newMarginPower
import jp.ne.alravel.varadero.dto.extensions.realMarginMainteRatio
import jp.ne.alravel.varadero.dto.extensions.stockBuyingPower
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import simplex.laguna.core.rx.numberFormatOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.util.DimensionUtils

internal class MarginOrderSellAccountOtherInfoLayout(
        private val fragment: AbstractMarginOrderCloseEntryFragment<*>,
        private val accordionKey: String
) : Function1<YogaLayout, Unit> {
    override fun invoke(yogaLayout: YogaLayout) {
        yogaLayout.lgFormGroup {
            val vm = fragment.vm

            // 180dp is converted to pixels and passed as the animation's size. The key must be the
            // same one the enclosing accordion area uses, which the fragment passes as
            // accountInfo.
            this.addAccordionAnimation(
                    vm.accordion,
                    accordionKey,
                    DimensionUtils.dpToPx(context, 180)
            ).addTo(fragment.destroyViewDisposables)

            // margin power
            val marginPower = vm.iqh64Response.newMarginPower().amountFormat()
            fragment.layoutMarginOrderSellAccountOtherInfoCell(
                    this,
                    R.string.margin_order_close_entry_margin_power,
                    marginPower,
                    R.string.unit_yen
            )

            // maintain rate
            val maintainRate = vm.iqh64Response.realMarginMainteRatio()
            fragment.layoutMarginOrderSellAccountOtherInfoCell(
                    this,
                    R.string.margin_order_close_entry_maintain_rate,
                    maintainRate.numberFormatOptional(),
                    R.string.unit_percent
            )

            // When isBuy is true the row shows the available amount in shares from nominalBalance;
            // any other side shows the stock buying power from iqh64Response in yen.
            if (vm.orderViewType.isBuy()) {
                // available amount
                fragment.layoutMarginOrderSellAccountOtherInfoCell(
                        this,
                        R.string.margin_order_close_entry_available_amount,
                        vm.nominalBalance.amountFormat(),
                        R.string.unit_stock
                )
            } else {
                // stock margin power
                val stockMarginPower = vm.iqh64Response.stockBuyingPower()
                fragment.layoutMarginOrderSellAccountOtherInfoCell(
                        this,
                        R.string.margin_order_close_entry_stock_margin_power,
                        stockMarginPower.amountFormat(),
                        R.string.unit_yen
                )
            }

        }
    }
}
