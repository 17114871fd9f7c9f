/*
 * Style function that centers children along the main axis, setting the same single property as
 * AccountInfoCenterStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object AccountInfoInnerCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
    }
}
