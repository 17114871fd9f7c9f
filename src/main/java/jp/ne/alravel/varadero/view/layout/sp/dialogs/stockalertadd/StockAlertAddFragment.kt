/*
 * Screen for registering a new price alert on one stock. onCreate builds an empty alert for the
 * symbol passed in the router arguments and hands it to the view model. createView lays out the
 * stock info and entry form in a scroll area, with a footer button and a loading overlay. The
 * button runs saveStockAlert, which checks the input, saves, then shows a toast and closes the
 * modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.utils.resource.formatMessage
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.extensions.layoutFooterButton
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.newInstance
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.growVertical
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

class StockAlertAddFragment : AbstractStockAlertFragment<StockAlertAddViewModel>(),ToolbarHost {

  /**
   * Passed to the view model when the alert is saved.
   */
  val screenId: ScreenId = ScreenId.O051

  override val viewModel: StockAlertAddViewModel by newInstance {
    StockAlertAddViewModel(requireContext(), kodein)
  }

  /**
   * Both failure paths, invalid input checked locally and a false result from the save, show the
   * current validation error to the activity.
   */
  fun saveStockAlert(){
    if (viewModel.isValid()) {
      launch {
        val result = viewModel.saveStockAlert(screenId)
        if (!result) {
            validationErrorHandler.dispatchCurrent(requireActivity())
            // Leaving here skips the toast and keeps the modal open so the user can correct the
            // entry.
            return@launch
        }


        activity?.showProjectToast(
            formatMessage(R.string.M9064)
        )
          // Closing comes only after the toast, on a successful save.
          closeModal()
        }


      } else {
      validationErrorHandler.dispatchCurrent(requireActivity())
    }

  }

  override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    customizeToolbarForClosableModel(toolbar)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Missing arguments, a value of another type, or no symbol key all leave the symbol null. An
    // alert is still created with that null symbol.
    val param = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
    val symbol = param?.get("symbol") as? Symbol
    val stockAlert = StockAlert().apply {
        this.symbol = symbol
      }


    // The new alert is given to the view model before state is loaded from the bundle.
    // Registration follows both steps.
    viewModel.setStockAlert(stockAlert)
    viewModel.loadState(savedInstanceState)

    registerRxStateViewModel(viewModel)
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)

    // Screen tracking is started after the base class has loaded state.
    useTrackScreenView(kodein, getString(R.string.tracking_title_alert_register))
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Pairs with loadState in onCreate, so the view model's state survives recreation.
    viewModel.saveState(outState)
  }

  override fun createView(ui: UiHost<Fragment>): FitSizeLayout {
    val rule = ViewStyle.fragmentContainer
    val root = FitSizeLayout(ViewBuilder.getContext(ui))
    root.getYogaNode().flattenAllowed = true
    root.mergeStyle(rule)
    root.applyPaddingTop()
    setupRootView(root)

    val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
    scrollView.getYogaNode().flattenAllowed = true
    scrollView.mergeStyle(null)
    // Height 0 with growth lets the scroll area take the space left between the top padding and
    // the footer; overflow SCROLL lets the content scroll inside it.
    scrollView.getYogaNode().flattenAllowed = true
    scrollView.growVertical()
    scrollView.getYogaNode().setHeight(0f)
    scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
    scrollView.growVertical()
    scrollView.id = getLgViewId("scrollView")

    val content = YogaLayout(ViewBuilder.getContext(scrollView))
    content.getYogaNode().flattenAllowed = true
    content.mergeStyle(null)
    // The alert's stock (or index) with its price above the entry, as the base class lays it out.
    content.layoutInfoView()
    // The entry form follows the info view inside the same scrolled content.
    layoutEntryView(content)
    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(root, scrollView)

    val footerTitle = getString(R.string.stock_alert_add_button_footer_button_title)
    // The footer sits outside the scroll area, so it stays in place while the form scrolls.
    root.layoutFooterButton(footerTitle) {
      exclusiveOnClick { saveStockAlert() }
    }

    val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
    loadingView.getYogaNode().flattenAllowed = true
    loadingView.mergeStyle(null)
    // The overlay's visibility follows the fragment's loading state. It is added to root after the
    // footer.
    loadingHost().bind(loadingView.loadingVisible)
    ViewBuilder.addView(root, loadingView)
    // The finished root is attached to the host and also returned.
    ViewBuilder.addView(ui, root)
    return root
  }
}
