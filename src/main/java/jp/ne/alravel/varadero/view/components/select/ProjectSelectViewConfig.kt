/*
 * Holds the display flags and style rules for a selection view, with each field given a default
 * and two presets built in the companion object. simpleSelectConfig starts from those defaults and
 * overrides the select type, several flags and most styles: title, select-all, dividers, border
 * and auto-dismiss are on, and search is off. createCheckBoxConfig changes only the select type.
 * Fields with private setters are never assigned in this class, so they keep their defaults.
 */
package jp.ne.alravel.varadero.view.components.select

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.DimensionUtils

class ProjectSelectViewConfig() {
    var showTitle: Boolean = false
        set(value) {
            field = value
        }
    /**
     * Like title, hint, dismissible, applyText and cancelText, this has a private setter and no
     * assignment here, so every instance keeps the initial value.
     */
    var showApplyButton: Boolean = false
        private set
    var title: String? = null
        private set
    var hint: String? = null
        private set
    var selectType: SelectType = SelectType.RADIO
    var showSelectAll: Boolean = false
    /** Lays the items out two to a row. */
    var showProgress: Boolean = false
    var showDivider: Boolean = false
    var showBorder: Boolean = false
    var dismissible: Boolean = true
        private set
    var autoDismiss: Boolean = false
    var searchable: Boolean = true
    var applyText: String = "完了"
        private set
    var cancelText: String = "キャンセル"
        private set
    /**
     * simpleSelectConfig swaps this theme background for the clear colour attribute.
     */
    var bodyStyle: StyleRule = styleOf { setBackgroundColorAttr(R.attr.lg_color_background) }
    var scrollViewStyle: StyleRule = styleOf { }
    /**
     * By default each item container gets a normal-width bottom border and a left margin of
     * VNViewStyle.margin; simpleSelectConfig replaces this with an empty rule.
     */
    var containerStyle: StyleRule = styleOf {
        border = BorderStyle.builder(it).apply {
            bottomEdge()
            normalWidth()
        }.build()
        marginLeft = DimensionUtils.dimension(it, VNViewStyle.margin)
    }
    /**
     * Rows use dimension(it, 50) as their height with content justified to the centre;
     * simpleSelectConfig keeps this but uses CENTER instead of STRETCH for alignItems.
     */
    var selectItemStyle: StyleRule = styleOf {
        height = DimensionUtils.dimension(it, 50)
        justifyContent = YogaJustify.CENTER
        alignItems = YogaAlign.STRETCH
    }
    var applyButtonStyle: StyleRule = styleOf {
        margin =  DimensionUtils.dimension(it, 5)
        applyRule(ButtonStyle.primaryButton, it)
        cornerRadius = DimensionUtils.dimension(it, 5).toFloat()
    }
        /**
         * The private setter covers only applyButtonStyle, so the presets cannot replace it.
         */
        private set
    var cancelButtonStyle: StyleRule = styleOf {
        margin =  DimensionUtils.dimension(it, 5)
        applyRule(ButtonStyle.defaultButton, it)
        cornerRadius = DimensionUtils.dimension(it, 5).toFloat()
    }

    companion object {
        fun simpleSelectConfig(): ProjectSelectViewConfig = ProjectSelectViewConfig().apply {
            selectType = SelectType.RADIO
            showTitle = true
            showSelectAll = true
            showDivider = true
            autoDismiss = true
            showBorder = true
            // Search is turned off here, although it defaults to true.
            searchable = false
            bodyStyle = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_clear)
            }
            // The list scroll area gets an accent background with a corner radius and horizontal
            // margin of dimension(it, 10).
            scrollViewStyle = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background_accent)
                cornerRadius = DimensionUtils.dimension(it, 10).toFloat()
                marginHorizontal = DimensionUtils.dimension(it, 10)
            }
            containerStyle = styleOf {
            }
            selectItemStyle = styleOf {
                height = DimensionUtils.dimension(it, 50)
                justifyContent = YogaJustify.CENTER
                alignItems = YogaAlign.CENTER
            }

            // This uses the same parts as the default cancel style, but the margin is set after
            // the button rule rather than before it.
            cancelButtonStyle = styleOf {
                applyRule(ButtonStyle.defaultButton, it)
                cornerRadius = DimensionUtils.dimension(it, 5).toFloat()
                margin =  DimensionUtils.dimension(it, 5)
            }
        }

        /**
         * Everything except selectType keeps the field defaults.
         */
        fun createCheckBoxConfig(): ProjectSelectViewConfig = ProjectSelectViewConfig().apply {
            selectType = SelectType.CHECK_BOX
        }
    }

    enum class SelectType {
        RADIO, CHECK_BOX
    }
}
