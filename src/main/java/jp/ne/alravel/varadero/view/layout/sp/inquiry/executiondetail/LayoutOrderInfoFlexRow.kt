/*
 * Style function that lays a MutableStyle's children out in a row and packs them toward the end
 * edge; the Context argument is ignored.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

private val LayoutOrderInfoFlexRow = { style: MutableStyle, _: Context ->
    style.setFlexDirection(YogaFlexDirection.ROW)
    style.setJustifyContent(YogaJustify.FLEX_END)
    Unit
}
