/*
 * Creates the standard margin close confirmation view model from the route parameter in the
 * fragment arguments, using its order view type unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein

class MarginOrderCloseConfirmFragment :
    AbstractMarginOrderCloseConfirmFragment<MarginOrderCloseConfirmViewModel>() {

    override fun createVm(kodein: Kodein): MarginOrderCloseConfirmViewModel {
        val params = this.arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam

        // A missing, wrongly typed or type-less parameter throws an Error instead of building a
        // view model.
        if (params == null || params.orderViewType == null) {
            throw Error("MarginOrderCloseConfirmFragment.initializeViewModel No Response Error.")
        }
        return MarginOrderCloseConfirmViewModel(
            this.requireContext(),
            kodein, params.orderViewType!!
        )
    }
}
