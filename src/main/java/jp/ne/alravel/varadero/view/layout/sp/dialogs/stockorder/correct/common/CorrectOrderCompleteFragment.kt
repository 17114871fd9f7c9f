/*
 * Completion screen shown after a stock order correction. It creates a
 * CorrectOrderCompletePresenter as its view model, copies the correction input from the router
 * arguments into it, and logs tracking events. onCreate must assign changeOrderInput before the
 * trade log, because the log identifier is built from it. onDestroy logs a screen view only when
 * the view type yields a title.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.os.Bundle
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.toEnumString

class CorrectOrderCompleteFragment : BaseOrderCompleteFragment<CorrectOrderCompletePresenter>() {
    override fun createViewModel(kodein: Kodein): CorrectOrderCompletePresenter {
        return CorrectOrderCompletePresenter(requireContext(), kodein)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A safe cast is used, so missing or differently typed arguments leave changeOrderInput
        // null, and the identifier then reads "null.null".
        val param = arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        param?.let { vm.changeOrderInput = it.changeOrderInput }
        // トレース(START)
        trackingUtil.logTrade(getString(R.string.tracking_category_correct_order)
                , gaEventAction = null
                , params = null
                , identifier = "${vm.changeOrderInput?.dscrCD}.${vm.changeOrderInput?.marketCD?.toEnumString(requireContext())}"
        )
        // トレース(END)
}

    override fun onDestroy() {
        super.onDestroy()

        // If viewType is unset or returns no title, no screen view is logged.
        vm.viewType?.orderCorrectCompleteTrackingTitle(requireContext())?.let {
            // トレース(START)
            trackingUtil.logScreenView(it, this.javaClass.simpleName)
            // トレース(END)
        }
    }

    private val trackingUtil: TrackingUtil by instance()
}
