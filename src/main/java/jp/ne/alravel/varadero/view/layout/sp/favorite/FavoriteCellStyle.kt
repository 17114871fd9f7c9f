/*
 * Holds shared sizes and a style rule for favorite cells: a centered plus icon in the primary
 * theme color, plus padding and margin values.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object FavoriteCellStyle {
  /**
   * Also feeds cellMargin, which truncates this 4.0f to the Int 4.
   */
  val cellPadding = 4.0f
  val plusIconRule: StyleRule =
      styleOf {
        // The icon's font size is iconSize (25) passed through DimensionUtils.toPx.
        fontSize(DimensionUtils.toPx(it, FavoriteCellStyle.iconSize))
        gravity(Gravity.CENTER)
        textColorAttributeResId(R.attr.lg_color_primary)
      }
  val iconSize = 25.0f
  /** The margin (dp) around a heat map cell. */
  val cellMargin: Int get() = cellPadding.toInt()
}
