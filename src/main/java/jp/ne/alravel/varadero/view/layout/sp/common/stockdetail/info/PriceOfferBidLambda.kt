/*
 * Renders the bid block into the YogaLayout it receives: a label row on top, then a value row that
 * splits into a price cell and a quantity cell. The price comes from parent.vm.bidPrice and is
 * formatted against stockSubject by the fragment's variableFractionStockPriceCell. The quantity
 * comes from bidVolume through labeledValueCell. The steps and styling match PriceOfferAskLambda,
 * so changes to one usually belong in both.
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

// Bid side of the price offer table: a label row, then the bid price and the bid quantity side by side.
internal class PriceOfferBidLambda(
    private val parent: PriceOfferTableLayout,
) : Function1<YogaLayout, Unit> {
  override fun invoke(layout: YogaLayout): Unit {
    val labelRow = RowContainer(ViewBuilder.getContext(layout))
    getYogaNode(labelRow).flattenAllowed = true
    labelRow.mergeStyle(null)
    labelRow.addLabelText(parent.fragment.getString(R.string.stock_detail_info_label_bid_price))
    // Adding the label row before the value row places the bid label above the figures.
    ViewBuilder.addView(layout, labelRow)

    val valueRow = RowContainer(ViewBuilder.getContext(layout))
    // As with every container in this method, the node may be flattened and a null style is
    // merged.
    getYogaNode(valueRow).flattenAllowed = true
    valueRow.mergeStyle(null)

    val priceCell = YogaLayout(ViewBuilder.getContext(valueRow))
    getYogaNode(priceCell).flattenAllowed = true
    priceCell.mergeStyle(null)
    priceCell.setFlexGrow()
    priceCell.mergeStyleWith { _ ->
        setFlexBasis(0f)
    }
    with(parent.fragment) {
      // The builder returned for bidPrice is applied immediately to priceCell.
      priceCell.variableFractionStockPriceCell(parent.vm.bidPrice, parent.vm.stockSubject,
          style = LabelStyle.fontNumericBold).invoke(priceCell)
    }
    // The same lg_view_padding is used on the inner side of both cells to separate them.
    priceCell.applyPaddingRight(priceCell.context.dimenRes(R.dimen.lg_view_padding))
    ViewBuilder.addView(valueRow, priceCell)

    val quantityCell = YogaLayout(ViewBuilder.getContext(valueRow))
    getYogaNode(quantityCell).flattenAllowed = true
    quantityCell.mergeStyle(null)
    quantityCell.setFlexGrow()
    quantityCell.applyPaddingLeft(quantityCell.context.dimenRes(R.dimen.lg_view_padding))
    with(parent.fragment) {
      quantityCell.labeledValueCell(getString(R.string.stock_detail_info_label_quantity),
          parent.vm.bidVolume.numberFormat(0, defaultString = ""),
          valueStyle = LabelStyle.fontNumericBold).invoke(quantityCell)
    }
    ViewBuilder.addView(valueRow, quantityCell)
    // Price then quantity in the row, and only then the row into the layout.
    ViewBuilder.addView(layout, valueRow)
  }
}
