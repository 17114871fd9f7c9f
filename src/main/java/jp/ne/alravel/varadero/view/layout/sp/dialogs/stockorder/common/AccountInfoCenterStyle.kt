/*
 * Style function that centers a container's children along its main axis by setting justify
 * content to center.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object AccountInfoCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
    }
}
