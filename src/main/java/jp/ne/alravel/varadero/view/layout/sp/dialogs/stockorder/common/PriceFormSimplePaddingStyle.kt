/*
 * Applies VNViewStyle.margin as padding on both horizontal sides. BuyAccountInfoMarginStyle
 * applies the same value to the left side only.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceFormSimplePaddingStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setPaddingHorizontal(DimensionUtils.dpToPx(context, VNViewStyle.margin))
  }
}
