/*
 * Fills a given YogaLayout with the ask block as two stacked rows. The first row holds the ask
 * label text. The second row holds a price cell, which the fragment's
 * variableFractionStockPriceCell binds to parent.vm.askPrice and stockSubject, and a quantity
 * cell, which labeledValueCell binds to askVolume. All strings come from parent.fragment and all
 * data from parent.vm. The method matches PriceOfferBidLambda except for the label string and the
 * observables it reads.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenRes
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelText

// Ask side of the price offer table: a label row, then the ask price and the ask quantity side by side.
internal class PriceOfferAskLambda(
    private val parent: PriceOfferTableLayout,
) : Function1<YogaLayout, Unit> {
  override fun invoke(layout: YogaLayout): Unit {
    val labelRow = RowContainer(ViewBuilder.getContext(layout))
    // Each container here sets flattenAllowed on its Yoga node and merges a null style before any
    // content goes into it.
    getYogaNode(labelRow).flattenAllowed = true
    labelRow.mergeStyle(null)
    labelRow.addLabelText(parent.fragment.getString(R.string.stock_detail_info_label_ask_price))
    // The label row is added first, so it sits above the value row.
    ViewBuilder.addView(layout, labelRow)

    val valueRow = RowContainer(ViewBuilder.getContext(layout))
    getYogaNode(valueRow).flattenAllowed = true
    valueRow.mergeStyle(null)

    val priceCell = YogaLayout(ViewBuilder.getContext(valueRow))
    getYogaNode(priceCell).flattenAllowed = true
    priceCell.mergeStyle(null)
    priceCell.setFlexGrow()
    // A flex basis of 0 makes the price cell start from zero width and grow into the free space,
    // so its size doesn't follow the width of the price text; the quantity cell keeps its default
    // basis.
    priceCell.mergeStyleWith { _ ->
        setFlexBasis(0f)
    }
    with(parent.fragment) {
      // The call returns a builder, which is invoked right away on the same cell.
      priceCell.variableFractionStockPriceCell(parent.vm.askPrice, parent.vm.stockSubject,
          style = LabelStyle.fontNumericBold).invoke(priceCell)
    }
    // Right padding here and left padding on the quantity cell use the same dimen, which leaves a
    // gap between the two values.
    priceCell.applyPaddingRight(priceCell.context.dimenRes(R.dimen.lg_view_padding))
    ViewBuilder.addView(valueRow, priceCell)

    val quantityCell = YogaLayout(ViewBuilder.getContext(valueRow))
    getYogaNode(quantityCell).flattenAllowed = true
    quantityCell.mergeStyle(null)
    quantityCell.setFlexGrow()
    quantityCell.applyPaddingLeft(quantityCell.context.dimenRes(R.dimen.lg_view_padding))
    with(parent.fragment) {
      quantityCell.labeledValueCell(getString(R.string.stock_detail_info_label_quantity),
          parent.vm.askVolume.numberFormat(0, defaultString = ""),
          valueStyle = LabelStyle.fontNumericBold).invoke(quantityCell)
    }
    ViewBuilder.addView(valueRow, quantityCell)
    // The quantity cell goes into the row before the row goes into the layout, and the add order
    // puts the price on the left.
    ViewBuilder.addView(layout, valueRow)
  }
}
