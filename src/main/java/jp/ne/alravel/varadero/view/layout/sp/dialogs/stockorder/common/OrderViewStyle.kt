/*
 * Shared style values for the smartphone stock order dialogs. Each value is either built with
 * styleOf, where the block's argument turns dp counts and dimension resources into sizes, or
 * derived from shared button and label styles. Colors are set as theme attributes rather than
 * fixed colors, so each style follows the active theme. Many margins and paddings read the same
 * spacing value, so changing it moves them together. The object holds only read-only values and
 * needs no call order.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.graphics.Typeface
import android.view.Gravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp

/**
 * Styles for the smartphone stock order dialogs.
 */
object OrderViewStyle {
    /**
     * Alias of VNViewStyle.margin, read as a dp count. The title, account info, confirm row and
     * cross order row styles use it through this name, while regulationInformation and
     * confirmPasswordFieldRow read VNViewStyle.margin directly, so all of them get the same value.
     */
    val spacing = VNViewStyle.margin

    val separatorStyle =
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)
            setHeight(it.dp(16))
        }

    val titleContainerStyle =
        styleOf {
            setMarginTop(it.dp(6))
            setMarginLeft(it.dp(spacing))
            setPaddingLeft(0)
            setWidth(it.dp(100))
        }

    /**
     * Holds only a zero top margin and centered content. When it is applied after
     * titleContainerStyle, it replaces that style's 6 dp top margin.
     */
    val titleContainerStyleOneRow =
        styleOf {
            setMarginTop(0)
            setJustifyContent(YogaJustify.CENTER)
        }

    val titleLabelStyle =
        styleOf {
            setTypeFace(Typeface.DEFAULT_BOLD)
            setFontSize(it.dimen(R.dimen.lg_font_size_8))
        }

    val confirmFooterButtonStyle =
        VNButtonStyle.critical.plus {
            setFlexGrow(1f)
        }

    /**
     * Keeps the danger label look and adds 7 dp above and below the text.
     */
    val warningLabelStyle =
        LabelStyle.danger
            .merge(
                styleOf {
                    setMarginVertical(it.dp(7))
                },
            )

    val regulationInformation =
        styleOf {
            setHeight(it.dp(44))
            // With a row direction and center alignment, the icon and label sit side by side,
            // centered within the fixed 44 dp height.
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
            setPaddingLeft(it.dp(VNViewStyle.margin))
        }

    val regulationInformationLabelStyle =
        styleOf {
            setGravity(Gravity.CENTER)
            setColorAttr(R.attr.lg_color_text)
        }

    val regulationInformationIconStyle =
        styleOf {
            setMarginRight(it.dp(2))
            setMarginTop(it.dp(1))
            setFontSize(it.dimen(R.dimen.lg_font_size_5))
            setColorAttr(R.attr.lg_color_danger)
        }

    val accountInfoRow =
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setPaddingHorizontal(it.dp(spacing))
            setPaddingVertical(it.dimen(R.dimen.lg_view_padding))
        }

    val accountInfoLeftContent =
        styleOf {
            setHeight(it.dp(24))
            setJustifyContent(YogaJustify.CENTER)
        }

    val accountInfoRightContent =
        styleOf {
            setFlexGrow(1f)
            setJustifyContent(YogaJustify.CENTER)
        }

    val accountInfoRightLabelContent =
        styleOf {
            setGravity(Gravity.END)
            setTypeFace(Typeface.DEFAULT_BOLD)
        }

    val confirmPasswordFieldRow =
        styleOf {
            setFlexGrow(1f)
            setBackgroundColorAttr(R.attr.lg_color_background)
            setAlignItems(YogaAlign.CENTER)
            // Space-between pushes the first and last children to the two ends. The 44 dp and 43
            // dp side margins take 87 dp from the row's available width.
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            setHeight(it.dp(72))
            setPaddingVertical(it.dp(VNViewStyle.margin))
            setMarginLeft(it.dp(44))
            setMarginRight(it.dp(43))
        }

    val numberPickerTextFieldStyle =
        styleOf {
            setFontSize(it.dimen(R.dimen.lg_font_size_2))
            setTypeFace(Typeface.DEFAULT_BOLD)
        }

    val orderPriceFormInputButton =
        styleOf {
            // Starts from the default button and small size rules, then adds its own font size,
            // vertical margin and flex grow 1.
            applyRule(ButtonStyle.defaultButton, it)
            applyRule(ButtonStyle.sizeSmall, it)
            setFontSize(it.dimen(R.dimen.lg_font_size_8))
            setMarginVertical(it.dimen(R.dimen.lg_view_margin))
            setFlexGrow(1f)
        }

    val orderConfirmRowBackgroundStyle =
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            // Fixed height from VNViewStyle.rowHeight. The label and value are pushed to opposite
            // ends by space-between.
            setHeight(it.dp(VNViewStyle.rowHeight))
            setPaddingLeft(it.dp(spacing))
            setPaddingRight(it.dp(spacing))
        }

    val orderConfirmRowLabelStyle =
        styleOf {
            setColorAttr(R.attr.lg_color_text)
        }

    val orderConfirmRowContentStyle =
        styleOf {
            // Flex grow 1 lets the value fill whatever width the label leaves, and Gravity.END
            // right-aligns the text so values line up at the row's end.
            setFlexGrow(1f)
            setGravity(Gravity.END)
            setColorAttr(R.attr.lg_color_text)
            setTypeFace(Typeface.DEFAULT_BOLD)
        }

    val orderConfirmSectionHeaderStyle =
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        }

    /** Thickness in dp of the line between rows. */
    val dividerThickness = 1

    /** A thin line between form groups. */
    val dividerStyle =
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_border)
            // it.dp converts the 1 dp thickness to pixels, so on a screen with density 3 the line
            // is 3 px tall.
            setHeight(it.dp(dividerThickness))
        }

    /** Blank space between a form and the notes under it. */
    val spacer =
        styleOf {
            setHeight(it.dp(16))
        }

    /** A cross order row: the same background and side padding as a confirm row, with room for several lines. */
    val crossOrderRowStyle =
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setPaddingLeft(it.dp(spacing))
            setPaddingRight(it.dp(spacing))
            setPaddingVertical(it.dimen(R.dimen.lg_view_padding))
        }

    /** A value of a cross order row, at the row's end like a confirm row's value. */
    val crossOrderValueStyle =
        styleOf {
            setFlexGrow(1f)
            setGravity(Gravity.END)
            setColorAttr(R.attr.lg_color_text)
            setTypeFace(Typeface.DEFAULT_BOLD)
        }
}
