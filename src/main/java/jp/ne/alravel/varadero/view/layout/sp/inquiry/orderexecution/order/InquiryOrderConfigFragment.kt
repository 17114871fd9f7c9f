/*
 * Shows a semi-modal sheet where the user edits order search filters: order status, stock, market,
 * trade method and buy/sell. onCreate registers the view model, seeds it from the router's
 * "searchCondition" argument and registers the stock-select modal action. That action's id is read
 * later by layoutList, so onCreate must run before layout. layoutContentView wraps the list built
 * by layoutList, whose height feeds contentHeight. OK validates before confirming, confirmPayload
 * comes from vm.buildCondition(), and Clear calls vm.resetFilters().
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import android.os.Bundle
import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.FormPickerButton
import jp.ne.alravel.varadero.view.components.layoutFormStockSelect
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addSingleSelect

class InquiryOrderConfigFragment : ProjectSemiModalFragment() {
    /**
     * Created through Kodein's newInstance with this fragment's context, and every picker below
     * binds to its subjects.
     */
    val vm: InquiryOrderSearchViewModel by newInstance {
        InquiryOrderSearchViewModel(requireContext(), kodein)
    }

    /**
     * Assigned in onCreate and read by layoutList, so it must be set before the content view is
     * laid out or lateinit access throws.
     */
    lateinit var stockSelectModalId: String
    /**
     * Set only at the end of layoutList, so reading contentHeight before layout throws.
     */
    lateinit var listView: YogaLayout

    override var isDismissible: Boolean = true
    /**
     * A missing header or footer counts as 0, so a 600 list plus a 120 header and no footer gives
     * 720.
     */
    override val contentHeight: Int get() = listView.height + (header?.height ?: 0) + (footer?.height ?: 0)

    /**
     * A getter, so each read rebuilds the condition from the view model's current filter values.
     */
    override val confirmPayload: Any? get() = vm.buildCondition()

    override fun onClearClicked() {
        vm.resetFilters()
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Records a screen view under the inquiry order setting tracking title once state has
        // loaded.
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_order_setting))
    }

    override fun ViewManager.layoutContentView(): YogaLayout {
        val context = ViewBuilder.getContext(this)
        val layout = YogaLayout(context)
        layout.apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)

            mergeStyleWith {
                it.apply {
                    // Lets the container grow to fill the space the sheet gives its content.
                    flexGrow = 1f
                }
            }


            layoutList()
        }
        ViewBuilder.addView(this, layout)
        return layout
    }


    fun ViewManager.layoutList() {
        val context = ViewBuilder.getContext(this)
        val layout = YogaLayout(context)
        layout.apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)

            mergeStyleWith {
                it.apply {
                    backgroundColorAttr = R.attr.lg_color_background
                    // Only the bottom edge gets a thin border.
                    val borderBuilder = BorderStyle.builder(it)
                    borderBuilder.bottomEdge()
                    borderBuilder.thinWidth()
                    border = borderBuilder.build()
                }
            }


            // Each select renders as a FormPickerButton labelled by its string resource and opens
            // a ProjectSingleSelectFragment picker under an id built from a fixed name, so each of
            // the four selects has its own id.
            addSingleSelect(
                vm.orderStatusSelect,
                factory = { FormPickerButton(it, R.string.inquiry_order_config_label_order_status_type) },
                configure = {
                    id = this@InquiryOrderConfigFragment.getLgViewId("orderStatusSelect")

                    showPicker(
                        this@InquiryOrderConfigFragment,
                        id,
                        ProjectSingleSelectFragment::class.java
                    )
                })

            // The stock row writes to vm.stockSubject and uses the modal id registered in
            // onCreate.
            layoutFormStockSelect(this@InquiryOrderConfigFragment, vm.stockSubject, stockSelectModalId)

            addSingleSelect(
                vm.marketSelect,
                factory = { FormPickerButton(it, R.string.inquiry_order_config_label_market_type) },
                configure = {
                    id = this@InquiryOrderConfigFragment.getLgViewId("marketTypeSelect")

                    showPicker(
                        this@InquiryOrderConfigFragment,
                        id,
                        ProjectSingleSelectFragment::class.java
                    )
                })

            addSingleSelect(
                vm.tradeTypeSelect,
                factory = { FormPickerButton(it, R.string.inquiry_order_config_label_trade_method_type)},
                configure = {
                    id = this@InquiryOrderConfigFragment.getLgViewId("tradeMethodTypeSelect")
                    showPicker(
                        this@InquiryOrderConfigFragment,
                        id,
                        ProjectSingleSelectFragment::class.java
                    )
                })

            addSingleSelect(
                vm.buySellSelect,
                factory = { FormPickerButton(it, R.string.inquiry_order_config_label_buy_sell_type) },
                configure = {
                    id = this@InquiryOrderConfigFragment.getLgViewId("buySellTypeSelect")
                    showPicker(
                        this@InquiryOrderConfigFragment,
                        id,
                        ProjectSingleSelectFragment::class.java
                    )
                })
        }
        ViewBuilder.addView(this, layout)
        listView = layout
    }

    /**
     * Lazy, so the handler is built only on the first failed validation.
     */
    private val validationErrorHandler by lazy {
        ValidationErrorHandler(vm.validator)
    }

    override fun onOkClicked() {
        // A failed validation dispatches the current error to the activity and leaves the sheet
        // open, so super.onOkClicked runs only when validation passes.
        if (!vm.validate()) {
            validationErrorHandler.dispatchCurrent(activity)
            return
        }

        super.onOkClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before applyCondition, so the view model is attached before the incoming
        // condition is applied.
        registerRxStateViewModel(vm)

        title2 = context?.getString(R.string.component_search_condition_title)

        // Router params arrive as a map under "lgRouterParam", and a missing map, key or wrong
        // type passes null to applyCondition.
        val condition =
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchCondition") as? OrderSearchCondition
        vm.applyCondition(condition)

        // Pushes a stock chosen in the stock select modal into the view model.
        val stockSelectAction = { f: Any? ->
            if (f is Stock) {
                vm.stockSubject.onNextOptional(f)
            }
        }

        // The returned id is kept in stockSelectModalId for layoutList to pass to the stock
        // select.
        stockSelectModalId = registerModalFragmentAction("stockSelect", stockSelectAction)
    }
}
