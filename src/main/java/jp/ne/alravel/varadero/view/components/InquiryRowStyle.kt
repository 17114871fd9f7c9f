/*
 * Pushes the row's children to the end of the cross axis and centers them along the main axis, the
 * same pair of settings as InquiryHelpRowStyle.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

internal object InquiryRowStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setAlignItems(YogaAlign.FLEX_END)
        s.setJustifyContent(YogaJustify.CENTER)
    }
}
