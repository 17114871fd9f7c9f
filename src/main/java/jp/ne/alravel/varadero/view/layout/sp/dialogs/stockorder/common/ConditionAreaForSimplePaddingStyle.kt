/*
 * Style callback that gives a condition area horizontal padding from the shared VNViewStyle.margin
 * value, so it stays in step with other views that use that constant.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object ConditionAreaForSimplePaddingStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            paddingHorizontal = ctx.dip(VNViewStyle.margin)
        }
    }
}
