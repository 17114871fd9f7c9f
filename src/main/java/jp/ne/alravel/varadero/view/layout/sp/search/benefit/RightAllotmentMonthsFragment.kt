/*
 * Shows a modal multi-select list of right-allotment month types as a grid of labelled checkbox
 * buttons, three per row, in a scrolling body under a toolbar. The body subscribes to the selector
 * model's item list and rebuilds every row on each emission, pre-checking cells from the pending
 * selection or, failing that, the model's saved indexes. Each button gets its flat item index, so
 * row layout and selection agree on positions. onLoadState installs the Rx lifecycle and
 * fragment-bound id mixins that the fit layout and dialog title depend on.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.os.Bundle
import android.view.ViewManager
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.RightAllotmentMonthType
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.layoutLabelCheckBoxButton
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForModelWithDisposables
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.ToolbarCustomizer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyForChildrenWithoutLast
import simplex.laguna.ui.extensions.applyPadding
import simplex.laguna.ui.extensions.closeCurrentModal
import simplex.laguna.ui.extensions.flexShrink
import simplex.laguna.ui.mixin.FitLayoutController
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.fragmentBoundId
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.select.MultiSelectFragment

class RightAllotmentMonthsFragment : MultiSelectFragment<RightAllotmentMonthType>(), RxLifecycleHost, FitLayoutMixin,
        UnsavedChangesHost, KodeinAware {
    override val kodein by closestKodein()
    override lateinit var rxLifecycleMixin: RxLifecycleMixin

    lateinit var fragmentBoundIdMixin: FragmentBoundIdMixin
    /**
     * The fit layout is backed by the fragment-bound id mixin; the setter casts, so passing any
     * other FitLayoutController throws ClassCastException.
     */
    override fun getFitLayout(): FitLayoutController = fragmentBoundIdMixin
    override fun setFitLayout(value: FitLayoutController) { fragmentBoundIdMixin = value as FragmentBoundIdMixin }

    /**
     * Resolved through the fragment-bound id mixin under the key "closeModal", which
     * registerFragmentBoundId sets up in onLoadState.
     */
    override val dialogTitle: String by fragmentBoundId("closeModal")

    /**
     * Always false, so the unsaved-changes host never sees pending edits on this screen.
     */
    override val hasUnsavedChanges: Boolean
        get() = false

    override fun clearChanges() {
        // The done button: the checks go to the view model before the modal closes.
        selector.reset()
        closeCurrentModal()
    }

    /**
     * Builds one grid row; rowIndex and each cell's position give the flat item index used for the
     * button and its checked state.
     */
    fun ViewManager.layoutRow(rowIndex: Int, row: List<RightAllotmentMonthType>, selectedIndexes: List<Int>) {
        val rowView = RowContainer(ViewBuilder.getContext(this))
        getYogaNode(rowView).flattenAllowed = true
        rowView.applyStyle(null)
        rowView.mergeStyle {
            marginHorizontal = DimensionUtils.dip(it, FormComponentStyle.innerSpacing)
            marginBottom = DimensionUtils.dip(it, 10)
        }
        row.forEachIndexed { i, type ->

            val index = rowIndex * 3 + i
            val column = ColumnView(ViewBuilder.getContext(rowView))
            getYogaNode(column).flattenAllowed = true
            column.applyStyle(null)
            column.layoutLabelCheckBoxButton(selector, type, index, selectedIndexes.contains(index),
                    VNButtonStyle.labelCheckBoxButtonStyle)
            ViewBuilder.addView(rowView, column)
        }

        // Pad the row with empty columns up to three cells
        (row.size until 3).forEach {
            val column = ColumnView(ViewBuilder.getContext(rowView))
            getYogaNode(column).flattenAllowed = true
            column.applyStyle(null)
            ViewBuilder.addView(rowView, column)
        }

        // Right margin goes on every cell but the last, giving two gaps between three cells and
        // none at the row's end.
        rowView.applyForChildrenWithoutLast {
            mergeStyle {
                marginRight = DimensionUtils.dip(it, 10)
            }
        }
        ViewBuilder.addView(this, rowView)
    }

    /**
     * The toolbar is hooked into pop and switch callbacks for this fragment, and its model
     * subscriptions are tied to destroyViewDisposables so they end with the view.
     */
    override fun ViewManager.layoutHeader() {
        val customizer = ToolbarCustomizer.get()
        val toolbar = customizer.createToolbar(ViewBuilder.getContext(this))
        customizer.onFragmentPopped(toolbar, this@RightAllotmentMonthsFragment)
        customizer.onFragmentSwitched(toolbar, this@RightAllotmentMonthsFragment, this@RightAllotmentMonthsFragment)
        customizeToolbarForModelWithDisposables(toolbar, destroyViewDisposables)
        ViewBuilder.addView(this, toolbar)
    }

    /**
     * No extra content sits between header and body.
     */
    override fun ViewManager.layoutBodyHeader() {

    }

    /**
     * No footer; the modal closes through clearChanges.
     */
    override fun ViewManager.layoutFooter() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no context yet, null is passed as the title.
        setTitle2(context?.getString(R.string.search_benefit_form_right_allotment_months))
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // These run after the superclass restores state, so the mixins exist before the layout
        // methods use them.
        useRxLifecycleMixin()
        registerFragmentBoundId()
        useTrackScreenView(kodein, getString(R.string.tracking_title_search_benefit_month))
    }

    override fun ViewManager.layoutBody() {

        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.applyStyle(null)
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.flexShrink()
        // Zero height with scroll overflow keeps the node's height from being set by its content.
        getYogaNode(scrollView).setHeight(0f)
        getYogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.thinWidth()
            borderBuilder.topEdge()
            border = borderBuilder.build()
        }

        val layout = YogaLayout(ViewBuilder.getContext(scrollView))
        getYogaNode(layout).flattenAllowed = true
        layout.applyStyle(null)
        layout.applyPadding()
        layout.mergeStyle {
            marginTop = DimensionUtils.dip(it, 30)
        }

        val model = selector.model
        // Every emission clears both the views and selector.selectedList before rebuilding, so
        // stale rows or stale checks do not carry over.
        model.itemList.subscribe { itemList ->
            layout.removeAllViews()
            selector.selectedList.clear()
            // A selection still being edited wins over the model's saved indexes.
            val selectedIndexes = selectingIndexes ?: model.selectedIndexes.someValue()
            val childManager = UiHost.create(layout)
            // Seven items become rows of 3, 3 and 1, with indexes 0 to 6.
            itemList.chunked(3).forEachIndexed { i, l ->
                childManager.layoutRow(i, l, selectedIndexes)
            }
        }

        // Bound only after the subscription above has been set up.
        selector.bind()

        ViewBuilder.addView(scrollView, layout)
        ViewBuilder.addView(this, scrollView)
    }

}
