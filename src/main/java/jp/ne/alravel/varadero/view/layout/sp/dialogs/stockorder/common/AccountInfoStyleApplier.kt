/*
 * Style callback for account info cells: left padding equal to the shared VNViewStyle margin and
 * an 8 dp right margin, both converted from dp to pixels.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AccountInfoStyleApplier : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingLeft(DimensionUtils.dpToPx(context, VNViewStyle.margin))
        style.setMarginRight(DimensionUtils.dpToPx(context, 8))
    }
}
