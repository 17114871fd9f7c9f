/*
 * Confirmation form for a benefit cross order, made of two linked orders. layoutFormBody builds
 * one YogaLayout from top to bottom: a separator, the common cross area, a fixed buy row and a
 * second-order row, the estimated execution price, the settlement reserve area, the
 * skip-confirmation control and the disclaimer. The amounts and the second trade type are read
 * from list entries 0 and 1 of vm.ith05ResponseSubject, so these rows update when that response
 * arrives. createVm supplies the view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross

import android.view.ViewManager
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addSeparator

class StockOrderBenefitCrossConfirmFragment : StockOrderConfirmFragment<StockOrderBenefitCrossConfirmViewModel>() {
    override fun ViewManager.layoutFormBody() {
        val layout = YogaLayout(ViewBuilder.getContext(this))
        layout.getYogaNode().flattenAllowed = true
        layout.apply {
            mergeStyle(null)
            addSeparator(style = OrderViewStyle.separatorStyle)

            layoutCrossOrderCommonArea(true)

            // 1つ目の注文(買い)
            addCrossOrderRow(stringSubject(TradeType.STOCK_BUY.toEnumString(context)),
                    yenText = vm.ith05ResponseSubject.mapOptional { it?.estGrossAmtForList(0) }.numberFormat().unitYen(context))

            // 2つ目の注文
            vm.ith05ResponseSubject.mapOptional { it?.tradeTypeForList(1)?.toEnumString(context) }
                .mapDefault().let {
                    // Unlike the first row, whose label is fixed to STOCK_BUY, this label comes
                    // from the response's trade type at index 1. The row is drawn without a border
                    // because a separator follows the rows below.
                    addCrossOrderRow(it,
                            yenText = vm.ith05ResponseSubject.mapOptional { it?.estGrossAmtForList(1) }.numberFormat().unitYen(context),
                            showBorder = false)
                }

            // 注文執行想定価格(単価)
            layoutCrossOrderEstimateExecutionPrice(false)

            // The settlement reserve area goes after the price block and before the closing
            // separator, keeping the order details together.
            layoutBenefitCrossSettlementReserveArea()

            addSeparator(style = OrderViewStyle.separatorStyle)
            layoutSkipConfirmation()
            layoutDisclaimer()
        }
        // The layout is attached to the ViewManager only after all its children have been added.
        ViewBuilder.addView(this, layout)
    }

    override fun createVm(kodein: Kodein): StockOrderBenefitCrossConfirmViewModel {
        return StockOrderBenefitCrossConfirmViewModel(requireContext(), kodein)
    }
}
