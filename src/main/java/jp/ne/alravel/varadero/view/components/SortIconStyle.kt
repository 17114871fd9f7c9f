/*
 * Styles a sort icon by padding it horizontally by the shared VNViewStyle.margin, converted from
 * dp, and centering its content on both axes. It then replaces any existing state style list with
 * a two-entry list that switches the color on the enabled state.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

internal object SortIconStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setPaddingHorizontal(DimensionUtils.dpToPx(c, VNViewStyle.margin))
        s.setAlignItems(YogaAlign.CENTER)
        s.setJustifyContent(YogaJustify.CENTER)
        // Disabled text color when the icon is disabled, primary color when it is enabled.
        s.stateStyleList = StateStyleList().apply {
            // A minus sign on the attribute means the view must not be in that state, so this
            // entry matches only when state_enabled is absent.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_disabled_text)
            })
            // This is the positive form of the same attribute, so the two entries are
            // complementary and every view matches exactly one of them.
            add(intArrayOf(android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_primary)
            })
        }
    }
}
