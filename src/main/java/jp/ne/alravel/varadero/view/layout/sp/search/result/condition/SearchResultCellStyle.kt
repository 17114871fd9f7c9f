package jp.ne.alravel.varadero.view.layout.sp.search.result.condition

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object SearchResultCellStyle {
  val cellWidth = 140

  val lineSpacingMultiplier = 1f

  val lineSpacingExtra = 1f

  /**
   * The 4 goes through getDimensionPx with the style's context, as the cell heights do.
   */
  val marginInfoStyle: StyleRule = styleOf {
    setMarginRight(DimensionUtils.getDimensionPx(it, 4))
  }
}
