package simplex.laguna.ui.style

import android.content.Context
import android.view.View
import simplex.laguna.ui.extensions.getColorFromTheme

/** Adds the rule built by [initializer] over the view's current one (see [mergeStyleWith]). */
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
fun simplex.laguna.ui.style.styles.LabelStyle.defaultRule(): StyleRule = size5
fun simplex.laguna.ui.style.styles.LabelStyle.labelRule(): StyleRule = default

/** Insets the border from the left by [px] (see [BorderStyleBuilder.leftInset]). */
fun BorderStyleBuilder.insetLeft(px: Int) = leftInset(px)
fun simplex.laguna.ui.style.styles.LabelStyle.size8Rule(): StyleRule = size8
fun simplex.laguna.ui.style.styles.LabelStyle.size9Rule(): StyleRule = size9

/** The rule of a switch in its on state: the primary colours. */
fun simplex.laguna.ui.style.styles.SwitchStyle.checkedRule(): StyleRule = primaryRule
