/*
 * Style function that sets a row flex direction on the given MutableStyle and leaves every other
 * property as it was. The context is unused.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.style.MutableStyle

object AssetInfoRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            flexDirection = YogaFlexDirection.ROW
        }
    }
}
