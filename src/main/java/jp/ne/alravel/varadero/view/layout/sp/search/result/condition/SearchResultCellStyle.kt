package jp.ne.alravel.varadero.view.layout.sp.search.result.condition

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object SearchResultCellStyle {
  val cellWidth = 140

  /** The symbol column's width in pixels at mdpi, the same as the cell's symbol area. */
  val symbolWidth = cellWidth

  /** The current-price and last columns share the rest of the row equally. */
  val currentFlex = 1f
  val lastFlex = 1f

  val lineSpacingMultiplier = 1f

  val lineSpacingExtra = 1f

  /**
   * The 4 goes through getDimensionPx with the style's context, as the cell heights do.
   */
  val marginInfoStyle: StyleRule = styleOf {
    setMarginRight(DimensionUtils.getDimensionPx(it, 4))
  }
}
