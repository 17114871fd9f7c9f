/*
 * Style callback that sets SPACE_BETWEEN on a flex container, so the first and last children touch
 * its ends and the remaining space goes between the children.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

private object CrossOrderJustify1 : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
