/*
 * Defines a shared set of button style rules built with the laguna style builder. Each rule is
 * exposed both as a property and as a Java-named getter. Base rules (disabled, bordered,
 * secondary) are reused as per-state entries in StateStyleList objects, or extended with plus to
 * add footer sizing. Later properties read earlier ones while the object initializes, so the base
 * rules must stay declared above the rules that reference them.
 */
package jp.ne.alravel.varadero.view.style

import android.graphics.Typeface
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.DimensionUtils

object VNButtonStyle {
    /** This object, for callers that reach the rules through an instance. */
    val instance get() = this


    val buttonDisabledNomal = styleOf {
        elevation = 0f
        setBackgroundColorAttr(R.attr.lg_color_default)
        setColorAttr(R.attr.lg_color_text_invert)
    }

    /**
     * The JVM name avoids a signature clash with getButtonDisabledNomal(), the getter Kotlin
     * generates for the property. Java callers therefore use getButtonDisabledNomalRule. The same
     * pattern applies to each getter below.
     */
    @JvmName("getButtonDisabledNomalRule")
    fun getButtonDisabledNomal(): StyleRule {
        return buttonDisabledNomal
    }

    val buttonDisabledBordered = styleOf { context ->
        elevation = 0f
        setBackgroundColorAttr(R.attr.lg_color_background)
        // One attribute drives both the text and the border, so the disabled outline always
        // matches the label colour.
        val colorAttr = R.attr.lg_color_default
        setColorAttr(colorAttr)

        // The border builder needs the context handed to this lambda, so the border is built
        // inside the rule rather than once at object creation.
        val borderStyle = BorderStyle.builder(context)
        borderStyle.setColor(colorAttr)

        border = borderStyle.build()
    }

    @JvmName("getButtonDisabledBorderedRule")
    fun getButtonDisabledBordered(): StyleRule {
        return buttonDisabledBordered
    }

    val buttonSecondary = ButtonStyle.createStateStyleList(
        styleOf {
            setBackgroundColorAttr(R.attr.lg_color_secondary)
            setColorAttr(R.attr.lg_color_primary_text)
            typeFace = Typeface.DEFAULT
        }
    )

    @JvmName("getButtonSecondaryRule")
    fun getButtonSecondary(): StyleRule {
        return buttonSecondary
    }

    var buttonBordered = styleOf { context ->
        elevation = 0f
        setBackgroundColorAttr(R.attr.lg_color_background)
        // Like the disabled variant, the text and outline share a single colour attribute.
        val colorAttr = R.attr.lg_color_primary_text
        setColorAttr(colorAttr)

        val borderStyle = BorderStyle.builder(context)
        borderStyle.setColor(colorAttr)

        border = borderStyle.build()
    }

    @JvmName("getButtonBorderedRule")
    fun getButtonBordered(): StyleRule {
        return buttonBordered
    }

    val critical = styleOf {
        elevation = 0f
        typeFace = Typeface.DEFAULT_BOLD

        // A negated state_enabled entry matches views that are not enabled. The two entries
        // together cover both enabled states.
        val stateStyle = StateStyleList()
        stateStyle.add(
            intArrayOf(-android.R.attr.state_enabled),
            buttonDisabledNomal
        )
        // Enabled critical buttons take their colours from the library's dangerNormal rule.
        // Elevation and bold typeface still come from this outer rule.
        stateStyle.add(
            intArrayOf(android.R.attr.state_enabled),
            ButtonStyle.Base.dangerNormal
        )

        stateStyleList = stateStyle
    }

    @JvmName("getCriticalRule")
    fun getCritical(): StyleRule {
        return critical
    }

    val selectDialog = styleOf { context ->
        elevation = 0f
        typeFace = Typeface.DEFAULT_BOLD
        // Font size and corner radius come from dimension resources, so they follow the resolved
        // resource values rather than fixed dp.
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
        cornerRadius = DimensionUtils.dimenToPx(
            context,
            R.dimen.lg_button_corner_radius_select_dialog
        ).toFloat()

        val stateStyle = StateStyleList()
        typeFace = Typeface.DEFAULT_BOLD

        // A disabled select button shows the grey bordered look and an enabled one shows the
        // primary-text bordered look. Both sit on a background-coloured face.
        stateStyle.add(
            intArrayOf(-android.R.attr.state_enabled),
            buttonDisabledBordered
        )
        stateStyle.add(
            intArrayOf(android.R.attr.state_enabled),
            buttonBordered
        )
        stateStyleList = stateStyle
    }

    @JvmName("getSelectDialogRule")
    fun getSelectDialog(): StyleRule {
        return selectDialog
    }

    /**
     * Each footer rule layers the same size block over a base rule: font size 7, 40 dp height and
     * a 4 dp radius. These values override whatever the base sets.
     */
    val footerButtonPrimary = ButtonStyle.primaryButton.plus { context ->
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
        setHeight(DimensionUtils.dpToPx(context, 40))
        typeFace = Typeface.DEFAULT_BOLD
        cornerRadius = DimensionUtils.dpToPx(context, 4).toFloat()
    }

    @JvmName("getFooterButtonPrimaryRule")
    fun getFooterButtonPrimary(): StyleRule {
        return footerButtonPrimary
    }

    val footerButtonSecondary = buttonSecondary.plus { context ->
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
        setHeight(DimensionUtils.dpToPx(context, 40))
        cornerRadius = DimensionUtils.dpToPx(context, 4).toFloat()
        // Only the secondary footer keeps the regular typeface; the other three footer rules use
        // bold.
        typeFace = Typeface.DEFAULT
    }

    @JvmName("getFooterButtonSecondaryRule")
    fun getFooterButtonSecondary(): StyleRule {
        return footerButtonSecondary
    }

    val footerButtonDanger = ButtonStyle.dangerButton.plus { context ->
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
        setHeight(DimensionUtils.dpToPx(context, 40))
        typeFace = Typeface.DEFAULT_BOLD
        cornerRadius = DimensionUtils.dpToPx(context, 4).toFloat()
    }

    @JvmName("getFooterButtonDangerRule")
    fun getFooterButtonDanger(): StyleRule {
        return footerButtonDanger
    }

    val footerButtonDefault = buttonBordered.plus { context ->
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
        setHeight(DimensionUtils.dpToPx(context, 40))
        cornerRadius = DimensionUtils.dpToPx(context, 4).toFloat()
        typeFace = Typeface.DEFAULT_BOLD
    }

    @JvmName("getFooterButtonDefaultRule")
    fun getFooterButtonDefault(): StyleRule {
        return footerButtonDefault
    }

    val buttonRoundedSmall = styleOf { context ->
        applyRule(ButtonStyle.sizeSmall, context)
        cornerRadius = DimensionUtils.dpToPx(context, 16).toFloat()

        // Text colour follows the enabled state
        val disableColor = styleOf {
            setColorAttr(R.attr.lg_color_disabled_text)
        }
        val normalColor = styleOf {
            setColorAttr(R.attr.lg_color_primary_text)
        }
        // Only the text colour changes with the enabled state. Size and radius stay the same in
        // both states.
        val stateList = StateStyleList()
        stateList.add(intArrayOf(-android.R.attr.state_enabled), disableColor)
        stateList.add(intArrayOf(android.R.attr.state_enabled), normalColor)

        stateStyleList = stateList
    }

    /**
     * Uses the same font size, corner radius and bold typeface as selectDialog, but sets no
     * colours, border or state list.
     */
    val labelCheckBoxButtonStyle = styleOf { context ->
        elevation = 0f
        typeFace = Typeface.DEFAULT_BOLD
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
        cornerRadius = DimensionUtils.dimenToPx(
            context,
            R.dimen.lg_button_corner_radius_select_dialog
        ).toFloat()
    }

    @JvmName("getLabelCheckBoxButtonStyleRule")
    fun getLabelCheckBoxButtonStyle(): StyleRule {
        return labelCheckBoxButtonStyle
    }

    @JvmName("getButtonRoundedSmallRule")
    fun getButtonRoundedSmall(): StyleRule {
        return buttonRoundedSmall
    }
}
