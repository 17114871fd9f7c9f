/*
 * Sets a flex shrink factor of 1, so this element can give up space when its container is too
 * small for all its children.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

object MarginOrderCloseAccountInfoSection2FlexShrinkStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setFlexShrink(1f)
    }
}
