/*
 * Holds the shared style rules for form screens: section headers, fixed and free-height rows,
 * labels, switches, grouped blocks, flat buttons and picker labels. Sizes are written as dp counts
 * and turned into pixels with DimensionUtils.dpToPx inside each styleOf block, using the value the
 * block receives. Paddings and border insets all derive from innerSpacing, so changing
 * VNViewStyle.margin moves them together.
 */
package jp.ne.alravel.varadero.view.components

import android.graphics.Typeface
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyFontSize7
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.util.DimensionUtils

object FormComponentStyle {
    /**
     * A dp count, not pixels; each rule below converts it where it is applied.
     */
    val innerSpacing: Int = VNViewStyle.margin
    /** This object, for callers that reach the rules through an instance. */
    val instance: FormComponentStyle get() = this
    val defaultSpacing: Int = innerSpacing
    /**
     * Plain dp counts; container converts controlHeight when it sets its height.
     */
    val itemHeight: Int = 36
    val controlHeight: Int = 48
    val headerHeight = 64
    // Notices under a form line up with the form's content.
    val noticeMargin: Int = innerSpacing

    /**
     * FLEX_END pins the header label to the bottom of the 46dp bar, and the label's 8dp bottom
     * margin keeps it off the edge.
     */
    val sectionHeaderContainer = styleOf {
        setHeight(DimensionUtils.dpToPx(it, 46))
        setAlignItems(YogaAlign.FLEX_END)
        setPaddingHorizontal(DimensionUtils.dpToPx(it, innerSpacing))
    }

    val sectionHeaderLabel = styleOf {
        applyRule(LabelStyle.fontBold, it)
        applyRule(LabelStyle.size8, it)
        setColorAttr(R.attr.lg_color_text)
        setMarginBottom(DimensionUtils.dpToPx(it, 8))
    }

    val dividerSmall = styleOf {
        setMarginTop(DimensionUtils.dpToPx(it, 15))
        setHeight(DimensionUtils.dpToPx(it, 30))
    }

    /**
     * The bottom border is inset on the left by innerSpacing, so the divider starts where the
     * padded content starts rather than at the screen edge.
     */
    val container = styleOf {
        setHeight(DimensionUtils.dpToPx(it, controlHeight))
        setPaddingHorizontal(DimensionUtils.dpToPx(it, innerSpacing))
        setAlignItems(YogaAlign.CENTER)
        setBorder(BorderStyle.builder(it).apply {
            thinWidth()
            bottomEdge()
            leftInset(DimensionUtils.dpToPx(it, innerSpacing))
        }.build())
    }

    /**
     * Same padding and border as container, but height follows the content plus 16dp above and
     * below.
     */
    val containerFree = styleOf {
        setPaddingHorizontal(DimensionUtils.dpToPx(it, innerSpacing))
        setPaddingVertical(DimensionUtils.dpToPx(it, 16))
        setBorder(BorderStyle.builder(it).apply {
            thinWidth()
            bottomEdge()
            leftInset(DimensionUtils.dpToPx(it, innerSpacing))
        }.build())
    }

    val labelCommon = styleOf {
        applyFontSize7(it)
        // flexGrow 1 lets the label take the row's leftover space.
        setFlexGrow(1.0f)
    }

    val switch = styleOf {
        applyRule(SwitchStyle.primaryRule, it)
    }

    val groupContainer = styleOf {
        setBorder(
            BorderStyle.builder(it).apply {
                thinWidth()
                verticalEdges()
            }.build()
        )
        setBackgroundColorAttr(R.attr.lg_color_background)
    }

    /**
     * Starts from the primary text button rule, then overrides it to a flat 48dp bar with no
     * corner radius or elevation.
     */
    val blockButton = styleOf {
        applyRule(ButtonStyle.primaryTextButton, it)
        setHeight(DimensionUtils.dpToPx(it, 48))
        setTypeFace(Typeface.DEFAULT)
        applyFontSize7(it)
        setBackgroundColorAttr(R.attr.lg_color_background)
        setBorder(BorderStyle.builder(it).apply {
            thinWidth()
            bottomEdge()
        }.build())
        setCornerRadius(0f)
        setElevation(0f)
        setStateStyleList(StateStyleList().apply {
            // A negated state attribute matches when the view is not enabled, so disabled buttons
            // get the disabled text colour.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_disabled_text)
            })
            add(intArrayOf(android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_primary_text)
            })
        })
    }

    /**
     * Paired with pickerSelectedLabelHasAny: the lighter colour shows an empty selection.
     */
    val pickerSelectedLabelEmpty = styleOf {
        setColorAttr(R.attr.lg_color_text_light)
    }

    val pickerSelectedLabelHasAny = styleOf {
        setColorAttr(R.attr.lg_color_text)
    }

    val conditionAreaIcon = styleOf {
        // Font size is set in pixels here, converted from 22dp.
        setFontSize(DimensionUtils.dpToPx(it, 22))
        setMarginRight(DimensionUtils.dpToPx(it, 4))
    }

}
