/*
 * Shows the last step of an order cancellation and reports it to tracking. onCreate copies the
 * order input from the router argument into the view model, then logs a trade event keyed by that
 * input. onResume logs a screen view each time the screen comes back to the foreground.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.os.Bundle
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.toEnumString

class OrderCancelCompleteFragment : BaseOrderCompleteFragment<OrderCancelCompleteViewModel>() {
  //region Override Methods
  override fun createViewModel(kodein: Kodein) = OrderCancelCompleteViewModel(requireContext(), kodein)
  //endregion

  //region LifeCycle Methods
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (this.arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam)?.let {
      vm.orderInput = it.changeOrderInput
    }
    // This runs after orderInput is set so that the identifier can use it. With no input, the
    // string template renders the nulls as text, giving "null.null".
    trackingUtil.logTrade(
            getString(R.string.tracking_category_cancel_order),
            gaEventAction = null,
            params = null,
            identifier = "${vm.orderInput?.dscrCD}.${vm.orderInput?.marketCD?.toEnumString(requireContext())}"
    )
  }

  override fun onResume() {
    super.onResume()
    trackingUtil.logScreenView(vm.getTrackingTitle(requireContext()),OrderCancelCompleteFragment::class.java.simpleName)
  }
  //endregion

  //region Injection
  private val trackingUtil by instance<TrackingUtil>()
  //endregion
}
