package simplex.laguna.ui.style

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styles.LabelStyle
import kotlin.math.roundToInt

// Style pieces the chart entry screen writes by these names.

/** [deu] density-independent units in pixels, at the display's density. */
fun Dp(deu: Int): Int = (deu * Resources.getSystem().displayMetrics.density).roundToInt()

/** Theme colour attributes under short names; style builders take them as text colours. */
object LGColor {
    val text: Int = R.attr.lg_color_text
    val textHint: Int = R.attr.lg_color_text_lighter
}

/** Where content sits along one axis. */
enum class Align(val gravity: Int, val yogaAlign: YogaAlign, val yogaJustify: YogaJustify) {
    START(Gravity.START or Gravity.TOP, YogaAlign.FLEX_START, YogaJustify.FLEX_START),
    MIDDLE(Gravity.CENTER, YogaAlign.CENTER, YogaJustify.CENTER),
    END(Gravity.END or Gravity.BOTTOM, YogaAlign.FLEX_END, YogaJustify.FLEX_END)
}

/**
 * Centres (or starts/ends) the content vertically: the text gravity's vertical part and, for a
 * row container, its children across the row.
 */
fun MutableStyle.setVerticalAlignEq(align: Align) {
    setGravity(((gravity ?: 0) and Gravity.VERTICAL_GRAVITY_MASK.inv()) or (align.gravity and Gravity.VERTICAL_GRAVITY_MASK))
    alignItems = align.yogaAlign
}

/** The horizontal counterpart of [setVerticalAlignEq]: text gravity and the row's main axis. */
fun MutableStyle.setHorizontalAlignEq(align: Align) {
    setGravity(((gravity ?: 0) and Gravity.HORIZONTAL_GRAVITY_MASK.inv()) or (align.gravity and Gravity.HORIZONTAL_GRAVITY_MASK))
    justifyContent = align.yogaJustify
}

/**
 * A rule written for views of type [T]: the builder adds view-kind helpers to the plain
 * [MutableStyle] setters, and the result is an ordinary [StyleRule].
 */
fun <T> StyleRule(initializer: TypedStyleBuilder<T>.(Context) -> Unit): StyleRule =
    StyleRule { context -> TypedStyleBuilder<T>(this, context).initializer(context) }

class TypedStyleBuilder<T>(val style: MutableStyle, val context: Context) {
    var minHeight: Int?
        get() = style.minHeight
        set(value) { style.minHeight = value }
    var marginRight: Int?
        get() = style.marginRight
        set(value) { style.marginRight = value }
    /** A theme colour attribute such as [LGColor.text]. */
    var textColor: Int?
        get() = style.colorAttr
        set(value) { style.colorAttr = value }
    /** A colour resource for the background, resolved against the builder's context. */
    var backgroundColorResource: Int?
        get() = null
        set(value) { style.backgroundColor = value?.let { ContextCompat.getColor(context, it) } }

    /** Sizes the view to its content along the parent's main axis. */
    fun layoutWrap() {
        style.flexGrow = 0f
        style.flexShrink = 0f
    }

    /** Sizes the view to its content, shrinking by [weight] against its siblings when space runs out. */
    fun layoutWrapOrDivide(weight: Float) {
        style.flexGrow = 0f
        style.flexShrink = weight
    }

    /** Lets the parent's alignItems place the view across the axis. */
    fun alignSelfEqAlignItem() {
        style.alignSelf = YogaAlign.AUTO
    }

    fun setVerticalAlignEq(align: Align) = style.setVerticalAlignEq(align)

    fun setHorizontalAlignEq(align: Align) = style.setHorizontalAlignEq(align)

    /** The base label text: default size and colour. */
    fun textViewStyle() {
        style.applyRule(LabelStyle.base, context)
        style.applyRule(LabelStyle.default, context)
    }

    /**
     * Label text settings: a colour resource (when [colorRes] is given), a font size in sp
     * (when [fontSizeSp] is given) and the icon font's typeface for [icon] glyphs.
     */
    fun setLGText(typeface: android.graphics.Typeface?, fontSizeSp: Float?, icon: Any?, colorRes: Int?) {
        typeface?.let { style.typeFace = it }
        fontSizeSp?.let { style.fontSize = (it * context.resources.displayMetrics.scaledDensity).roundToInt() }
        colorRes?.let { style.color = ContextCompat.getColor(context, it) }
    }
}
