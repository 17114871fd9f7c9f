/*
 * Builds the confirmation form for a new standard margin order and creates the view model for that
 * screen. layoutFormBody lays out the same row sequence as the day-margin confirmation. It puts
 * every row between two separators in one Yoga layout and then attaches that layout. createVm
 * needs a StockOrderViewParam with an order view type under the router argument key, and stops
 * with an Error otherwise.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import android.view.ViewManager
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addSeparator

/**
 * 制度信用新規建て注文 注文入力確認
 */
class MarginOrderNewConfirmFragment : StockOrderConfirmFragment<MarginOrderNewConfirmViewModel>() {

    override fun ViewManager.layoutFormBody() {
        // The call order inside apply is the on-screen row order.
        val view = YogaLayout(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyle(null)
            addSeparator(style = OrderViewStyle.separatorStyle)
            layoutOrderConditionType()
            layoutOrderMarketType()
            layoutTradeType()
            layoutAmount()
            layoutPrice()
            layoutTriggerPrice()
            layoutReservePrice()
            // These three calls go to the private aliases below, which draw the account-type,
            // execution-condition and payment-reservation rows.
            layoutOrderQuantity()
            layoutOrderPrice()
            layoutExpired(false)
            layoutOrderNote()
            addSeparator(style = OrderViewStyle.separatorStyle)
            layoutSkipConfirmation()
            layoutDisclaimer()
        }
        // The finished layout is handed to the receiver only once it is fully built.
        ViewBuilder.attachLayout(this, view)
    }

    /**
     * 画面制御用ViewModel生成
     *
     * @param kodein Kodein
     * @return 制度信用新規建て注文入力 画面制御用ViewModel
     */
    override fun createVm(kodein: Kodein): MarginOrderNewConfirmViewModel {
        // A safe cast, so a wrong type gives null instead of a ClassCastException.
        val res: StockOrderViewParam? =
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        val orderViewType = res?.orderViewType
        if (orderViewType != null) {
            return MarginOrderNewConfirmViewModel(requireContext(), kodein, orderViewType)
        } else {
            // This is reached when the arguments, the parameter or its orderViewType is null.
            throw Error("MarginOrderNewConfirmFragment.initializeViewModel No Response Error.")
        }
    }

    // ---- Rows the layout above calls under these names ----

    /** The account the new position goes to. */
    private fun ViewManager.layoutOrderQuantity() = layoutAccountType()

    /** The execution condition of the order price. */
    private fun ViewManager.layoutOrderPrice() = layoutExecCondType()

    /** The settlement reservation placed with the order. */
    private fun ViewManager.layoutOrderNote() = layoutPaymentReserveArea()
}
