/*
 * Shows a semi-modal search-condition form for the margin balance summary, built from Yoga layouts
 * over a view model holding the stock, margin type and deposit account selections. onCreate
 * registers the view model and loads any condition passed in the router arguments. It also
 * registers the stock-select modal action, whose id the layout needs later. The list layout stores
 * itself in listView, which contentHeight reads to size the modal. Confirming returns the view
 * model's built condition as payload, and clearing resets the view model.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.os.Bundle
import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SearchMarginType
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
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addPicker

class MarginBalanceSummarySearchConfigFragment : ProjectSemiModalFragment() {

    /**
     * Assigned in onCreate and passed to the stock select row, so layoutList must run after
     * onCreate or reading this throws.
     */
    lateinit var stockSelectModalId: String

    /**
     * Set at the end of layoutList; contentHeight throws if it is read before the layout is built.
     */
    lateinit var listView: YogaLayout

    val vm: MarginBalanceSummarySearchConfigViewModel by newInstance { MarginBalanceSummarySearchConfigViewModel(kodein) }

    // Override

    override val confirmPayload: Any? get() = vm.buildSearchCondition()

    /**
     * Header and footer count as 0 when absent; e.g. a 600px list with a 100px header and no
     * footer gives 700.
     */
    override val contentHeight: Int get() = listView.height + (header?.height ?: 0) + (footer?.height ?: 0)

    override var isDismissible: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerRxStateViewModel(vm)
        title2 = context?.getString(R.string.component_search_condition_title)
        // The condition is read from the serialized map under lgRouterParam, key searchCondition;
        // any missing or mistyped step passes null instead.
        vm.applyCondition((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchCondition") as? MarginBalanceSummarySearchCondition)

        // Results from the stock selection modal are ignored unless they are a Stock, which is
        // then pushed into the view model's stock subject.
        stockSelectModalId = registerModalFragmentAction(key = "stockSelect") {
            if (it is Stock) {
                vm.searchStockSubject.onNextOptional(it)
            }
        }
    }

    /**
     * Wraps the list in a container with flexGrow 1 so it can fill the content area.
     */
    override fun ViewManager.layoutContentView(): YogaLayout {
        val layout = YogaLayout(ViewBuilder.createContext(this))
        layout.yogaNode.flattenAllowed = true
        layout.mergeStyle(null)
        layout.mergeStyleWith { flexGrow = 1F }
        layout.layoutList()
        ViewBuilder.addView(this, layout)
        return layout
    }

    override fun onClearClicked() {
        vm.reset()
    }

    override fun onLoadState(loadableValue: Bundle?) {
        super.onLoadState(loadableValue)
        // Screen-view tracking is sent each time state is loaded, using the tracking title string
        // resource.
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_margin_balance_narrow))
    }

    // Layout

    fun ViewManager.layoutList() {
        val layout = YogaLayout(ViewBuilder.createContext(this))
        layout.yogaNode.flattenAllowed = true
        layout.mergeStyle(null)
        // Background comes from the theme background attribute, with a thin bottom border.
        layout.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_background
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.bottomEdge()
            borderBuilder.thinWidth()
            border = borderBuilder.build()
        }
        layout.layoutFormStockSelect(this@MarginBalanceSummarySearchConfigFragment, vm.searchStockSubject, stockSelectModalId)
        // Each picker gets a fragment-scoped view id and uses showPicker with
        // ProjectSingleSelectFragment, keyed by that id.
        layout.addPicker(vm.marginTypeSelect, button = { FormPickerButton<SearchMarginType>(it, R.string.margin_balance_list_config_label_margin_order_type) }) {
            id = this@MarginBalanceSummarySearchConfigFragment.lgViewId("searchMarginTypeSelect")
            showPicker(this@MarginBalanceSummarySearchConfigFragment, id, ProjectSingleSelectFragment::class.java)
        }
        layout.addPicker(vm.depositAccSelect, button = { FormPickerButton<DepositAccType>(it, R.string.margin_balance_list_config_label_divide_account_type) }) {
            id = this@MarginBalanceSummarySearchConfigFragment.lgViewId("depositAccTypeSelect")
            showPicker(this@MarginBalanceSummarySearchConfigFragment, id, ProjectSingleSelectFragment::class.java)
        }
        // The layout is added to the parent before listView is assigned; contentHeight relies on
        // listView afterwards.
        ViewBuilder.addView(this, layout)
        listView = layout
    }

}
