@file:JvmName("StyleRuleCalls")

package simplex.laguna.ui.style

import android.content.Context
import android.view.View
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.extensions.getColorFromTheme
import android.content.res.Resources
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styles.LabelStyle
import kotlin.math.roundToInt
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import simplex.laguna.ui.util.getDimensionPixels
import simplex.laguna.ui.views.border.BorderDrawable as BorderLineDrawable

/** The view's current rule; setting it applies the new rule (see [setStyle]). */
var View.styleRule: StyleRule?
    get() = styleRuleOf()
    set(value) = setStyle(value)

// Two-argument forms of the view calls in StyleRules.kt.
fun applyButtonStyle(view: View, rule: StyleRule?) = view.mergeStyle(rule)
fun addStyle(view: View, initializer: MutableStyle.(Context) -> Unit) = view.mergeStyleWith(initializer)

/** The view's rule as a property: reading gives [styleRuleOf], assigning applies it ([setStyle]). */
var View.style: StyleRule?
    get() = styleRuleOf()
    set(value) = setStyle(value)

/** Adds the rule built by [initializer] over the view's current one. */
fun View.style(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** A rule built by [initializer]. */
fun style(initializer: MutableStyle.(Context) -> Unit): StyleRule = StyleRule(initializer)

fun View.mergeStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** Applies the rule built by [initializer] and adds it to the view's rule (see [View.applyStyle]). */
fun View.applyStyle(initializer: MutableStyle.(Context) -> Unit) = applyStyle(StyleRule(initializer))

/** Sets [rule] as the view's rule and applies it. */
fun View.applyStyleRule(rule: StyleRule?) = setStyle(rule)

// The view calls above with the view as first argument.
fun mergeStyle(view: View, rule: StyleRule?) = view.mergeStyle(rule)
fun applyStyle(view: View, rule: StyleRule?) = view.applyStyle(rule)
@JvmName("applyStyleTo")
fun applyStyle(view: View, initializer: MutableStyle.(Context) -> Unit) = view.applyStyle(initializer)
fun applyLayout(view: View, initializer: MutableStyle.(Context) -> Unit) = view.mergeStyleWith(initializer)

/** The rules in order as one rule (see [styleOfAll]). */
fun mergeStyle(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun styleRuleOf(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun styleRuleOf(initializer: MutableStyle.(Context) -> Unit): StyleRule = StyleRule(initializer)

/** Adds the rule built by [initializer] (flex and size properties) over the view's current one. */
fun View.yogaStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** Adds a rule built by [initializer], a function of the style and the context, over the view's current one. */
fun View.dynamicStyle(initializer: (MutableStyle, Context) -> Unit) = mergeStyleWith { initializer(this, it) }

/** Merges [rule] into the view's style; a null rule leaves it as is (see [mergeStyle]). */
fun View.style(rule: StyleRule?) = mergeStyle(rule)

// Style calls in the forms the search screens write them.

/** A rule read through a call, as in `LabelStyle.base()`: the rule itself. */
operator fun StyleRule.invoke(): StyleRule = this

/** Applies [rule] into this style (see [MutableStyle.applyRule]). */
fun MutableStyle.rule(rule: StyleRule?, context: Context) = applyRule(rule, context)

/** The margin on one [edge] (ALL, HORIZONTAL, VERTICAL or a side), in pixels. */
fun MutableStyle.setMargin(edge: YogaEdge, value: Float) {
    val px = value.toInt()
    when (edge) {
        YogaEdge.LEFT, YogaEdge.START -> setMarginLeft(px)
        YogaEdge.RIGHT, YogaEdge.END -> setMarginRight(px)
        YogaEdge.TOP -> setMarginTop(px)
        YogaEdge.BOTTOM -> setMarginBottom(px)
        YogaEdge.HORIZONTAL -> setMarginHorizontal(px)
        YogaEdge.VERTICAL -> setMarginVertical(px)
        YogaEdge.ALL -> setMarginAll(px)
    }
}

/** The padding on one [edge] (ALL, HORIZONTAL, VERTICAL or a side), in pixels. */
fun MutableStyle.setPadding(edge: YogaEdge, value: Float) {
    val px = value.toInt()
    when (edge) {
        YogaEdge.LEFT, YogaEdge.START -> setPaddingLeft(px)
        YogaEdge.RIGHT, YogaEdge.END -> setPaddingRight(px)
        YogaEdge.TOP -> setPaddingTop(px)
        YogaEdge.BOTTOM -> setPaddingBottom(px)
        YogaEdge.HORIZONTAL -> setPaddingHorizontal(px)
        YogaEdge.VERTICAL -> setPaddingVertical(px)
        YogaEdge.ALL -> setPadding(px)
    }
}

/** [View.initStyle] with the view as first argument. */
fun initStyle(view: View, rule: StyleRule?) = view.initStyle(rule)

/** [View.setStyleRule] with the view as first argument (the JVM name apart from [styleRule]'s setter). */
@JvmName("setStyleRuleOf")
fun setStyleRule(view: View, rule: StyleRule?) = view.setStyleRule(rule)

/** This rule followed by the rule built from [initializer] (see [StyleRule.merged]). */
fun StyleRule.extend(initializer: MutableStyle.(context: Context) -> Unit): StyleRule = merged(initializer)

/** The flex grow factor (see [MutableStyle.setFlex]). */
var MutableStyle.flex: Float?
    get() = flexGrow
    set(value) = setFlex(value)

/** The font size in pixels (see [MutableStyle.fontSize]). */
var MutableStyle.textSize: Int?
    get() = fontSize
    set(value) = setTextSize(value)

/** This rule followed by [other] (see [styleOfAll]). */
infix fun StyleRule.with(other: StyleRule?): StyleRule = styleOfAll(this, other)

/** The start margin; left to right layouts only, so the left margin. */
var MutableStyle.marginStart: Int?
    get() = marginLeft
    set(value) { marginLeft = value }

/** Adds the rule built by [initializer] over the view's current one. */
fun View.withStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

// Setters in call form, as the condition screens write them inside style blocks (pixels); the
// MutableStyle members of the same names take the calls, these stay for the screens that import them.
fun MutableStyle.justifyContent(value: com.facebook.yoga.YogaJustify) = setJustifyContent(value)
fun MutableStyle.margin(value: Int) = setMarginAll(value)
fun MutableStyle.marginBottom(value: Int) = setMarginBottom(value)
fun MutableStyle.marginHorizontal(value: Int) = setMarginHorizontal(value)
fun MutableStyle.marginVertical(value: Int) = setMarginVertical(value)
fun MutableStyle.paddingStart(value: Int) = setPaddingLeft(value)
fun MutableStyle.paddingVertical(value: Int) = setPaddingVertical(value)
fun MutableStyle.backgroundColorAttr(attr: Int) = setBackgroundColorAttr(attr)
fun MutableStyle.textColorAttr(attr: Int) = setColorAttr(attr)
fun MutableStyle.border(border: BorderStyle) = setBorder(border)
fun MutableStyle.flexGrow(value: Float) = setFlexGrow(value)

/** A border builder (see [BorderStyle.builder]). */
fun BorderStyle.Companion.of(context: Context): BorderStyleBuilder = builder(context)
fun MutableStyle.fontSize(value: Int) = setFontSize(value)
fun MutableStyle.color(value: Int) = setColor(value)

/** This rule followed by [other] (see [styleOfAll]). */
fun StyleRule.mergeStyleWith(other: StyleRule?): StyleRule = styleOfAll(this, other)
fun MutableStyle.backgroundColor(color: Int) = setBackgroundColor(color)
fun MutableStyle.paddingAll(value: Int) = setPadding(value)
fun MutableStyle.gravity(value: Int) = setGravity(value)
fun MutableStyle.positionType(value: YogaPositionType?) = setPosition(value)

/** Adds the rule built by [initializer] over the view's current one. */
fun View.customize(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
fun MutableStyle.setPositionType(positionType: YogaPositionType?) = setPosition(positionType)

// Style calls in the forms the login screens write them.

/** Applies [rule] to the view as its base style (see [applyStyle]); null applies nothing. */
fun View.setStyleTag(rule: StyleRule?) = applyStyle(rule)

/** The flex grow factor (see [MutableStyle.flexGrow]). */
var MutableStyle.growFactor: Float?
    get() = flexGrow
    set(value) { flexGrow = value }

/** The flex shrink factor (see [MutableStyle.flexShrink]). */
var MutableStyle.shrinkFactor: Float?
    get() = flexShrink
    set(value) { flexShrink = value }

/** The flex basis; the screens only set 0, where percent and points agree (see [MutableStyle.flexBasis]). */
var MutableStyle.flexBasisPct: Float?
    get() = flexBasis
    set(value) { flexBasis = value }

/** The end margin; left to right layouts only, so the right margin. */
var MutableStyle.marginEnd: Int?
    get() = marginRight
    set(value) { marginRight = value }

/** The border width in pixels (see [MutableStyle.setBorderWidth]); reads the first side's width. */
var MutableStyle.borderWidth: Int?
    get() = border?.firstSide()?.width
    set(value) { value?.let { setBorderWidth(it) } }

/** The background color as a theme attribute id (R.attr...), as the dialog screens set it. */
var MutableStyle.backgroundColorResId: Int?
    get() = backgroundColorAttr
    set(value) { backgroundColorAttr = value }

/** Sets this view's layout (yoga node) and style properties; [init] gets the view's context. */
fun android.view.View.useNode(init: MutableStyle.(android.content.Context) -> Unit) = mergeStyleWith(init)

/** The top edge across the full width (no inset). */
fun BorderStyleBuilder.fullTopEdge(): BorderStyleBuilder = topEdge()

/** The bottom edge across the full width (no inset). */
fun BorderStyleBuilder.fullBottomEdge(): BorderStyleBuilder = bottomEdge()

/** A border of [width] pixels on [edge] in the theme's border color. */
fun MutableStyle.setBorder(edge: com.facebook.yoga.YogaEdge, width: Float) =
    setBorder(BorderStyle(width.toInt(), color = simplex.laguna.ui.R.attr.lg_color_border, edge = edge))

fun MutableStyle.setMinHeight(value: Float) {
    minHeight = value.toInt()
}

/** Adds the rule built by [initializer] over the view's current one (see [mergeStyleWith]). */
@JvmName("addStyleTo")
fun View.addStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** A border builder (see [BorderStyle.Companion.createBuilder]). */
fun BorderStyle.Companion.newBuilder(context: Context): BorderStyleBuilder = createBuilder(context)

/** Adds the rule built by [initializer] over the view's current one (see [mergeStyleWith]). */
fun View.configureStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** The margin on every edge, under the name the favourite cells use. */
var MutableStyle.marginAll: Int?
    get() = margin
    set(value) = setMarginAll(value)

/** The per-state rules (see [MutableStyle.stateStyleList]). */
var MutableStyle.stateStyles: StateStyleList?
    get() = stateStyleList
    set(value) {
        stateStyleList = value
    }

/** A background drawable in the theme's background colour, optionally rounded and bordered. */
class BackgroundBuilder(private val context: Context) {
    private var radius = 0f
    private var borderWidth = 0

    /** Rounds the corners by [radiusDp] dp. */
    fun roundCorners(radiusDp: Float = 4f) = apply { radius = radiusDp * context.resources.displayMetrics.density }

    /** Draws a thin border in the theme's border colour. */
    fun addBorder() = apply {
        borderWidth = context.resources.getDimensionPixelSize(simplex.laguna.ui.R.dimen.lg_border_width_thin)
    }

    fun build(): android.graphics.drawable.Drawable = android.graphics.drawable.GradientDrawable().apply {
        cornerRadius = radius
        setColor(context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background))
        if (borderWidth > 0) {
            setStroke(borderWidth, context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_border))
        }
    }
}

/** A title label: the bold large size. */
val simplex.laguna.ui.style.styles.LabelStyle.title: StyleRule get() = size4Bold

/** The leading (text) colour rule of a label: the default text colour. */
val simplex.laguna.ui.style.styles.LabelStyle.leading: StyleRule get() = default

/** The fragment container rule (see [simplex.laguna.ui.style.styles.ViewStyle.fragmentContainer]). */
val simplex.laguna.ui.style.styles.ViewStyle.container: StyleRule get() = fragmentContainer

/** The smallest label size and the default text colour, under the names the watch list uses. */
val simplex.laguna.ui.style.styles.LabelStyle.sizeXXS: StyleRule get() = xxs
val simplex.laguna.ui.style.styles.LabelStyle.textDefault: StyleRule get() = default

// Label and button rules under the names the favourite dialogs use.
val simplex.laguna.ui.style.styles.LabelStyle.xs: StyleRule get() = size7
val simplex.laguna.ui.style.styles.ButtonStyle.common: StyleRule get() = standard
val simplex.laguna.ui.style.styles.ButtonStyle.default: StyleRule get() = defaultButton
val simplex.laguna.ui.style.styles.ButtonStyle.small: StyleRule get() = sizeSmall

// Label and switch rules as calls, under the names the alert add screen uses.
fun simplex.laguna.ui.style.styles.LabelStyle.size7Rule(): StyleRule = size7
fun simplex.laguna.ui.style.styles.LabelStyle.labelRule(): StyleRule = default

/** Insets the border from the left by [px] (see [BorderStyleBuilder.leftInset]). */
fun BorderStyleBuilder.insetLeft(px: Int) = leftInset(px)
fun simplex.laguna.ui.style.styles.LabelStyle.size8Rule(): StyleRule = size8
fun simplex.laguna.ui.style.styles.LabelStyle.size9Rule(): StyleRule = size9

/** The rule of a switch in its on state: the primary colours. */
fun simplex.laguna.ui.style.styles.SwitchStyle.checkedRule(): StyleRule = primaryRule

// Style properties the chart screens set by these names.

/** The top-left corner radius (see [MutableStyle.setTopLeftRadius]). */
var MutableStyle.topLeftRadius: Float?
    get() = topLeftRadius()
    set(value) = setTopLeftRadius(value)

/** The top-right corner radius (see [MutableStyle.setTopRightRadius]). */
var MutableStyle.topRightRadius: Float?
    get() = topRightRadius()
    set(value) = setTopRightRadius(value)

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

/** The line thickness of a divider style, which is the divider's height. */
var MutableStyle.thickness: Int?
    get() = properties()[StyleProperty.HEIGHT] as? Int
    set(value) = setHeight(value)

/** Flex grow given as a whole number. */
fun MutableStyle.setFlexGrow(flexGrow: Int) = setFlexGrow(flexGrow.toFloat())

/**
 * Flex basis as a percentage of the parent. Only a zero basis (the whole size coming from grow and
 * shrink) is expressed through [MutableStyle.flexBasis]; other percentages have no style property.
 */
var MutableStyle.flexBasisPercent: Float?
    get() = flexBasis
    set(value) {
        require(value == null || value == 0f) { "flexBasisPercent supports only 0: $value" }
        flexBasis = value
    }

/** This rule with [other] laid over it. */
fun StyleRule.extend(other: StyleRule?): StyleRule = merge(other)

/** This rule with [other] laid over it (see [merge]). */
fun StyleRule.combine(other: StyleRule?): StyleRule = merge(other)

/** The height in pixels (see [MutableStyle.height]). */
var MutableStyle.heightPx: Int?
    get() = height
    set(value) { height = value }

/** Builds a background drawable made of border lines (see [DrawableStyleBuilder]). */
object DrawableStyle {
    fun builder(context: Context): DrawableStyleBuilder = DrawableStyleBuilder(context)
}

/**
 * A background drawable with thin lines on the chosen edges, in the border colour unless
 * [dividerColor] is chosen. [horizontalInset] keeps the lines that far from the left and right
 * sides, as a divider inset by the row's padding.
 */
class DrawableStyleBuilder(private val context: Context) {
    private val edges = mutableListOf<YogaEdge>()
    private var inset = 0
    private var colorAttr = R.attr.lg_color_border

    fun bottomBorder(): DrawableStyleBuilder = apply { edges.add(YogaEdge.BOTTOM) }

    fun topBorder(): DrawableStyleBuilder = apply { edges.add(YogaEdge.TOP) }

    fun horizontalInset(value: Int): DrawableStyleBuilder = apply { inset = value }

    fun dividerColor(): DrawableStyleBuilder = apply { colorAttr = R.attr.lg_color_divider }

    fun build(): Drawable {
        val width = context.getDimensionPixels(R.dimen.lg_border_width_thin)
        val rect = Rect(inset, 0, inset, 0)
        val layers = edges.mapNotNull { edge ->
            val side = BorderSide(width, null, colorAttr, null, edge, rect)
            side.resolve(context)?.let { color -> BorderLineDrawable(side, color) }
        }
        return LayerDrawable(layers.toTypedArray())
    }
}

/** Gives the view [rule] on top of the style it has (see [mergeStyle]); null adds nothing. */
fun View.bindStyle(rule: StyleRule?) = mergeStyle(rule)

/**
 * A flex weight inside a style lambda (`styleOf { flex(0.7f) }`): a zero basis with [value] as the
 * grow factor, so siblings share the free space in proportion to their weights whatever their
 * content width (the order detail's list columns line up with their headers this way).
 */
fun MutableStyle.flex(value: Float) {
    flexBasis = 0f
    flexGrow = value
}
