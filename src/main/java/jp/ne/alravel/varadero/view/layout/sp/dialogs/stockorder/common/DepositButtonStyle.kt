/*
 * Styles a small, bold deposit button that is 50 dp wide and has a right margin, with a bordered
 * look that changes with its enabled state.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.DimensionUtils

object DepositButtonStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        val buttonStyle = ButtonStyle

        // The base button rules are applied first, and the width and right margin below are set
        // after them.
        style.applyRule(buttonStyle.defaultButton, context)
        style.applyRule(buttonStyle.sizeSmall, context)

        style.setWidth(DimensionUtils.dpToPx(context, 50))
        style.setMarginRight(DimensionUtils.dpToPx(context, VNViewStyle.margin))

        val stateStyle = StateStyleList()
        style.typeFace = Typeface.DEFAULT_BOLD
        // A negative state attribute matches when the button is not enabled. Disabled buttons get
        // the disabled bordered style, and enabled ones get the normal bordered style.
        stateStyle.add(intArrayOf(-android.R.attr.state_enabled), VNButtonStyle.buttonDisabledBordered)
        stateStyle.add(intArrayOf(android.R.attr.state_enabled), VNButtonStyle.buttonBordered)
        style.stateStyleList = stateStyle
    }
}
