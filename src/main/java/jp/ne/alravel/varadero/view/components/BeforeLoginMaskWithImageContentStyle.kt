/*
 * Lets the content grow into its parent's free space and centers its children on both axes over
 * the login mask background; these settings match AdsMaskStyle exactly.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

internal object BeforeLoginMaskWithImageContentStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, context: Context) {
        s.setFlexGrow(1f)
        s.setAlignItems(YogaAlign.CENTER)
        s.setJustifyContent(YogaJustify.CENTER)
        s.setBackgroundColorAttr(R.attr.lg_color_login_mask_background)
    }
}
