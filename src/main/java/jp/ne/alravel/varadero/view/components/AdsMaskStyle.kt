/*
 * Makes the ad mask grow into the free space along its parent's main axis and centers its children
 * on both axes, over the login mask background color.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

internal object AdsMaskStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setFlexGrow(1f)
        s.setAlignItems(YogaAlign.CENTER)
        s.setJustifyContent(YogaJustify.CENTER)
        s.setBackgroundColorAttr(R.attr.lg_color_login_mask_background)
    }
}
