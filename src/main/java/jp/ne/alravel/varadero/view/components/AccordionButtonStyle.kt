/*
 * Styles the accordion button as a 20 dp square with 14 dp text, and wraps
 * AccordionButtonIconStyle in a state style list so the icon colors are applied through
 * ButtonStyle's state handling.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AccordionButtonStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.applyRule(ButtonStyle.createStateStyleList(styleOf { AccordionButtonIconStyle.invoke(this, it) }), c)
        s.setFontSize(DimensionUtils.dpToPx(c, 14))
        s.setWidth(DimensionUtils.dpToPx(c, 20))
        s.setHeight(DimensionUtils.dpToPx(c, 20))
        // A 10 dp radius is half of the 20 dp side, so the square is rounded into a circle.
        s.setCornerRadius(DimensionUtils.dpToPx(c, 10).toFloat())
    }
}
