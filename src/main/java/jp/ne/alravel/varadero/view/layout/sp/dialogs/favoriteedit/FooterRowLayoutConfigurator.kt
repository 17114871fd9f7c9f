/*
 * Style callback that makes a footer item share free space equally (grow 1, basis 0) and pushes
 * its content to the end.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object FooterRowLayoutConfigurator : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            flexGrow = 1f
            flexBasis = 0f
            justifyContent = YogaJustify.FLEX_END
        }
    }
}
