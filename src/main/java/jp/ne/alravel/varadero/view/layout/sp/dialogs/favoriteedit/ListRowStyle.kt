/*
 * Style callback for a list row with a height of 48 and a left margin of 16, converted with
 * toPixels on the row's context, which lays out its children in a horizontal row centered on the
 * cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.newBuilder
import simplex.laguna.ui.util.toPixels

internal class ListRowStyle(private val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        height = lgView.context.toPixels(48)
        // Only a left margin is set, so the row is inset on the left alone.
        marginLeft = lgView.context.toPixels(16)
        flexDirection = YogaFlexDirection.ROW
        alignItems = YogaAlign.CENTER
        // The border is built from themeContext rather than lgView's context and draws only a
        // thin, light-colored line along the bottom edge to divide rows.
        border = BorderStyle.newBuilder(themeContext).apply {
            bottomEdge()
            thinWidth()
            useLightColor()
        }.build()
    }
}
