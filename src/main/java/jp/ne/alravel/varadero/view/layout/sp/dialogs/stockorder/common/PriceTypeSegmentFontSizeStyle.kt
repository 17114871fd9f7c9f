/*
 * Sets the font size from the lg_font_size_7 dimension resource, converted to pixels. It matches
 * PriceFormSimpleFontSizeStyle exactly.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceTypeSegmentFontSizeStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7))
  }
}
