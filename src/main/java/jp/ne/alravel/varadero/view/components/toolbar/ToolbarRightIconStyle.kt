/*
 * Holds shared styles for icons in the toolbar's right area. The default style sets font size,
 * right margin and primary text colour. The state list chooses the disabled colour or the primary
 * text colour by the view's enabled state. A style extension shapes the help icon's tappable
 * frame.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

internal object ToolbarRightIconStyle {
    val default = styleOf {
        setFontSize(DimensionUtils.getDimen(it, R.dimen.lg_tool_bar_right_menu_icon_font_size))
        setMarginRight(DimensionUtils.getDimen(it, R.dimen.lg_tool_bar_right_menu_area_margin_right))
        setColorAttr(R.attr.lg_color_primary_text)
    }

    val primaryIconStyleList = StateStyleList().apply {
        // The negated attribute matches views that are not enabled.
        add(intArrayOf(-android.R.attr.state_enabled), styleOf {
            setColorAttr(R.attr.lg_color_primary_disable)
        })
        add(intArrayOf(android.R.attr.state_enabled), styleOf {
            setColorAttr(R.attr.lg_color_primary_text)
        })
    }
}

/** The same as [ToolbarRightIconStyle.default]. */
internal val ToolbarRightIconStyle.defaultStyle get() = default

/**
 * The help icon's tappable frame in the right button area: a square as high as the area, its image
 * centred.
 */
internal fun MutableStyle.maskedFrameLayoutStyle() {
    alignSelf = YogaAlign.STRETCH
    aspectRatio = 1f
    alignItems = YogaAlign.CENTER
    justifyContent = YogaJustify.CENTER
}
