/*
 * A semi-modal sheet where the user narrows the margin balance list by stock, margin type and
 * deposit account type. In onCreate an incoming search condition is read from the router arguments
 * into a MarginBalanceSearchState view model, whose Rx subjects and selects back the form controls
 * built in layoutList. A stock chosen in a separate modal returns through a registered action and
 * is pushed into the stock subject. Confirming returns vm.buildCondition() as the payload, and
 * clearing resets the selections.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.os.Bundle
import android.view.ViewManager

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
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
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.formPickerButton
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.select.rxPickerButtonEnable

class MarginBalanceListSearchConfigFragment : ProjectSemiModalFragment() {
    override var isDismissible = true

    /**
     * Reads listView, so it is valid only after layoutList has run; a missing header or footer
     * counts as 0, e.g. list 600 plus header 120 with no footer gives 720.
     */
    override val contentHeight: Int get() =
        listView.height + (header?.height ?: 0) + (footer?.height ?: 0)

    /**
     * Built fresh on each read, so it reflects whatever the pickers hold at confirm time.
     */
    override val confirmPayload: Any? get() = vm.buildCondition()

    override fun ViewManager.layoutContentView(): YogaLayout = lgView(::YogaLayout) {
        mergeStyle {
            flexGrow = 1.0f
        }

        layoutList()
    }

    override fun onClearClicked() {
        vm.resetSelections()
    }

    /**
     * Created lazily through Kodein and shared by every binding in layoutList.
     */
    val vm by newInstance { MarginBalanceSearchState(kodein) }

    lateinit var listView: YogaLayout
    lateinit var stockSelectModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerRxStateViewModel(vm)

        title2 = context?.getString(R.string.component_search_condition_title)

        // The search condition arrives inside the router parameter map
        vm.applyCondition(
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchCondition")
                    as? MarginBalanceListSearchCondition
        )

        // The returned id is read in layoutList by the stock selector; onCreate runs before the
        // view is built, so the lateinit is set by then. Results that are not a Stock are ignored.
        stockSelectModalId = registerModalFragmentAction("stockSelect") { result ->
            if (result is Stock) {
                vm.stockSubject.onNextOptional(result)
            }
        }
    }

    fun ViewManager.layoutList() {
        listView = lgView(::YogaLayout) {
            mergeStyle {
                backgroundColorAttr = R.attr.lg_color_background

                val borderBuilder = BorderStyle.builder(it)
                borderBuilder.bottomEdge()
                borderBuilder.thinWidth()
                border = borderBuilder.build()
            }

            // Binds the stock row to vm.stockSubject, which the modal action above also feeds.
            layoutFormStockSelect(this@MarginBalanceListSearchConfigFragment, vm.stockSubject, stockSelectModalId)

            formPickerButton(vm.marginTypeSelect, factory = {
                FormPickerButton<SearchMarginType>(it, R.string.margin_balance_list_config_label_margin_order_type)
            }) {
                // The id is set before showPicker so the picker is opened against this button's
                // id.
                this.id = this@MarginBalanceListSearchConfigFragment.getLgViewId("searchMarginTypeSelect")
                showPicker(this@MarginBalanceListSearchConfigFragment, id, ProjectSingleSelectFragment::class.java)
            }

            formPickerButton(vm.depositAccTypeSelect, factory = {
                val button = FormPickerButton<DepositAccType>(it, R.string.margin_balance_list_config_label_divide_account_type)
                // Label and icon are greyed out while the picker is disabled
                button.selectedLabel.applyStyle(disabledLabelStyle)
                button.dropdownIcon.applyStyle(disabledLabelStyle)
                button
            }) {
                // Same pattern as the margin type picker, with its own view id.
                this.id = this@MarginBalanceListSearchConfigFragment.getLgViewId("depositAccTypeSelect")
                showPicker(this@MarginBalanceListSearchConfigFragment, id, ProjectSingleSelectFragment::class.java)

                // The picker is enabled only while hasMultipleAccTypes emits true; the
                // subscription is disposed with the view so it does not outlive it.
                this@MarginBalanceListSearchConfigFragment.vm.hasMultipleAccTypes
                    .subscribe(rxPickerButtonEnable())
                    .addTo(destroyViewDisposables)

                // The whole row is shown or hidden in the Yoga layout by the nonCorporate stream.
                this@MarginBalanceListSearchConfigFragment.vm.nonCorporate
                    .subscribe(yogaVisibility())
                    .addTo(destroyViewDisposables)
            }
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        // Screen tracking is started here, after the base state load.
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_margin_balance_narrow))
    }

    companion object {
        /**
         * Shared by the deposit picker's label and icon: a state set with a negated attribute
         * matches when the view is not enabled, giving the disabled text colour, while the enabled
         * state gives the primary text colour.
         */
        val disabledLabelStyle: StyleRule = styleOf {
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    colorAttr = R.attr.lg_color_disabled_text
                })

                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    colorAttr = R.attr.lg_color_primary_text
                })
            }
        }
    }
}
