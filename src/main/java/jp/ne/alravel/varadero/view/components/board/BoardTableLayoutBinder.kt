/*
 * Builds the board's quote table. It installs row and cell styling hooks on the grid, then asks
 * BoardUI to lay out the over row, the quote rows and the under row in that order. When entry
 * arrows are enabled, it also creates the three arrow views. Each arrow is fed by its matching
 * view-model price subject and stored on BoardUI, where ArrowLayoutListener later binds it.
 */
package jp.ne.alravel.varadero.view.components.board

import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyPaddingBottom
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.FixWidth
import simplex.laguna.ui.views.FlexRate
import simplex.laguna.ui.views.GridBuilder

internal class BoardTableLayoutBinder(val amountCol: FlexRate, val flagCol: FixWidth, val priceCol: FixWidth, val boardUI: BoardUI) : (YogaLayout, GridBuilder) -> Unit {

    override fun invoke(layoutTable: YogaLayout, table: GridBuilder) {

        // Every row bind goes through RowInitializerAdapter to BoardUI.rowInitializer.
        table.setOnRowBound(RowInitializerAdapter)
        table.setOnCellBound { rowIndex, columnIndex, cell ->

            cell.getYogaNode().justifyContent = YogaJustify.CENTER

            // first and last columns get the side margin, the flag columns (1 and 3) stay unpadded
            if (columnIndex == 0) {
                // Column 0 gets the left margin but no top padding, then falls through to the
                // bottom padding below.
                cell.applyPaddingLeft(DimensionUtils.toPixels(layoutTable.context, VNViewStyle.margin))
            } else if (columnIndex == 4) {
                // Column 4 gets top padding and the right margin, but it returns before the bottom
                // padding.
                cell.applyPaddingTop()
                cell.applyPaddingRight(DimensionUtils.toPixels(layoutTable.context, VNViewStyle.margin))
                return@setOnCellBound
            } else if (columnIndex == 1 || columnIndex == 3) {
                return@setOnCellBound
            } else {
                // Column 2, and any index past 4, gets top padding here and bottom padding below.
                cell.applyPaddingTop()
            }
            cell.applyPaddingBottom()

        }

        // The over and under rows get extra right padding of one rowHeight converted to pixels;
        // the quote rows get none.
        boardUI.layoutOverRowFor(layoutTable, layoutTable.context, table) {
            applyPaddingRight(DimensionUtils.toPixels(context, boardUI.rowHeight))
        }

        boardUI.layoutQuoteRowsFor(layoutTable, layoutTable.context, table)

        boardUI.layoutUnderRowFor(layoutTable, layoutTable.context, table) {
            applyPaddingRight(DimensionUtils.toPixels(context, boardUI.rowHeight))
        }

        // Elevations of 110, 120 and 130 above the table stack the arrows so that reserved draws
        // over trigger, and trigger over price. For example, a table at elevation 4 gives 114, 124
        // and 134.
        if (boardUI.withEntryArrows) {
            boardUI.createArrowView(layoutTable, BoardUI.BoardEntryPriceType.PRICE).let {

                boardUI.viewModel.priceInfo().priceSubject().bind(it.ui.priceSubject)
                it.elevation = layoutTable.elevation + 110

                boardUI.priceArrowView = it
            }

            boardUI.createArrowView(layoutTable, BoardUI.BoardEntryPriceType.TRIGGER_PRICE).let {

                boardUI.viewModel.triggerPriceInfo().priceSubject().bind(it.ui.priceSubject)
                it.elevation = layoutTable.elevation + 120
                boardUI.triggerPriceArrowView = it
            }

            boardUI.createArrowView(layoutTable, BoardUI.BoardEntryPriceType.RESERVED_PRICE).let {

                boardUI.viewModel.reservedPriceInfo().priceSubject().bind(it.ui.priceSubject)
                it.elevation = layoutTable.elevation + 130

                boardUI.reservedPriceArrowView = it
            }
        }
    }
}
