/*
 * Sets the font size from the lg_font_size_7 dimension resource, converted to pixels. This is the
 * same size that PriceTypeSegmentFontSizeStyle uses.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceFormSimpleFontSizeStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7))
  }
}
