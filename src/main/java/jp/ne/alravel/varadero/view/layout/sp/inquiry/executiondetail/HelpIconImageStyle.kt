/*
 * Sizes the help icon image as a square of imageLength dp per side, so imageLength 16 gives 16dp
 * by 16dp.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import androidx.fragment.app.Fragment

import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.style.MutableStyle

class HelpIconImageStyle(
        private val touchableAreaLength: Int,
        private val imageLength: Int,
        private val fragment: Fragment,
        private val title: String,
        private val message: String
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            // Both sides take the same value, keeping the icon square.
            setWidth(DimensionUtils.dp(context, imageLength))
            setHeight(DimensionUtils.dp(context, imageLength))
        }
    }
}
