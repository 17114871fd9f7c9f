/*
 * Style function adding horizontal padding equal to VNViewStyle.margin, converted with dip for the
 * given context; FormalNameCellStyle merges it into each cell.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.style.MutableStyle

object FormalNameValueStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            paddingHorizontal(context.dip(VNViewStyle.margin))
        }
    }
}
