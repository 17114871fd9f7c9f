/*
 * Spreads children along the main axis: the first at the start, the last at the end, and equal
 * gaps between them.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object SellAccountOtherInfoJustifySpaceBetween1 : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }


}
