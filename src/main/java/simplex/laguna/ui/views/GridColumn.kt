/*
 * Builds a vertical Yoga column for a grid row, whose cells are Yoga layouts added through
 * addCell. updateColumnWidths adds up the flex rates into flex-grow and the fixed widths into a
 * pixel width, so a column that spans several definitions gets their combined size.
 */
package simplex.laguna.ui.views

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPx

/** Yoga-backed column of a grid row; its size follows its column definitions. */
class GridColumn(context: Context) : YogaLayout(context) {

	var colSpan: Int = 1

	init {
		yogaNode.flattenAllowed = true
		yogaNode.setFlexDirection(YogaFlexDirection.COLUMN)
	}

	/**
	 * For example, rates 1 and 2 plus a 48 dp width give flex-grow 3 and a 48 dp width. Other spec
	 * types add nothing.
	 */
	fun updateColumnWidths(colDefinitions: Iterable<SizeSpecs>) {
		var weight = 0f
		var fixed = 0f
		colDefinitions.forEach { size ->
			if (size is FlexRate) {
				weight += size.rate
			} else if (size is FixWidth) {
				fixed += size.width
			}
		}
		setFlexGrow(weight)
		applyWidth(context.dpToPx(fixed))
	}

	fun addCell(rule: StyleRule?, init: YogaLayout.() -> Unit) {
		val cell = YogaLayout(ViewBuilder.contextOf(this))
		cell.yogaNode.flattenAllowed = true
		cell.mergeStyle(rule)
		cell.init()
		ViewBuilder.addChild(this, cell)
		cell.setFlexBasis()
	}
}
