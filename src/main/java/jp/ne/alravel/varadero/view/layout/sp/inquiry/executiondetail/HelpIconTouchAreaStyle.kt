/*
 * Makes a square touch area of touchableAreaLength dp per side and centres its child on both axes,
 * so a smaller icon sits in the middle. For example, touchableAreaLength 44 with imageLength 20
 * leaves 12dp of tappable space on each side.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.style.MutableStyle

class HelpIconTouchAreaStyle(
        private val touchableAreaLength: Int,
        private val imageLength: Int,
        private val fragment: Fragment,
        private val title: String,
        private val message: String
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            setWidth(DimensionUtils.dp(context, touchableAreaLength))
            setHeight(DimensionUtils.dp(context, touchableAreaLength))
            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
        }
    }
}
