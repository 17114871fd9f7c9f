/*
 * Pads a disclaimer block by VNViewStyle.margin horizontally and by 24 vertically, converting both
 * from dp to pixels for the context's screen density.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object DisclaimerStyle : (MutableStyle, Context) -> Unit {

  override fun invoke(style: MutableStyle, context: Context) {
    style.setPaddingHorizontal(DimensionUtils.dpToPx(context, VNViewStyle.margin))
    style.setPaddingVertical(DimensionUtils.dpToPx(context, 24))
  }

}
