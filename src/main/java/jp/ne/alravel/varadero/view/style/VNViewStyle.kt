package jp.ne.alravel.varadero.view.style

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils

object VNViewStyle {
    val margin = 16
    val lineSpacing = 1.2f
    val rowHeight = 38

    /** The horizontal padding of rows and headers, in dp: the standard margin. */
    val horizontalPadding = margin
    fun horizontalPadding() = horizontalPadding
    @JvmName("marginValue")
    fun getMargin() = margin
    val instance get() = this

    val footerViewStyle = styleOf {
        alignItems = YogaAlign.CENTER
        paddingVertical = DimensionUtils.dimensionPixelSize(it, R.dimen.footer_padding_vertical)
        paddingHorizontal = DimensionUtils.dimensionPixelSize(it, R.dimen.footer_padding_horizontal)
        // Height covers the button plus padding above and below it; e.g. a 44 px button with 8 px
        // padding gives 60 px.
        height = DimensionUtils.dimensionPixelSize(it, R.dimen.footer_button_size) + DimensionUtils.dimensionPixelSize(it, R.dimen.footer_padding_vertical) * 2
    }

    val footerViewRowStyle = styleOf {
        alignItems = YogaAlign.CENTER
        paddingHorizontal = DimensionUtils.dimensionPixelSize(it, R.dimen.footer_padding_horizontal)
        // No vertical padding here, so the row is exactly one button tall.
        height = DimensionUtils.dimensionPixelSize(it, R.dimen.footer_button_size)
    }

    val annotationIcon = styleOf {
        marginRight = DimensionUtils.dp(it, 2)
        fontSize = DimensionUtils.dimensionPixelSize(it, R.dimen.lg_font_size_6)
        colorAttr = R.attr.lg_color_danger
    }

    val lockIconStyle = styleOf {
        applyRule(LabelStyle.light, it)
        // Set after applyRule so this alpha overrides any alpha the light label rule sets.
        alpha = 0.3f
    }
}
