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
    /** How far a list's row dividers start from the left edge, in dp: the standard margin. */
    val dividerInset = margin

    /** The theme's medium-weight font family. */
    fun getThemeFontOfMedium(): String = "sans-serif-medium"

    /** The theme's bold font family (the heaviest weight of the default family). */
    fun getThemeFontOfBold(): String = "sans-serif-black"

    /** The library's size names in dp, as dimens.xml gives them (font sizes in sp = dp at scale 1). */
    object Size {
        private val sizes = mapOf(
            "lg_font_size_1" to 24, "lg_font_size_2" to 20, "lg_font_size_3" to 18,
            "lg_font_size_4" to 16, "lg_font_size_5" to 14, "lg_font_size_6" to 13,
            "lg_font_size_7" to 12, "lg_font_size_8" to 11, "lg_font_size_9" to 10,
            // A medium icon: the toolbar's icon size.
            "lg_font_size_icon_m" to 22)

        fun lgSize(name: String): Int = sizes.getValue(name)
    }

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
