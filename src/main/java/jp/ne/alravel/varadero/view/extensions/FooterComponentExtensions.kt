/*
 * Builds bottom-of-screen controls into a ViewManager parent: a small round icon button at the
 * left, a larger one at the right, and a footer row holding one stretching button, plus a padding
 * helper for content scrolling behind them. Each builder makes a Yoga-laid-out container through
 * ViewBuilder, resets its style with null, then applies one of the rules declared above. It then
 * adds the child view, wires clicks through exclusiveOnClick and attaches the container to the
 * receiver last. The left icon's colour follows an Observable, so its subscription is returned for
 * the caller to dispose; the right icon's colour follows view state instead.
 */
package jp.ne.alravel.varadero.view.extensions

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.updateStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenToPx
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer

/**
 * Shared base for both floating buttons: absolute positioning lifts them out of the flex flow so
 * they overlay content, and a 60dp square with a 30dp corner radius renders as a circle with its
 * child centred.
 */
private val floatingButtonContainerStyle = styleOf { context ->
    position = YogaPositionType.ABSOLUTE
    width = context.dpToPx(60)
    height = context.dpToPx(60)
    cornerRadius = context.dpToPx(30).toFloat()
    elevation = context.dpToPx(6).toFloat()
    backgroundColorAttr = R.attr.lg_color_background_floating_action_button
    alignItems = YogaAlign.CENTER
    justifyContent = YogaJustify.CENTER
}

/**
 * Pins the 60dp circle 8dp from the right edge and 5dp from the bottom.
 */
private val floatingRightButtonContainerStyle = floatingButtonContainerStyle + { context ->
    right = context.dpToPx(8)
    bottom = context.dpToPx(5)
}

/**
 * Shrinks the base to 48dp and halves the radius to 24dp so it stays a circle; the left offset
 * comes from VNViewStyle.margin.
 */
private val floatingLeftButtonContainerStyle = floatingButtonContainerStyle + { context ->
    left = context.dpToPx(VNViewStyle.margin)
    bottom = context.dpToPx(10)
    width = context.dpToPx(48)
    height = context.dpToPx(48)
    cornerRadius = context.dpToPx(24).toFloat()
}

/**
 * Icon fills the 60dp circle with the glyph centred; fontSize sets the glyph size.
 */
private val floatingButtonIconStyle = styleOf { context ->
    width = context.dpToPx(60)
    height = context.dpToPx(60)
    gravity = Gravity.CENTER
    fontSize = context.dpToPx(30)
    marginTop = context.dpToPx(3)
    // Colour is chosen by state: disabled text colour without state_enabled, primary colour with
    // it; this reacts to the container because the icon duplicates its parent's state.
    stateStyleList = StateStyleList().apply {
        add(intArrayOf(-android.R.attr.state_enabled), styleOf {
            colorAttr = R.attr.lg_color_disabled_text
        })
        add(intArrayOf(android.R.attr.state_enabled), styleOf {
            colorAttr = R.attr.lg_color_primary
        })
    }
}

/**
 * Has no state list, as the left button's colour is set from its enable stream.
 */
private val floatingLeftButtonIconStyle = styleOf { context ->
    width = context.dpToPx(48)
    height = context.dpToPx(48)
    gravity = Gravity.CENTER
    fontSize = context.dpToPx(20)
    marginTop = context.dpToPx(2)
}

fun ViewManager.layoutFloatingLeftButton(
    iconName: String,
    enable: Observable<Boolean>,
    action: (Boolean) -> Unit,
    initialize: ((MaskedFrameLayout) -> Unit)?
): Disposable {
    // Holds the enable subscription; returning it makes the caller responsible for disposing it,
    // or updates keep reaching the icon.
    val disposable = CompositeDisposable()
    val container = MaskedFrameLayout(ViewBuilder.getContext(this))
    getYogaNode(container).flattenAllowed = true
    container.setStyle(null)
    container.setStyle(floatingLeftButtonContainerStyle)

    val iconStyle = styleOfAll(
        LabelStyle.size5,
        LabelStyle.default,
        floatingLeftButtonIconStyle
    )
    val icon: TextView = AppCompatTextView(ViewBuilder.getContext(container))
    getYogaNode(icon).flattenAllowed = true
    icon.setStyle(iconStyle)
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    // Tint the icon according to the enabled state
    enable.subscribe { isEnable ->
        icon.updateStyle {
            colorAttr = if (isEnable) R.attr.lg_color_primary else R.attr.lg_color_disabled_text
        }
    }.addTo(disposable)
    ViewBuilder.addView(container, icon)
    // The name is wrapped in braces, the token form the iconics text setter reads.
    icon.setIconicsText("{$iconName}")

    container.exclusiveOnClick {
        // The container is never disabled here, so every click runs action, which gets the
        // stream's current value at click time and must decide itself what to do when it is false.
        action(enable.evaluateValue())
    }
    // Runs after the icon is in place but before the container joins the parent, so callers adjust
    // a finished button.
    initialize?.invoke(container)
    ViewBuilder.addView(this, container)
    return disposable
}

fun ViewManager.layoutFloatingRightButton(
    iconName: String,
    action: () -> Unit
): MaskedFrameLayout {
    val container = MaskedFrameLayout(ViewBuilder.getContext(this))
    getYogaNode(container).flattenAllowed = true
    container.setStyle(null)
    container.setStyle(floatingRightButtonContainerStyle)

    val iconStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, floatingButtonIconStyle)
    val icon: TextView = AppCompatTextView(ViewBuilder.getContext(container))
    getYogaNode(icon).flattenAllowed = true
    icon.setStyle(iconStyle)
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    // Lets the icon mirror the container's enabled and pressed state, which drives the state list
    // in floatingButtonIconStyle when callers toggle the returned container.
    icon.isDuplicateParentStateEnabled = true
    ViewBuilder.addView(container, icon)
    icon.setIconicsText("{$iconName}")

    container.exclusiveOnClick {
        action()
    }
    ViewBuilder.addView(this, container)
    // Returned so callers can enable, disable or move the button.
    return container
}

fun ViewManager.layoutFooterButtonBar(
    title: String,
    buttonStyle: StyleRule? = null,
    initializer: (Button) -> Unit
): Button {
    var confirmButton: Button? = null
    val row = RowContainer(ViewBuilder.getContext(this))
    getYogaNode(row).flattenAllowed = true
    row.setStyle(null)
    row.setStyle(VNViewStyle.footerViewStyle)

    // The caller's buttonStyle is applied over footerButtonPrimary, and flexGrow is set
    // afterwards, so the button fills the row whatever buttonStyle holds.
    val style = VNButtonStyle.footerButtonPrimary + { context ->
        applyRule(buttonStyle, context)
        flexGrow = 1f
    }
    val button = Button(ViewBuilder.getContext(row))
    getYogaNode(button).flattenAllowed = true
    button.setStyle(null)
    // Drops the platform Button padding so only the merged style sets spacing.
    button.setPadding(0, 0, 0, 0)
    button.mergeStyle(styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, style))
    // Without a transformation method the title shows exactly as given instead of all caps.
    button.transformationMethod = null
    button.text = title
    // Runs before the button is added to the row, so listeners and tweaks are in place before it
    // is attached.
    initializer(button)
    ViewBuilder.addView(row, button)
    confirmButton = button

    ViewBuilder.addView(this, row)
    return confirmButton!!
}

fun ViewGroup.setPaddingBottomForFloatingButton() {
    // Lets scrolled content draw into the bottom padding instead of being clipped at it.
    this.clipToPadding = false
    // Replaces any left, top and right padding with 0 and reserves only the bottom space.
    this.setPadding(
        0, 0, 0,
        context.dimenToPx(R.dimen.footer_padding_for_scroll)
    )
}

// The footer and floating buttons under the other names the screens call them by.

/** A footer bar holding one button titled [title], set up by [init] (see [layoutFooterButtonBar]). */
fun ViewManager.layoutFooterButton(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }

/** The same as [layoutFooterButton]. */
fun ViewManager.layoutFooterComponent(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }

/** The same as [layoutFooterButton]. */
fun ViewManager.layoutFloatingButton(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }

/**
 * The floating icon button at the bottom left of a screen, under the name the market index
 * chart uses (see [layoutFloatingLeftButton]).
 */
fun ViewManager.lgFooterButton(
    iconName: String,
    enable: Observable<Boolean>,
    action: (Boolean) -> Unit,
    init: simplex.laguna.ui.views.MaskedFrameLayout.() -> Unit = {}
): Disposable = layoutFloatingLeftButton(iconName, enable, action) { it.init() }

/** The floating round icon button at the bottom right (see [layoutFloatingRightButton]). */
fun ViewManager.footerIconButton(iconName: String, action: () -> Unit): simplex.laguna.ui.views.MaskedFrameLayout =
    layoutFloatingRightButton(iconName, action)

/** Room under the last row for the floating footer button (see [setPaddingBottomForFloatingButton]). */
fun ViewGroup.addFooterInset() = setPaddingBottomForFloatingButton()
