package simplex.laguna.ui.views

import android.view.ViewGroup
import simplex.laguna.ui.containers.YogaLayout

/** Holds the column definitions of a grid and reports its rows,
 * columns and cells to the bound listeners. */
class GridBuilder(
	val groupId: Int?,
	val colDefinitions: List<SizeSpecs>
) {

	/** Builds the column definitions from [colDefinition]: as weights when [isWeight], else as widths. */
	constructor(
		groupId: Int? = null,
		colDefinition: Iterable<Float>,
		isWeight: Boolean = true
	) : this(
		groupId,
		if (isWeight)
			SizeSpecs.SpecFactory.toRatioSpecs(colDefinition)
		else
			SizeSpecs.SpecFactory.toWidthSpecs(colDefinition)
	)

	/**
	 * When a listener is unset, that level is not reported, but traversal still goes down into its
	 * children.
	 */
	private var onCellBound: ((rowIndex: Int, columnIndex: Int, ViewGroup) -> Unit)? = null
	private var onColumnBound: ((rowIndex: Int, columnIndex: Int, GridColumn) -> Unit)? = null
	private var onRowBound: ((index: Int, TableRow) -> Unit)? = null
	private var rootView: YogaLayout? = null

	// Each loop stops at the first index without a child.
	private fun bindCells(rowIndex: Int, columnIndex: Int, column: GridColumn){
		// The range includes childCount, which is past the end; getChildAt returns null there and
		// ends the loop.
		for (index in 0..column.childCount) {
			val child = column.getChildAt(index) ?: return
			if (child is YogaLayout) {
				onCellBound?.invoke(rowIndex, columnIndex, child)
			}
		}
	}

	private fun bindColumns(rowIndex: Int, row: TableRow){
		for (index in 0..row.childCount) {
			val child = row.getChildAt(index) ?: return
			if (child is GridColumn) {
				// The column index is the child's position in the row, so non-column children also
				// take up indices. The column is reported before its cells.
				onColumnBound?.invoke(rowIndex, index, child)
				bindCells(rowIndex, index, child)
			}
		}
	}

	private fun bindRows(view: YogaLayout){
		for (index in 0..view.childCount) {
			val child = view.getChildAt(index) ?: return
			if (child is TableRow) {
				// The row index counts every child of the root, not only rows.
				onRowBound?.invoke(index, child)
				bindColumns(index, child)
			}
		}
	}

	fun bindRoot(){
		// This does nothing until setRootView has been given a view.
		rootView?.let { bind(it) }
	}

	/** Bind column indices for [YogaLayout]-->[TableRow]-->[GridColumn]. */
	fun bind(view: YogaLayout){
		bindRows(view)
	}

	fun setOnCellBound(listener: ((rowIndex: Int, columnIndex: Int, ViewGroup) -> Unit)?) {
		onCellBound = listener
	}

	fun setOnColumnBound(listener: ((rowIndex: Int, columnIndex: Int, GridColumn) -> Unit)?) {
		onColumnBound = listener
	}

	fun setOnRowBound(listener: ((index: Int, TableRow) -> Unit)?) {
		onRowBound = listener
	}

	fun setRootView(view: YogaLayout?) {
		rootView = view
	}
}
