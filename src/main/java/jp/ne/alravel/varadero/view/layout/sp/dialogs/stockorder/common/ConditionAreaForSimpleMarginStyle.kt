/*
 * Style callback that sets a condition area's horizontal margin to ctx.dip(16) and changes no
 * other style property.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object ConditionAreaForSimpleMarginStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            marginHorizontal = ctx.dip(16)
        }
    }
}
