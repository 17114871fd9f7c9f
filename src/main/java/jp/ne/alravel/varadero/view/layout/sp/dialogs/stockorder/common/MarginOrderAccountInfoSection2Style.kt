/*
 * Pads a section on the left by the shared view margin and gives it an 8 dp right margin, with
 * both values converted from dp to pixels for the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object MarginOrderAccountInfoSection2Style : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingLeft(DimensionUtils.dpToPx(context, VNViewStyle.margin))
        style.setMarginRight(DimensionUtils.dpToPx(context, 8))
    }
}
