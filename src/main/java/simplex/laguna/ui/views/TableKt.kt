/*
 * Builds table rows out of Yoga containers and makes styling callbacks that work from row and
 * column indices. lgTableRow creates a TableRow with one GridColumn per span until the table's
 * column definitions are used up, adds the row to its parent and returns the columns.
 * applyContentInitializers then fills those columns with cells. The effect functions merge border,
 * margin or stripe styles into rows, columns and cells.
 */
package simplex.laguna.ui.views

import android.view.ViewGroup
import android.view.ViewManager
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.containers.yogaNode as YogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.containers.YogaLayout

fun Iterable<GridColumn>.applyContentInitializers(rule: StyleRule? = null, initializers: Iterable<YogaLayout.() -> Unit>) {
    // zip stops at the shorter side, so extra columns or extra initializers are ignored.
    zip(initializers)
            .forEach { (col, initializer) -> col.addCell(rule, initializer) }
}

fun ViewManager.lgTableRow(table: GridBuilder, rowTag: String? = null, colSpans: Iterable<Int>, body: (TableRow.() -> Unit)? = null) : List<GridColumn> {
    val columns: MutableList<GridColumn> = ArrayList()
    val row = TableRow(ViewBuilder.getContext(this), rowTag)
    row.YogaNode.flattenAllowed = true
    row.mergeStyle(null)

    table.groupId
            ?.let { row.applyHeight(it) }

    var columnIx = 0
    val cellSpans = colSpans.iterator()
    while(columnIx < table.colDefinitions.size) {
        val column = GridColumn(ViewBuilder.getContext(row))
        column.YogaNode.flattenAllowed = true
        column.mergeStyle(null)
        // When colSpans runs out, the column keeps whatever colSpan it already has.
        if(cellSpans.hasNext()) column.colSpan = cellSpans.next()
        // A span reaching past the end throws from subList. For example, with 3 definitions and
        // spans [2, 2], the second column asks for 2..4.
        column.updateColumnWidths(table.colDefinitions.subList(columnIx, columnIx + column.colSpan))

        columnIx += column.colSpan
        ViewBuilder.addView(row, column)
        columns.add(column)
    }

    body?.invoke(row)
    ViewBuilder.addView(this, row)
    return columns.toList()
}

/**
 * Each border is drawn once between neighbours. Row 0 gets top and bottom and later rows only
 * bottom. Column 0 gets left and right and later columns only right.
 */
fun tableBorderEffects(width: Int, colorAttr: Int) : Triple<(Int, TableRow) -> Unit, (Int, Int, GridColumn) -> Unit, (Int, Int, ViewGroup) -> Unit> {
    val rowEffect: (Int, TableRow) -> Unit = { rowIx, row ->
        val edge = when(rowIx) {
            0 -> YogaEdge.VERTICAL
            else -> YogaEdge.BOTTOM
        }
        row.mergeStyleWith { border = BorderStyle(width, color = colorAttr, edge = edge) }
    }

    val colEffect: (Int, Int, GridColumn) -> Unit = { _, colIx, col ->
        val edge = when(colIx) {
            0 -> YogaEdge.HORIZONTAL
            else -> YogaEdge.RIGHT
        }
        col.mergeStyleWith { border = BorderStyle(width, color = colorAttr, edge = edge) }
    }

    // Cell margins follow the same edge pattern, using the border width, so cells sit inside the
    // borders.
    val cellEffect: (Int, Int, ViewGroup) -> Unit = { rowIx, colIx, cell ->
        if(colIx == 0) cell.mergeStyleWith { marginLeft = width }
        if(rowIx == 0) cell.mergeStyleWith { marginTop = width }
        cell.mergeStyleWith { marginRight = width; marginBottom = width }
    }

    return Triple(rowEffect, colEffect, cellEffect)
}

/**
 * Indices start at 0, so the first row takes evenRowStyle.
 */
fun createStripeTableRowEffect(evenRowStyle: StyleRule?, oddRowStyle: StyleRule?) : (Int, TableRow) -> Unit =
        action@{ ix, row ->
            row.mergeStyle(if(ix % 2 == 0) evenRowStyle else oddRowStyle)
        }
