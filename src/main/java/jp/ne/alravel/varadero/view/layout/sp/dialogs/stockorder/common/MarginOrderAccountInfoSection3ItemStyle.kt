/*
 * Centers an item's content vertically by setting its gravity and leaves every other style
 * property unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

object MarginOrderAccountInfoSection3ItemStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.CENTER_VERTICAL)
    }
}
