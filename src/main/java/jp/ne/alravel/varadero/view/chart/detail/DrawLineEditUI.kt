/*
 * Builds the bottom panel for editing drawn chart lines: a row of three icon-and-label buttons
 * over a centred close button, all inside a padded, top-rounded container. createView builds the
 * view tree with layoutButton and wires each button to the view model. The draw button toggles
 * line creation, and the two remove buttons are enabled by view-model streams. Remove-all and
 * close run callbacks that the host registers through the two setters. Each subscription made
 * while building goes into disposables, which is the only state shared across calls.
 */
package jp.ne.alravel.varadero.view.chart.detail

import simplex.laguna.ui.style.topLeftRadius
import simplex.laguna.ui.style.topRightRadius
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.mikepenz.iconics.typeface.IIcon
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXxsRes
import simplex.macaron.chart.drawline.DrawLineType

class DrawLineEditUI(
    val vm: DetailChartViewModel
) : ViewProvider<BaseLGView> {

    /**
     * Starts as a no-op. The click handler reads this property when tapped, not when the view is
     * built, so setRemoveAllAction works before or after createView.
     */
    private var removeAllAction: (View) -> Unit = {}
    /**
     * Same as removeAllAction: a no-op until setCloseAction is called, and looked up at click
     * time.
     */
    private var closeAction: (View) -> Unit = {}
    /**
     * Holds the view-model subscriptions made in createView. Clearing or disposing it stops the
     * buttons tracking vm, and calling createView again adds another set.
     */
    val disposables = CompositeDisposable()

    /**
     * Builds the tree bottom-up from the container down, adds each child to its parent, and
     * finally attaches the container to ui.
     */
    override fun createView(ui: UiHost<out BaseLGView>): FitSizeLayout {
        val rule = ViewStyle.fragmentContainer
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(rule)
        // The 8dp top padding and the themed background show around the panel, framing its rounded
        // top corners.
        container.mergeStyleWith {
            paddingTop = container.context.dpToPx(8)
            paddingHorizontal = container.context.dpToPx(10)
            backgroundColorAttr = R.attr.lg_color_trend_line_block_view_background
        }
        val panel = YogaLayout(ViewBuilder.getContext(container))
        getYogaNode(panel).flattenAllowed = true
        panel.mergeStyle(null)
        // Growing the panel lets it fill the container's remaining height, and only its top two
        // corners are rounded (8dp).
        panel.mergeStyleWith {
            panel.setFlexGrow()
            backgroundColorAttr = R.attr.lg_color_background
            topLeftRadius = panel.context.dpToPx(8).toFloat()
            topRightRadius = panel.context.dpToPx(8).toFloat()
        }
        /**
         * 操作ボタン表示
         */
        val buttonRow = RowContainer(ViewBuilder.getContext(panel))
        getYogaNode(buttonRow).flattenAllowed = true
        buttonRow.mergeStyle(null)
        // Each button is 50dp wide with 15dp margins on both sides, so the three take 3 × 80 =
        // 240dp, centred in a 52dp-high row.
        buttonRow.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
            height = buttonRow.context.dpToPx(52)
            paddingTop = buttonRow.context.dpToPx(8)
        }
        layoutButton(
            manager = buttonRow,
            labelRes = R.string.component_draw_line_edit_view_draw,
            icon = VaraderoFontIcons.Icon.VR_CONFIG_DRAW_LINE
        ) {
            // The button toggles. While vm.creating reads true, a tap cancels the line in
            // progress; otherwise it starts a trend line, the only type this panel offers.
            exclusiveOnClick {
                if (vm.creating.evaluateValue()) {
                    vm.cancelDrawLine()
                } else {
                    vm.startCreatingDrawLine(DrawLineType.TREND_LINE)
                }
            }
            // The selected state mirrors vm.creating, which switches its labels to the selected
            // colour through buttonLabelStyle.
            vm.creating
                .subscribe(::setSelected)
                .addTo(disposables)
        }
        layoutButton(
            manager = buttonRow,
            labelRes = R.string.component_draw_line_edit_view_remove_selected,
            icon = VaraderoFontIcons.Icon.VR_CONFIG_DRAW_LINE_DELETE
        ) {
            // Asks the view model to remove the current selection. The button is enabled only
            // while vm.selected emits true.
            exclusiveOnClick { vm.requestRemoveDrawLineComponent() }
            vm.selected
                .subscribe(::setEnabled)
                .addTo(disposables)
        }
        layoutButton(
            manager = buttonRow,
            labelRes = R.string.component_draw_line_edit_view_remove_all,
            icon = VaraderoFontIcons.Icon.VR_CONFIG_DRAW_LINE_DELETE_ALL
        ) {
            exclusiveOnClick { vm.requestRemoveDrawLineComponent() }
            exclusiveOnClick { removeAllAction.invoke(this) }
            // Keeps the remove-all button disabled while there are no drawn lines to remove.
            vm.hasDrawLineComponents
                .subscribe(::setEnabled)
                .addTo(disposables)
        }
        ViewBuilder.addView(panel, buttonRow)
        /**
         * 閉じるボタン表示
         */
        val closeRow = RowContainer(ViewBuilder.getContext(panel))
        getYogaNode(closeRow).flattenAllowed = true
        closeRow.mergeStyle(null)
        closeRow.mergeStyleWith {
            // The close row takes the panel's remaining height and centres its button
            // horizontally.
            flexGrow = 1f
            justifyContent = YogaJustify.CENTER
        }
        val closeButton = MaskedFrameLayout(ViewBuilder.getContext(closeRow))
        getYogaNode(closeButton).flattenAllowed = true
        closeButton.mergeStyle(null)
        closeButton.mergeStyleWith {
            flexDirection = YogaFlexDirection.ROW
            alignItems = YogaAlign.CENTER
            paddingHorizontal = closeButton.context.dpToPx(5)
        }
        closeButton.addLabelXxsRes(R.string.component_draw_line_edit_view_close, LabelStyle.primary)
        val closeIconName = VaraderoFontIcons.Icon.VR_DROP_DOWN_OPEN.name
        val closeIconRule = styleOfAll(LabelStyle.size5, LabelStyle.default, LabelStyle.primary)
        val closeIcon: TextView = AppCompatTextView(ViewBuilder.getContext(closeButton))
        getYogaNode(closeIcon).flattenAllowed = true
        closeIcon.mergeStyle(closeIconRule)
        closeIcon.isHorizontalScrollBarEnabled = false
        closeIcon.isVerticalScrollBarEnabled = false
        closeIcon.mergeStyleWith {
            fontSize = closeIcon.context.dpToPx(25)
        }
        ViewBuilder.addView(closeButton, closeIcon)
        // The braces are the Iconics text syntax that renders the named font icon instead of
        // literal text.
        closeIcon.setIconicsText("{$closeIconName}")
        // Delegates to closeAction at tap time, so the host decides how the panel is dismissed.
        closeButton.exclusiveOnClick { closeAction.invoke(this) }
        ViewBuilder.addView(closeRow, closeButton)
        ViewBuilder.addView(panel, closeRow)
        ViewBuilder.addView(container, panel)
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Builds one button as a fixed-width frame holding an icon label above a text label. It runs
     * configure on the button after both labels are added but before it joins manager, so the
     * caller can attach clicks and state subscriptions.
     */
    private fun layoutButton(
        manager: ViewManager,
        labelRes: Int,
        icon: IIcon,
        configure: MaskedFrameLayout.() -> Unit
    ): MaskedFrameLayout {
        val button = MaskedFrameLayout(ViewBuilder.getContext(manager))
        getYogaNode(button).flattenAllowed = true
        button.mergeStyle(null)
        button.mergeStyleWith {
            width = button.context.dpToPx(50)
            marginHorizontal = button.context.dpToPx(15)
        }
        val iconName = icon.name
        // The icon and text both use buttonLabelStyle, so their colour follows the button's state.
        val iconRule = styleOfAll(LabelStyle.size5, LabelStyle.default, buttonLabelStyle)
        val iconLabel: TextView = AppCompatTextView(ViewBuilder.getContext(button))
        getYogaNode(iconLabel).flattenAllowed = true
        iconLabel.mergeStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.mergeStyleWith {
            fontSize = it.dpToPx(30)
        }
        // labels follow the button's enabled/selected state
        iconLabel.isDuplicateParentStateEnabled = true
        ViewBuilder.addView(button, iconLabel)
        iconLabel.setIconicsText("{$iconName}")
        val textRule = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            styleOfAll(LabelStyle.size8, buttonLabelStyle)
        )
        val textLabel: TextView = AppCompatTextView(ViewBuilder.getContext(button))
        getYogaNode(textLabel).flattenAllowed = true
        textLabel.mergeStyle(textRule)
        textLabel.isHorizontalScrollBarEnabled = false
        textLabel.isVerticalScrollBarEnabled = false
        textLabel.setText(labelRes)
        // Like the icon, the text copies the button's enabled and selected state; without this its
        // colour would never change.
        textLabel.isDuplicateParentStateEnabled = true
        ViewBuilder.addView(button, textLabel)
        // Runs with the button as receiver, so setSelected and setEnabled references in the
        // caller's block bind to this button.
        button.configure()
        ViewBuilder.addView(manager, button)
        return button
    }

    /**
     * Registers the handler run when the remove-all button is tapped; it receives the tapped view.
     */
    fun setRemoveAllAction(action: (View) -> Unit) {
        removeAllAction = action
    }

    /**
     * Registers the handler run when the close button is tapped; it receives the tapped view.
     */
    fun setCloseAction(action: (View) -> Unit) {
        closeAction = action
    }

    companion object {

        /**
         * Shared by every label that layoutButton builds. Because those labels duplicate their
         * parent's state, a button disabled by a view-model stream shows the disabled text colour,
         * and the draw button shows the selected colour while a line is being created.
         */
        private val buttonLabelStyle = styleOf {
            gravity = Gravity.CENTER_HORIZONTAL
            // text colour by button state: disabled, selected, enabled and not selected
            stateStyleList = StateStyleList().apply {
                add(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf { colorAttr = R.attr.lg_color_disabled_text }
                )
                add(
                    intArrayOf(android.R.attr.state_selected),
                    styleOf { colorAttr = R.attr.lg_color_sort_narrow_down_on }
                )
                add(
                    intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected),
                    styleOf { colorAttr = R.attr.lg_color_primary }
                )
            }
        }
    }

}
