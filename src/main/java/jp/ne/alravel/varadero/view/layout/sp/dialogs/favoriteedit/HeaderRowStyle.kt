/*
 * Style callback for a header row that sets a top margin of 26 and horizontal margins from
 * VNViewStyle.horizontalMargin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.horizontalMargin
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPixels

internal class HeaderRowStyle(private val lgRow: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        // Both values are converted with toPixels against lgRow's own context, so the themeContext
        // argument goes unused here.
        marginTop = lgRow.context.toPixels(26)
        marginHorizontal =
                lgRow.context.toPixels(VNViewStyle.horizontalMargin)
    }
}
