package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.os.Bundle
import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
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
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.util.ViewBuilder as LgViewInternals
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.layoutFormPickerSimple
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.thin

class StockBalanceListConfigFragment : ProjectSemiModalFragment() {

    lateinit var listView: YogaLayout

    val vm: StockBalanceListConfigViewModel by newInstance {
        StockBalanceListConfigViewModel(requireContext(), kodein)
    }

    lateinit var stockSelectModalId: String

    companion object {

        // Label color that follows the enabled state of the view
        val disabledLabelStyle: StyleRule = styleOf {
            val states = StateStyleList().apply {
                // A negative attribute matches when the state is absent, so this entry applies to
                // disabled views. The enabled entry follows it.
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_disabled_text)
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                })
            }
            setStateStyleList(states)
        }
    }

    override var isDismissible = true
    /**
     * This reads the lateinit listView, so it is only valid after layoutList has run. A missing
     * header or footer counts as 0, e.g. list 400 + header 60 + no footer = 460.
     */
    override val contentHeight: Int
        get() {
            val listHeight = listView.height
            val headerHeight = header?.height ?: 0
            return listHeight + headerHeight + (footer?.height ?: 0)
        }

    /**
     * The payload returned on confirm is the condition the view model builds from the current
     * selections.
     */
    override val confirmPayload: Any? get() = vm.buildCondition()

    override fun ViewManager.layoutContentView(): YogaLayout {
        val viewContext = LgViewInternals.getContext(this)
        val view = YogaLayout(viewContext)
        view.getYogaNode().flattenAllowed = true

        view.mergeStyle(null)
        view.mergeStyleWith {
            setFlexGrow(1.0f)
        }

        view.layoutList()
        LgViewInternals.addView(this, view)
        return view
    }

    override fun onClearClicked() {
        vm.reset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerRxStateViewModel(vm)

        title2 = context?.getString(R.string.component_search_condition_title)

        @Suppress("UNCHECKED_CAST")
        val param = arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>
        val condition = param?.get("searchCondition") as? StockBalanceListSearchCondition
        vm.applyCondition(condition)

        // Must run before the layout is built, because layoutList reads this lateinit id for the
        // stock selector. Results that are not a Stock are ignored.
        stockSelectModalId = registerModalFragmentAction("stockSelect") { selected ->
            if (selected is Stock) {
                vm.selectedStock.onNextOptional(selected)
            }
        }
    }

    fun ViewManager.layoutList() {
        val viewContext = LgViewInternals.getContext(this)
        val view = YogaLayout(viewContext)
        view.getYogaNode().flattenAllowed = true

        view.mergeStyle(null)
        view.mergeStyleWith {
            setBackgroundColorAttr(R.attr.lg_color_background)
            val border = BorderStyle.builder(it)
            border.bottom()
            border.thin()
            setBorder(border.build())
        }

        view.layoutFormStockSelect(this@StockBalanceListConfigFragment, vm.selectedStock, stockSelectModalId)

        view.layoutFormPickerSimple(
                vm.accTypeSelect,
                createButton = {
                    FormPickerButton<DepositAccType>(it, R.string.stock_balance_list_acc_type)
                            .apply {
                                // The label and icon grey out with the button's enabled state,
                                // which accTypeSelectable drives below.
                                selectedLabel.mergeStyle(disabledLabelStyle)
                                dropdownIcon.mergeStyle(disabledLabelStyle)
                            }
                }) {
            id = this@StockBalanceListConfigFragment.getLgViewId("dateSelect")

            showPicker(
                    this@StockBalanceListConfigFragment,
                    id,
                    ProjectSingleSelectFragment::class.java
            )

            // This subscription and the next are added to destroyDisposables, so they are released
            // with the fragment rather than the view.
            this@StockBalanceListConfigFragment.vm.accTypeSelectable
                    .subscribe(rxPickerButtonEnable())
                    .addTo(this@StockBalanceListConfigFragment.destroyDisposables)

            // The account-type row's visibility follows nonCorporation.
            this@StockBalanceListConfigFragment.vm.nonCorporation
                    .subscribe(yogaVisibility())
                    .addTo(this@StockBalanceListConfigFragment.destroyDisposables)
        }

        LgViewInternals.addView(this, view)
        // contentHeight depends on this assignment.
        listView = view
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_stock_balance_narrow))
    }
}
