/*
 * Builds a text field on a Yoga layout, with a 40dp tappable icon laid over the right edge of an
 * EditText, and adds a password variant whose icon shows or hides the typed text. The general
 * builder creates the container, the EditText, the icon container and the icon in that order. It
 * runs each caller's init block just before that view is added to its parent, and returns the
 * EditText. Every Rx subscription goes into the caller's CompositeDisposable, so disposing it ends
 * the icon, input type and text bindings.
 */
package jp.ne.alravel.varadero.view.components

import android.graphics.Color
import android.graphics.Rect
import android.text.InputType
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.TextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.toggle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.rxTextBind2way
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.MaskedFrameLayout

/**
 *  Display EditText with touchable icon inside
 */
fun ViewManager.lgEditTextWithTouchableIcon(
    iconName: Observable<String>,
    containerInit: ViewGroup.() -> Unit,
    editTextInit: EditText.() -> Unit,
    iconContainerInit: MaskedFrameLayout.() -> Unit,
    iconInit: TextView.() -> Unit,
    disposable: CompositeDisposable
): EditText {
    // The container is only attached to the receiver at the end, after its children are added and
    // containerInit has run.
    val container = YogaLayout(ViewBuilder.getContext(this))
    container.getYogaNode().flattenAllowed = true
    container.mergeStyle(null)

    val editText = EditText(ViewBuilder.getContext(container))
    editText.getYogaNode().flattenAllowed = true
    editText.mergeStyle(null)

    editText.setSingleLine(true)
    editText.setStyle(styleOfAll(EditTextStyle.textRule, EditTextStyle.mediumSizeRule, null))
    // leave room on the right for the icon overlay
    editText.mergeStyleWith {
        paddingLeft = DimensionUtils.dip(it, 12)
        paddingTop = 0
        // The 40dp right padding matches the icon container's width, so typed text stops before it
        // reaches the overlaid icon.
        paddingRight = DimensionUtils.dip(it, 40)
        paddingBottom = 0
    }

    // The caller's block runs after the default styling, so its settings take precedence over the
    // padding and text rules above.
    editText.editTextInit()
    ViewBuilder.addView(container, editText)

    val iconContainer = MaskedFrameLayout(ViewBuilder.getContext(container))
    iconContainer.getYogaNode().flattenAllowed = true
    iconContainer.mergeStyle(null)

    iconContainer.mergeStyleWith {
        backgroundColor = Color.TRANSPARENT
        // Absolute positioning with right = 0 takes the icon out of the flex flow and pins it to
        // the container's right edge, over the EditText's padding.
        position = YogaPositionType.ABSOLUTE
        right = 0
        height = DimensionUtils.dip(it, 40)
        width = DimensionUtils.dip(it, 40)

        alignItems = YogaAlign.CENTER
        justifyContent = YogaJustify.CENTER
    }

    val iconStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
    val icon: TextView = androidx.appcompat.widget.AppCompatTextView(ViewBuilder.getContext(iconContainer))
    icon.getYogaNode().flattenAllowed = true
    icon.mergeStyle(iconStyle)

    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    icon.mergeStyleWith {
        colorAttr = R.attr.lg_color_primary
    }

    // Each emitted name is wrapped in braces, for example "X" becomes "{X}", and replaces the
    // icon's glyph. A BehaviorSubject source sets the glyph as soon as it subscribes.
    iconName.subscribe {
        icon.setIconicsText("{$it}")
    }.addTo(disposable)

    icon.iconInit()
    ViewBuilder.addView(iconContainer, icon)

    // Init blocks run before addView, the same order used for the icon and edit text.
    iconContainer.iconContainerInit()
    ViewBuilder.addView(container, iconContainer)

    container.containerInit()
    ViewBuilder.addView(this, container)

    return editText
}

/**
 *  PasswordField with visible control icon
 */
fun ViewManager.lgPasswordFieldWithVisibleControl(
    password: io.reactivex.subjects.BehaviorSubject<String>,
    passwordVisible: io.reactivex.subjects.BehaviorSubject<Boolean>,
    containerInit: ViewGroup.() -> Unit = {},
    editTextInit: EditText.() -> Unit = {},
    iconContainerInit: MaskedFrameLayout.() -> Unit = {},
    iconInit: TextView.() -> Unit = {},
    disposable: CompositeDisposable
) : EditText {
    // When passwordVisible is true the icon shows VR_INVISIBLE, offering to hide the text; when it
    // is false it shows VR_VISIBLE.
    return lgEditTextWithTouchableIcon(
        iconName = passwordVisible.map {
            (if (it) VaraderoFontIcons.Icon.VR_INVISIBLE else VaraderoFontIcons.Icon.VR_VISIBLE).name
        },

        containerInit = containerInit,

        editTextInit = {
            passwordVisible.map {
                // True gives plain-text input, while false masks the characters; both keep
                // TYPE_CLASS_TEXT.
                if (it) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }.subscribe(this::setInputType).addTo(disposable)

            rxTextBind2way(password).addTo(disposable)

            editTextInit()
        },

        iconContainerInit = {
            exclusiveOnClickShort(key = "passwordVisible") {
                // A value emitted here reaches both passwordVisible mappings above, so the glyph
                // and the input type change together.
                passwordVisible.toggle()
            }

            iconContainerInit()
        },

        iconInit = iconInit,

        disposable = disposable
    )
}
