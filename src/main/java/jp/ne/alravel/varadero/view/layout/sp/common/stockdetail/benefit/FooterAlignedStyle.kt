/*
 * Style callback for footer cells where flex basis 0 with grow 1 makes siblings split free space
 * by their grow ratio regardless of content size, and YogaAlign.CENTER centers children on the
 * cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

internal object FooterAlignedStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            flexBasis = 0f
            flexGrow = 1f
            alignItems = YogaAlign.CENTER
        }
    }

}
