/*
 * Shows a modal multi-select sheet of benefit categories as a scrolling two-column grid of
 * labelled checkboxes. layoutHeader puts a modal toolbar and a thin divider on top. layoutBody
 * builds the scroll view and rebuilds the grid each time the selector's view model emits an item
 * list, with layoutRow filling one row at a time. Each checkbox is tied to the shared selector by
 * an index equal to its category's position in the fixed category list. Its checked state comes
 * from the restored indexes when they exist, and otherwise from the view model's current
 * selection.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewManager
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.labelCheckBoxButton
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForModal
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.ToolbarCustomizer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.UiHost as DslContext
import simplex.laguna.ui.util.ViewBuilder as DslInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyForChildrenWithoutLast
import simplex.laguna.ui.extensions.dismissModal
import simplex.laguna.ui.extensions.flexChild
import simplex.laguna.ui.extensions.horizontalPadding
import simplex.laguna.ui.mixin.FitLayoutController
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.divider
import simplex.laguna.ui.views.select.MultiSelectFragment
import simplex.laguna.ui.style.marginEnd

@SuppressLint("CheckResult")
class BenefitCategoriesFragment : MultiSelectFragment<BenefitCategoryType>(), RxLifecycleHost,
    FitLayoutMixin, UnsavedChangesHost, KodeinAware {

    override val kodein: Kodein by closestKodein()

    override lateinit var rxLifecycleMixin: RxLifecycleMixin
    lateinit var fragmentBoundIdMixin: FragmentBoundIdMixin
    override fun getFitLayout(): FitLayoutController = fragmentBoundIdMixin
    /**
     * The cast means any FitLayoutController other than a FragmentBoundIdMixin throws a
     * ClassCastException here.
     */
    override fun setFitLayout(value: FitLayoutController) { fragmentBoundIdMixin = value as FragmentBoundIdMixin }

    private val closeModalIdLazy = registerFragmentBoundId("closeModal")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no context yet, the safe call leaves the title null.
        title = context?.getString(R.string.search_benefit_form_benefit_categories)
    }

    /**
     * Always false, whatever the checkboxes hold.
     */
    override fun hasUnsavedChanges() = false

    override val dialogTitle: String get() = closeModalIdLazy.value

    /** The indexes restored with the sheet (see [selectingIndexes]); null on first open. */
    private val initialSelectedIndexes: List<Int>? get() = selectingIndexes

    /**
     * The mixins are installed after the base state is loaded, and screen-view tracking is
     * registered last with the tracking title string.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useRxLifecycleMixin()
        useFragmentBoundIdMixin()
        useTrackScreenView(kodein, getString(R.string.tracking_title_search_benefit_content))
    }

    override fun ViewManager.layoutBody() {
        val scrollView = ObservableScrollView(DslInternals.getContext(this))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.flexChild()
        // A height of 0 together with flexChild lets the node's size come from flexing into the
        // sheet's leftover space rather than from its content, which the SCROLL overflow then
        // scrolls.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.mergeStyle { backgroundColorAttr = R.attr.lg_color_background_secondary }

        val column = YogaLayout(DslInternals.getContext(scrollView))
        column.yogaNode.flattenAllowed = true
        column.applyStyle(null)
        column.horizontalPadding()
        column.mergeStyle { paddingBottom = column.context.dip(80) }

        val model = selector.viewModel
        // The subscription sits in destroyViewDisposables, so it ends with the view, and every
        // emission rebuilds the whole grid from scratch.
        destroyViewDisposables.add(model.itemList.subscribe {
            column.removeAllViews()

            // Emptied before the checkboxes are recreated, so indexes from an earlier build do not
            // carry over into this one.
            selector.selectedIndexes.clear()

            // Restored indexes take precedence over the view model's selection. Because the getter
            // reads selectingIndexes again on every emission, later rebuilds see its current
            // value.
            val selectedIndexes = initialSelectedIndexes ?: model.selectedIndexes.someValue()

            // 2列ずつ並べて一覧を表示
            val categories = getAllCategories()

            val delegate = DslContext.createDelegate(column)
            val rows = YogaLayout(DslInternals.getContext(delegate))
            rows.yogaNode.flattenAllowed = true
            rows.applyStyle(null)
            // The 15 categories give 8 rows. Rows 0 to 6 are full, and row 7 holds only
            // SOCIAL_CONTRIBUTIONS, so layoutRow pads it with an empty cell.
            categories.chunked(2).forEachIndexed { rowIndex, row ->
                rows.layoutRow(0, rowIndex, row, selectedIndexes)
            }
            // Adds 10dp below every row except the last.
            rows.applyForChildrenWithoutLast {
                mergeStyle { marginBottom = it.dip(10) }
            }
            DslInternals.addView(delegate, rows)
            categories.size
        })

        // Called only after the subscription is in place, so any item list this refresh makes the
        // model emit gets laid out.
        selector.refresh()

        // The column goes into the scroll view, and the scroll view goes into the body container.
        DslInternals.addView(scrollView, column)
        DslInternals.addView(this, scrollView)
    }

    override fun ViewManager.layoutBodyHeader() {
    }

    override fun ViewManager.layoutHeader() {
        val customizer = ToolbarCustomizer.instance
        val toolbar = customizer.create(DslInternals.getContext(this))
        customizer.bindTitle(toolbar, this@BenefitCategoriesFragment)
        customizer.bindNavigation(toolbar, this@BenefitCategoriesFragment, this@BenefitCategoriesFragment)
        // Passing destroyViewDisposables means whatever the modal customization subscribes to is
        // disposed together with the view.
        customizeToolbarForModal(this@BenefitCategoriesFragment, toolbar, destroyViewDisposables)
        DslInternals.addView(this, toolbar)
        divider(styleOf {
            height = requireActivity().dimen(R.dimen.lg_border_width_thin)
            backgroundColorAttr = R.attr.lg_color_border
        })
    }

    override fun ViewManager.layoutFooter() {
    }

    companion object {
        /**
         * The order here fixes each checkbox's selection index. Reordering the list changes which
         * category a saved index points to.
         */
        private val allCategories = listOf(
            BenefitCategoryType.FOOD,
            BenefitCategoryType.MEAL_TICKET,
            BenefitCategoryType.VOUCHERS,
            BenefitCategoryType.CATALOG_GIFT,
            BenefitCategoryType.TRANSPORTATION_TRAVEL,
            BenefitCategoryType.LIFE,
            BenefitCategoryType.POINT_SERVICE,
            BenefitCategoryType.BEAUTY_FASHION,
            BenefitCategoryType.CULTURE_ENTERTAINMENT,
            BenefitCategoryType.SPORTS,
            BenefitCategoryType.CHILDCARE_NURSING_MEDICAL,
            BenefitCategoryType.FINANCIAL_SERVICES,
            BenefitCategoryType.CALENDAR,
            BenefitCategoryType.LONG_TERM_HOLDING_BENEFITS,
            BenefitCategoryType.SOCIAL_CONTRIBUTIONS
        )

        fun getAllCategories() = allCategories
    }

    fun ViewManager.layoutRow(
        offset: Int, rowIndex: Int, row: List<BenefitCategoryType>, selectedIndexes: List<Int>
    ) {
        val rowView = RowContainer(DslInternals.getContext(this))
        rowView.yogaNode.flattenAllowed = true
        rowView.applyStyle(null)
        rowView.mergeStyle { marginHorizontal = it.dip(FormComponentStyle.innerSpacing) }

        row.forEachIndexed { i, category ->
            val index = offset + (rowIndex * 2) + i
            val cell = ColumnView(DslInternals.getContext(rowView))
            cell.yogaNode.flattenAllowed = true
            cell.applyStyle(null)
            cell.labelCheckBoxButton(
                selector, category, index, selectedIndexes.contains(index),
                VNButtonStyle.labelCheckBoxButtonStyle
            )
            DslInternals.addView(rowView, cell)
        }
        // 2列に満たない行は空のセルで埋める
        for (i in row.size until 2) {
            val cell = ColumnView(DslInternals.getContext(rowView))
            cell.yogaNode.flattenAllowed = true
            cell.applyStyle(null)
            DslInternals.addView(rowView, cell)
        }

        // Adds a 10dp gap after each cell except the last, which keeps the row's right edge flush.
        rowView.applyForChildrenWithoutLast {
            mergeStyle { marginEnd = it.dip(10) }
        }
        DslInternals.addView(this, rowView)
    }

    override fun clearChanges() {
        // The done button: the checks go to the view model before the modal closes.
        selector.resetChanges()
        // Closes the modal only after the selector's changes have been reset.
        dismissModal()
    }
}
