/*
 * Lays children out horizontally in a row and centres them on the cross axis, which for a row is
 * the vertical one.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection

import simplex.laguna.ui.style.MutableStyle

internal class SorRowFlexSetter :
    ((MutableStyle, Context) -> Unit) {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setFlexDirection(YogaFlexDirection.ROW)
        style.setAlignItems(YogaAlign.CENTER)
    }
}
