/*
 * Adds the control for the view model's crossTradeTypeSelect item to a YogaLayout, inside the row
 * built by the fragment's layoutWithSingleSelectItem. The constructor flag tradeTypeAsSegment
 * picks the control. When it is true, the code builds an inline SegmentPresenter in the same way
 * CrossOrder2InputSegmentLayout does for the deposit account type. When it is false, it builds a
 * small picker button that opens a ProjectSingleSelectFragment. In each branch the last expression
 * is the view returned to layoutWithSingleSelectItem.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.singleSelectButton

/**
 * 取引区分
 */
class CrossOrder2InputTradeTypeLayout<VM : StockOrderEntryViewModel>(
    val fragment: StockOrderEntryFragment<VM>,
    val tradeTypeAsSegment: Boolean
) : Function1<YogaLayout, Unit> {
    override fun invoke(layout: YogaLayout) {
        with(fragment) { layout.layoutWithSingleSelectItem(
            fragment.vm.crossTradeTypeSelect
        ) {
            // The flag is a constructor value, so a given instance builds the same kind of control
            // every time it is invoked.
            if (tradeTypeAsSegment) {
                // Build the segment view and attach it to the parent
                val context = LagunaInternals.getContext(this)
                val segment = SegmentPresenter(
                    context,
                    SegmentUI(fragment.vm.crossTradeTypeSelect)
                )
                segment.yogaNode.flattenAllowed = true
                segment.applyStyle(null)
                LagunaInternals.addView(this, segment)
                segment
            } else {
                // createSmallPickerButton is passed as the factory, so the button is built by that
                // function rather than by the default one.
                singleSelectButton(
                    fragment.vm.crossTradeTypeSelect,
                    factory = ::createSmallPickerButton
                ) {
                    // The id is assigned before showPicker because showPicker receives it. The key
                    // "crossOrder2TradeType" is resolved through the fragment, so it gives one
                    // view id per fragment.
                    id = fragment.getLgViewId("crossOrder2TradeType")
                    // The picker is opened as a ProjectSingleSelectFragment. The options map turns
                    // off hideDisabledItem, so disabled trade types are passed through to the
                    // picker instead of being filtered out.
                    showPicker(
                        fragment,
                        id,
                        ProjectSingleSelectFragment::class.java,
                        mapOf("hideDisabledItem" to false)
                    )
                }
            }
        } }
    }
}
