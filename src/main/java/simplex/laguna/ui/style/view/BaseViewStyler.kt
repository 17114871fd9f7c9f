/*
 * Turns a Style into settings on an Android View and on the Yoga node from getYogaNode.
 * Background, alpha, elevation, outline clipping, activation state and native padding go to the
 * view; flex, position, size, margin, padding and aspect ratio go to the node. applyStyle builds
 * the background first: applyBackground asks createDrawable for one drawable per state, or one for
 * the whole style, and applyRipple may then wrap the result. Each property is set only when the
 * style returns a non-null value, so properties the style leaves out keep their current values.
 */
package simplex.laguna.ui.style.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.YogaSizeConverter
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.BorderSide
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.Style
import simplex.laguna.ui.style.ViewStyler
import simplex.laguna.ui.views.border.BorderDrawable
import simplex.laguna.ui.style.positionType
import simplex.laguna.ui.style.positionLeft
import simplex.laguna.ui.style.positionTop
import simplex.laguna.ui.style.positionRight
import simplex.laguna.ui.style.positionBottom
import simplex.laguna.ui.style.nativeBounds
import simplex.laguna.ui.style.alphaOverride
import simplex.laguna.ui.style.elevationOverride
import simplex.laguna.ui.style.isRippleEffectEnabled
import simplex.laguna.ui.style.withTint

/**
 * Base styler that maps [Style] properties to generic [View] attributes
 * and applies layout properties to the view's Yoga node.
 */
open class BaseViewStyler : ViewStyler {

    /**
     * Subclasses override this to report the narrower view class they handle, while the base
     * accepts any View.
     */
    override fun getViewType(): Class<out View> = View::class.java

    override fun applyStyle(view: View, style: Style) {
        // The background is replaced on every call, even with null when the style yields no
        // drawable and ripple is disabled.
        applyBackground(view, style)

        style.alphaOverride?.let { view.alpha = it }
        style.elevationOverride?.let { view.elevation = it }
        style.clip()?.let { view.clipToOutline = it }

        // Yoga layout properties
        val node = view.getYogaNode()
        style.flexDirection()?.let { node.flexDirection = it }
        style.justifyContent()?.let { node.justifyContent = it }
        style.flexWrap()?.let { node.wrap = it }
        style.alignItems()?.let { node.alignItems = it }
        style.alignSelf()?.let { node.alignSelf = it }
        style.flexGrow()?.let { node.flexGrow = it }
        style.flexShrink()?.let { node.flexShrink = it }
        style.flexBasis()?.let { node.setFlexBasis(it) }
        style.positionType?.let { node.positionType = it }

        // Position
        style.positionLeft?.let { node.setPosition(YogaEdge.LEFT, YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.positionTop?.let { node.setPosition(YogaEdge.TOP, YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.positionRight?.let { node.setPosition(YogaEdge.RIGHT, YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.positionBottom?.let { node.setPosition(YogaEdge.BOTTOM, YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        // START and END are Yoga's direction-relative edges, set after the physical LEFT, TOP,
        // RIGHT and BOTTOM edges.
        style.positionStart()?.let { node.setPosition(YogaEdge.START, YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.positionEnd()?.let { node.setPosition(YogaEdge.END, YogaSizeConverter.INSTANCE.toYogaValue(it)) }

        // Dimensions
        style.width()?.let { node.setWidth(YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.height()?.let { node.setHeight(YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.maxWidth()?.let { node.setMaxWidth(YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        style.maxHeight()?.let { node.setMaxHeight(YogaSizeConverter.INSTANCE.toYogaValue(it)) }
        // Unlike width, height and the max values, minHeight skips YogaSizeConverter and is passed
        // to Yoga as a plain float.
        style.minHeight()?.let { node.setMinHeight(it.toFloat()) }
        style.isActive()?.let { view.isActivated = it }

        // Spacing
        style.marginLeft()?.let { node.setMargin(YogaEdge.LEFT, it.toFloat()) }
        style.marginTop()?.let { node.setMargin(YogaEdge.TOP, it.toFloat()) }
        style.marginRight()?.let { node.setMargin(YogaEdge.RIGHT, it.toFloat()) }
        style.marginBottom()?.let { node.setMargin(YogaEdge.BOTTOM, it.toFloat()) }
        // In Yoga a single-edge value outranks HORIZONTAL or VERTICAL, which outrank ALL, so
        // setting ALL last does not override marginLeft.
        style.marginHorizontal()?.let { node.setMargin(YogaEdge.HORIZONTAL, it.toFloat()) }
        style.marginVertical()?.let { node.setMargin(YogaEdge.VERTICAL, it.toFloat()) }
        style.margin()?.let { node.setMargin(YogaEdge.ALL, it.toFloat()) }

        style.paddingLeft()?.let { node.setPadding(YogaEdge.LEFT, it.toFloat()) }
        style.paddingTop()?.let { node.setPadding(YogaEdge.TOP, it.toFloat()) }
        style.paddingRight()?.let { node.setPadding(YogaEdge.RIGHT, it.toFloat()) }
        style.paddingBottom()?.let { node.setPadding(YogaEdge.BOTTOM, it.toFloat()) }
        style.paddingHorizontal()?.let { node.setPadding(YogaEdge.HORIZONTAL, it.toFloat()) }
        style.paddingVertical()?.let { node.setPadding(YogaEdge.VERTICAL, it.toFloat()) }
        style.padding()?.let { node.setPadding(YogaEdge.ALL, it.toFloat()) }

        style.aspectRatio()?.let { node.setAspectRatio(it) }

        // This sets the view's own Android padding in pixels, apart from the Yoga padding above; a
        // rect of (4, 8, 4, 8) gives 4 px left and right and 8 px top and bottom.
        style.nativeBounds?.let { rect ->
            view.setPadding(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    /**
     * With a state list, each state key gets a drawable built from the base style merged with that
     * state's resolved rule; without one, the base style alone builds a single drawable.
     */
    fun applyBackground(view: View, style: Style) {
        val list = style.stateStyleList()

        val context = view.context

        val baseDrawable: Drawable? = if (list == null) {
            createDrawable(context, style)
        } else {
            val stateDrawable = StateListDrawable()
            val styles = list.getStyles()
            // StateListDrawable uses the first entry whose state set matches, so the iteration
            // order of getStyles decides which state wins on overlap.
            for ((key, rule) in styles) {
                val resolved = rule.resolve(context)
                val subDrawable = createDrawable(context, style.merge(resolved))
                // A state whose merged style yields no drawable gets no entry at all.
                if (subDrawable != null) {
                    stateDrawable.addState(key, subDrawable)
                }
            }
            stateDrawable
        }

        view.background = applyRipple(view, style, baseDrawable)
    }

    /**
     * Checks run in this order: an explicit background is returned as is, then a border with at
     * least one side, then a uniform corner radius, then per-corner radii, then a plain color.
     * With none of these it returns null.
     */
    fun createDrawable(context: Context, style: Style): Drawable? {
        style.background()?.let { return it }

        // withTint may yield null, and a null tint gives a border or corner drawable with no fill.
        val tint = style.resolveBackgroundColor(context)?.let { style.withTint(it) }

        val border = style.border()
        val corner = style.cornerRadius()
        val cornerRadii = style.cornerRadii()

        if (border != null && border.sides.isNotEmpty()) {
            return createBackground(context, style, border, tint, corner, cornerRadii)
        }

        return when {
            // cornerRadius is tested before cornerRadii, so when both are set the per-corner array
            // is ignored.
            corner != null ->
                GradientDrawable().apply {
                    if (tint != null) setColor(tint)
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                    cornerRadius = corner
                }

            cornerRadii != null ->
                GradientDrawable().apply {
                    if (tint != null) setColor(tint)
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                    // GradientDrawable expects eight values here, an x and y radius for each
                    // corner starting top-left and going clockwise.
                    setCornerRadii(cornerRadii)
                }

            else ->
                tint?.let { ColorDrawable(it) }
        }
    }

    private fun createBackground(
        context: Context,
        style: Style,
        border: BorderStyle,
        tint: Int?,
        radius: Float?,
        cornerRadii: FloatArray?
    ): Drawable {
        // A tint becomes a two-stop gradient of one color, which paints as a solid fill, while no
        // tint leaves the shape unfilled.
        val base = if (tint == null) {
            GradientDrawable()
        } else {
            GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(tint, tint),
            )
        }

        // A single ALL side becomes the shape's own stroke and keeps the corner rounding. Any
        // other single side, and every multi-side border, is drawn as BorderDrawable layers over
        // the fill.
        return if (border.sides.size == 1) {
            // The !! relies on firstSide returning the one entry that sides has here.
            val side: BorderSide = border.firstSide()!!
            val width = side.width
            // The single-side color comes from border.resolve and falls back to transparent; the
            // multi-side path uses each side's own resolve instead.
            val color = style.withTint(border.resolve(context)) ?: Color.TRANSPARENT

            if (side.edge == YogaEdge.ALL) {
                // A width of 0 or less adds no stroke, leaving only the fill and the rounding.
                if (width > 0) {
                    base.setStroke(width, color)
                }
                base.gradientType = GradientDrawable.LINEAR_GRADIENT
                if (radius != null) {
                    base.cornerRadius = radius
                } else if (cornerRadii != null) {
                    base.setCornerRadii(cornerRadii)
                }
                base
            } else {
                // Partial borders are drawn as a separate layer on top of the fill
                LayerDrawable(arrayOf<Drawable>(base, BorderDrawable(side, color)))
            }
        } else {
            // The fill stays the bottom layer so borders paint over it, and the sides stack in the
            // order of border.sides.
            val layers = mutableListOf<Drawable>(base)
            for (side in border.sides) {
                // A side whose tinted color is null is skipped. With two sides and one null color,
                // the result has two layers: the fill and one border.
                val color: Int = style.withTint(side.resolve(context)) ?: continue
                layers.add(BorderDrawable(side, color))
            }
            LayerDrawable(layers.toTypedArray())
        }
    }

    /**
     * With a null mask, RippleDrawable leaves the ripple's extent to its content layer, the
     * background passed in.
     */
    fun applyRipple(view: View, style: Style, background: Drawable?): Drawable? {
        if (!style.isRippleEffectEnabled) return background

        val context = view.context
        // When the style resolves no ripple color, the theme's lg_color_touch_feedback attribute
        // supplies it.
        val color = style.resolveRippleEffectColor(context)
            ?: view.context.getColorFromTheme(R.attr.lg_color_touch_feedback)
        return RippleDrawable(
            ColorStateList.valueOf(color),
            background,
            null,
        )
    }
}
