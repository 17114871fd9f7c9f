/*
 * Builds the confirmation form for a new day-margin order and creates the view model for that
 * screen. layoutFormBody stacks the order rows between two separators into a single Yoga layout,
 * then attaches that layout to the receiving ViewManager. createVm builds the view model from the
 * order view type found in the fragment arguments, and fails hard when that type is missing.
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
 * 新規建て株式注文 注文入力確認
 */
class DayMarginOrderNewConfirmFragment : StockOrderConfirmFragment<DayMarginOrderNewConfirmViewModel>() {

    override fun ViewManager.layoutFormBody() {
        // Rows appear top to bottom in the order they are called inside apply, so moving a call
        // moves its row on screen.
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
            // layoutOrderQuantity, layoutOrderPrice and layoutOrderNote are the private aliases at
            // the end of this class. They draw the account-type, execution-condition and
            // payment-reservation rows.
            layoutOrderQuantity()
            layoutOrderPrice()
            layoutExpired(false)
            layoutOrderNote()
            addSeparator(style = OrderViewStyle.separatorStyle)
            layoutSkipConfirmation()
            layoutDisclaimer()
        }
        // The layout is attached only after every row has been added inside apply.
        ViewBuilder.attachLayout(this, view)
    }

    /**
     * 画面制御用ViewModel生成
     * @param kodein Kodein
     * @return 信用新規建て注文入力 画面制御用ViewModel
     */
    override fun createVm(kodein: Kodein): DayMarginOrderNewConfirmViewModel {
        // Missing arguments, a missing key and a value of another type all end up as null here.
        val res: StockOrderViewParam? =
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        val orderViewType = res?.orderViewType
        if (orderViewType != null) {
            return DayMarginOrderNewConfirmViewModel(requireContext(), kodein, orderViewType)
        } else {
            // This is an Error rather than an Exception, so handlers that catch Exception will not
            // catch it.
            throw Error("DayMarginOrderNewConfirmFragment.initializeViewModel No Response Error.")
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
