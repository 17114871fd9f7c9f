/*
 * Builds a tile from a transparent masked frame that holds a yoga container with an icon-font
 * glyph and then a text label. Each of the three pieces takes a default style, with the caller's
 * optional rule listed last in its styleOfAll chain. The finished frame is added to the host and
 * also returned.
 */
package simplex.laguna.ui.views

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.resetFlexGrow
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.IconMenuButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.StyleHolder
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

open class IconLabelUI(
    private val title: String,
    private val iconName: String,
    iconFrom: Typeface,
    private val containerRule: StyleRule?,
    private val iconContainerRule: StyleRule?,
    private val iconRule: StyleRule?,
    private val labelRule: StyleRule?,
    private val labelColor: Int?
) : ViewProvider<BaseLGView> {
    override fun createView(ui: UiHost<out BaseLGView>): View {
        val context = ViewBuilder.getContext(ui)
        val frameContainer: FrameLayout = MaskedFrameLayout(context)
        // Flattening is allowed on the frame, the icon container, the icon and the label alike.
        getYogaNode(frameContainer).flattenAllowed = true
        frameContainer.mergeStyle(null)
        frameContainer.setBackgroundColor(Color.TRANSPARENT)
        frameContainer.resetFlexGrow()
        // The caller's containerRule comes after StyleHolder.style, so it is merged over the
        // transparent background and the reset flex-grow set above.
        frameContainer.mergeStyle(styleOfAll(StyleHolder.style, containerRule))

        val iconContainer = YogaLayout(ViewBuilder.getContext(frameContainer))
        getYogaNode(iconContainer).flattenAllowed = true
        iconContainer.mergeStyle(null)
        iconContainer.mergeStyle(styleOfAll(IconMenuButtonStyle.IconContainer.rule, iconContainerRule))
        val iconStyle = styleOfAll(IconMenuButtonStyle.Icon.rule, iconRule)
        // The icon chain is size5, default, the Icon rule, then iconRule.
        val iconTextStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, iconStyle)
        val icon: TextView = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        getYogaNode(icon).flattenAllowed = true
        icon.mergeStyle(iconTextStyle)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconContainer, icon)
        // The glyph name is wrapped in braces, the form in which setIconicsText is given an icon
        // name here.
        icon.setIconicsText("{$iconName}")
        // The icon container is added to the frame before the label, so it comes first among the
        // frame's children.
        ViewBuilder.addView(frameContainer, iconContainer)

        val labelStyle = styleOfAll(IconMenuButtonStyle.Label.rule, labelRule)
        val labelSubStyle = styleOfAll(LabelStyle.size6, labelStyle)
        // The label chain is size5, default, size6, the Label rule, then labelRule, so size6 is
        // listed after size5.
        val labelFullStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, labelSubStyle)
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(frameContainer))
        getYogaNode(label).flattenAllowed = true
        label.mergeStyle(labelFullStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        // Auto-resize is turned on and labelColor is passed through, even when it is null.
        label.setAutoResizeEnable(true, labelColor)
        ViewBuilder.addView(frameContainer, label)

        // The frame is added to the host here and also returned to the caller.
        ViewBuilder.addView(ui, frameContainer)
        return frameContainer
    }
}
