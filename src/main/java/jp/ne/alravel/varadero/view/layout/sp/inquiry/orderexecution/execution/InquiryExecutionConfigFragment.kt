/*
 * Builds a semi-modal sheet for editing execution search conditions, with a stock selector and a
 * market picker backed by InquiryExecutionConfigViewModel. onCreate loads the incoming
 * "searchCondition" router param into the view model and registers the stock-select modal action.
 * layoutList reads stockSelectModalId, which is only assigned in onCreate, so the content must be
 * laid out after onCreate. Confirming hands back a condition built from the view model, and
 * clearing resets the view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import simplex.laguna.ui.views.bindSelectModal
import android.os.Bundle
import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.ExecutionSearchCondition
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.FormPickerButton
import jp.ne.alravel.varadero.view.components.layoutFormStockSelect
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.addEnumSelectPicker
import simplex.laguna.ui.views.lgView

class InquiryExecutionConfigFragment : ProjectSemiModalFragment() {
  lateinit var listView: YogaLayout
  lateinit var stockSelectModalId: String

  val vm by newInstance {
    InquiryExecutionConfigViewModel(requireContext(), kodein)
  }

  /**
   * Backing flag for isDismissible; it starts true.
   */
  private var enabled = true;

  // Height of the list plus the optional header and footer
  override val contentHeight: Int
    get() = listView.height + (header?.height ?: 0) + (footer?.height ?: 0)

  override var isDismissible: Boolean
    get() = enabled
    set(value) { enabled = value }

  /**
   * Each read builds a new ExecutionSearchCondition from the view model's current state.
   */
  override val confirmPayload: Any
    get() = vm.buildCondition()

  /**
   * The outer container grows to fill the sheet and holds only the form list.
   */
  override fun ViewManager.layoutContentView(): YogaLayout {
    return lgView(::YogaLayout) {
      mergeStyle {
        flexGrow = 1f
      }
      layoutList()
    }
  }

  fun ViewManager.layoutList() {
    // Kept in listView so that contentHeight can measure it.
    listView = lgView(::YogaLayout) {
      mergeStyle {
        backgroundColorAttr = R.attr.lg_color_background
        border = BorderStyle.builder(it).apply {
          bottomEdge()
          thinWidth()
        }.build()
      }
      // The stock row opens the modal registered in onCreate, and a chosen Stock comes back
      // through that action into vm.stockSubject.
      layoutFormStockSelect(this@InquiryExecutionConfigFragment, vm.stockSubject, stockSelectModalId)
      addEnumSelectPicker(vm.marketViewModel, pickerFactory = {
        FormPickerButton(it, R.string.inquiry_execution_config_title_market)
      }) {
        // The picker gets a fixed lg view id, and bindSelectModal ties that id to a single-select
        // modal.
        id = this@InquiryExecutionConfigFragment.getLgViewId("marketSelect")
        bindSelectModal(this@InquiryExecutionConfigFragment, id, ProjectSingleSelectFragment::class.java)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    registerRxStateViewModel(vm)
    title2 = context?.getString(R.string.component_search_condition_title)
    // Missing or wrongly typed arguments give null, which setCondition turns into no stock and
    // market index -1.
    vm.setCondition((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchCondition") as? ExecutionSearchCondition)
    stockSelectModalId = registerModalFragmentAction("stockSelect") {
      // Only a Stock result is handled; any other payload is ignored.
      when (it) {
        is Stock -> {
          vm.stockSubject.onNextOptional(it)
        }
      }
    }
  }

  /**
   * Clearing goes to no stock and the ALL market, not back to the condition the sheet opened with.
   */
  override fun onClearClicked() {
    vm.reset()
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_execution_setting))
  }
}
