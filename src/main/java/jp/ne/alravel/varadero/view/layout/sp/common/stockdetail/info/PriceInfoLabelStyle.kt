/*
 * Style for the price row's root: horizontal padding equal to the shared VNViewStyle.margin
 * dimension, resolved against the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context

import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.resolveDimen

object PriceInfoLabelStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingHorizontal(context.resolveDimen(VNViewStyle.margin))
    }

}
