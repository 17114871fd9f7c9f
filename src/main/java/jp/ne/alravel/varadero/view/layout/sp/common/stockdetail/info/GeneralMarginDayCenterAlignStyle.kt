/*
 * Style function that centers child items on the cross axis through Yoga's CENTER alignment; the
 * context argument is not used.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

object GeneralMarginDayCenterAlignStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            alignItems(YogaAlign.CENTER)
        }
    }
}
