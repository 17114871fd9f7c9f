/*
 * Same effect as CrossOrderJustify1: the container's children are spread with SPACE_BETWEEN, so
 * leftover space lies only between them.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

private object CrossOrderJustify2 : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
