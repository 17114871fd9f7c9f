/*
 * Exposes a style as a map from StyleProperty keys to untyped values, with one typed getter per
 * key so callers need not cast values themselves. Implementers supply only properties() and
 * declaredProperties(), and each getter shown here reads that map again on every call. Each color
 * role has three forms (literal, theme attribute, resource), and the resolve* methods pass them
 * together with a Context to ThemedValue.resolveColor. Derived helpers build corner radii and
 * alpha-adjusted colors from several keys, and merge layers two styles into a fresh MutableStyle.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

/**
 * Typed accessors over a map of [StyleProperty] values.
 */

interface Style : ThemedValue {
    /**
     * A missing key makes its getter return null, but a value of another type stored under a key
     * makes that key's `as T?` getter throw ClassCastException.
     */
    fun properties(): Map<StyleProperty, Any?>
    fun declaredProperties(): List<StyleProperty>

    /**
     * Passes the literal, theme-attribute and resource candidates of the background color together
     * and leaves the choice among them to ThemedValue.resolveColor.
     */
    fun resolveBackgroundColor(context: Context): Int? =
        ThemedValue.resolveColor(context, backgroundColor(), backgroundColorAttr(), backgroundColorRes())

    fun backgroundColor(): Int? = properties()[StyleProperty.BACKGROUND_COLOR] as Int?
    fun backgroundColorAttr(): Int? = properties()[StyleProperty.BACKGROUND_COLOR_ATTR] as Int?
    fun backgroundColorRes(): Int? = properties()[StyleProperty.BACKGROUND_COLOR_RES] as Int?

    fun color(): Int? = properties()[StyleProperty.COLOR] as Int?
    fun colorAttr(): Int? = properties()[StyleProperty.COLOR_ATTR] as Int?
    fun colorRes(): Int? = properties()[StyleProperty.COLOR_RES] as Int?

    /** The text color candidates, for [ThemedValue.resolve]. */
    override val value: Int? get() = color()
    /**
     * These ThemedValue members map to the text color keys, so resolving the style itself as a
     * ThemedValue gives its text color, not its background color.
     */
    override val themeAttr: Int? get() = colorAttr()
    /**
     * Calls the colorRes() function declared above, which Kotlin keeps apart from this property of
     * the same name.
     */
    override val colorRes: Int? get() = colorRes()

    /**
     * Unlike the other getters, isRippleEnabled uses a safe cast, so a missing or non-Boolean
     * value reads as false instead of throwing.
     */
    fun rippleEffectColor(): Int? = properties()[StyleProperty.RIPPLE_EFFECT_COLOR] as Int?
    fun rippleEffectColorAttr(): Int? = properties()[StyleProperty.RIPPLE_EFFECT_COLOR_ATTR] as Int?
    fun rippleEffectColorRes(): Int? = properties()[StyleProperty.RIPPLE_EFFECT_COLOR_RES] as Int?
    fun isRippleEnabled(): Boolean = properties()[StyleProperty.RIPPLE_EFFECT_ENABLE] as? Boolean ?: false

    /**
     * Thumb and track tints use the same three-form layout and are resolved by
     * resolveThumbTintColor and resolveTrackTintColor below.
     */
    fun thumbTintColor(): Int? = properties()[StyleProperty.THUMB_TINT_COLOR] as Int?
    fun thumbTintColorAttr(): Int? = properties()[StyleProperty.THUMB_TINT_COLOR_ATTR] as Int?
    fun thumbTintColorRes(): Int? = properties()[StyleProperty.THUMB_TINT_COLOR_RES] as Int?

    fun trackTintColor(): Int? = properties()[StyleProperty.TRACK_TINT_COLOR] as Int?
    fun trackTintColorAttr(): Int? = properties()[StyleProperty.TRACK_TINT_COLOR_ATTR] as Int?
    fun trackTintColorRes(): Int? = properties()[StyleProperty.TRACK_TINT_COLOR_RES] as Int?

    fun padding(): Int? = properties()[StyleProperty.PADDING_ALL] as Int?
    fun paddingTop(): Int? = properties()[StyleProperty.PADDING_TOP] as Int?
    fun paddingBottom(): Int? = properties()[StyleProperty.PADDING_BOTTOM] as Int?
    fun paddingLeft(): Int? = properties()[StyleProperty.PADDING_LEFT] as Int?
    fun paddingRight(): Int? = properties()[StyleProperty.PADDING_RIGHT] as Int?
    fun paddingHorizontal(): Int? = properties()[StyleProperty.PADDING_HORIZONTAL] as Int?
    fun paddingVertical(): Int? = properties()[StyleProperty.PADDING_VERTICAL] as Int?
    fun nativePadding(): Rect? = properties()[StyleProperty.NATIVE_PADDING] as Rect?

    fun margin(): Int? = properties()[StyleProperty.MARGIN_ALL] as Int?
    fun marginTop(): Int? = properties()[StyleProperty.MARGIN_TOP] as Int?
    fun marginBottom(): Int? = properties()[StyleProperty.MARGIN_BOTTOM] as Int?
    fun marginLeft(): Int? = properties()[StyleProperty.MARGIN_LEFT] as Int?
    fun marginRight(): Int? = properties()[StyleProperty.MARGIN_RIGHT] as Int?
    fun marginHorizontal(): Int? = properties()[StyleProperty.MARGIN_HORIZONTAL] as Int?
    fun marginVertical(): Int? = properties()[StyleProperty.MARGIN_VERTICAL] as Int?

    fun aspectRatio(): Float? = properties()[StyleProperty.ASPECT_RATIO] as Float?
    fun width(): Int? = properties()[StyleProperty.WIDTH] as Int?
    fun height(): Int? = properties()[StyleProperty.HEIGHT] as Int?
    fun maxWidth(): Int? = properties()[StyleProperty.MAX_WIDTH] as Int?
    fun maxHeight(): Int? = properties()[StyleProperty.MAX_HEIGHT] as Int?
    fun minHeight(): Int? = properties()[StyleProperty.MIN_HEIGHT] as Int?
    fun iconName(): String? = properties()[StyleProperty.ICON_NAME] as String?
    fun isActive(): Boolean? = properties()[StyleProperty.ACTIVE] as Boolean?
    fun maxLines(): Int? = properties()[StyleProperty.MAX_LINES] as Int?
    fun fontFeatureSettings(): String? = properties()[StyleProperty.FONT_FEATURE_SETTINGS] as String?

    fun cornerRadius(): Float? = properties()[StyleProperty.CORNER_RADIUS] as Float?
    fun topLeftRadius(): Float? = properties()[StyleProperty.TOP_LEFT_RADIUS] as Float?
    fun topRightRadius(): Float? = properties()[StyleProperty.TOP_RIGHT_RADIUS] as Float?
    fun bottomRightRadius(): Float? = properties()[StyleProperty.BOTTOM_RIGHT_RADIUS] as Float?
    fun bottomLeftRadius(): Float? = properties()[StyleProperty.BOTTOM_LEFT_RADIUS] as Float?

    /** Per-corner radii in [android.graphics.drawable.GradientDrawable] order, or null when all are zero. */
    fun cornerRadii(): FloatArray? {
        // An unset corner counts as 0, and only the four per-corner keys are read here, not
        // CORNER_RADIUS.
        val topLeft = topLeftRadius() ?: 0f
        val topRight = topRightRadius() ?: 0f
        val bottomRight = bottomRightRadius() ?: 0f
        val bottomLeft = bottomLeftRadius() ?: 0f
        // Each corner appears twice, as its x and y radius, which gives eight entries; for
        // example, only topLeft = 8f gives [8, 8, 0, 0, 0, 0, 0, 0].
        val corners = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        )
        // Returns null when no entry is positive, so corners that are all unset, zero or negative
        // give null rather than an array of zeros.
        return corners.takeIf { it.any { v -> v > 0 } }
    }

    fun border(): BorderStyle? = properties()[StyleProperty.BORDER] as BorderStyle?

    fun alpha(): Float? = properties()[StyleProperty.ALPHA] as Float?

    /** Replaces the alpha channel of [color] with [alpha], if one is set. */
    fun withAlpha(color: Int?): Int? {
        // A null color stays null whatever alpha is set.
        color ?: return null
        // Without an ALPHA value the color is returned unchanged, including its own alpha channel.
        val alpha = alpha() ?: return color

        // Alpha is taken as a fraction, scaled to 0..255 and truncated, so 0.5f becomes 127
        // (0x7F).
        val a = (alpha * 255).toInt()
        // Infix calls group left to right, so this is (a shl 24) or (rgb bits); for example,
        // 0xFF112233 with alpha 0.5f gives 0x7F112233.
        return a shl 24 or (color and 0x00FFFFFF)
    }

    /**
     * Typeface and font size are returned as stored, with no scaling or unit conversion here.
     */
    fun typeface(): Typeface? = properties()[StyleProperty.TYPE_FACE] as Typeface?
    fun fontSize(): Int? = properties()[StyleProperty.FONT_SIZE] as Int?

    fun background(): Drawable? = properties()[StyleProperty.BACKGROUND] as Drawable?
    fun gravity(): Int? = properties()[StyleProperty.GRAVITY] as Int?
    fun stateStyleList(): StateStyleList? = properties()[StyleProperty.STATE_STYLE_LIST] as StateStyleList?
    fun clip(): Boolean? = properties()[StyleProperty.CLIP] as Boolean?
    fun elevation(): Float? = properties()[StyleProperty.ELEVATION] as Float?

    fun resolveRippleEffectColor(context: Context): Int? =
        ThemedValue.resolveColor(context, rippleEffectColor(), rippleEffectColorAttr(), rippleEffectColorRes())

    /**
     * Tint colors resolve from their three candidates in the same way as the background color,
     * using the tint keys.
     */
    fun resolveThumbTintColor(context: Context): Int? =
        ThemedValue.resolveColor(context, thumbTintColor(), thumbTintColorAttr(), thumbTintColorRes())

    fun resolveTrackTintColor(context: Context): Int? =
        ThemedValue.resolveColor(context, trackTintColor(), trackTintColorAttr(), trackTintColorRes())

    /** Returns a new style holding this style's values overridden by those of [style]. */
    fun merge(style: Style): Style {
        // The result is built in a fresh MutableStyle, so neither this style nor [style] is the
        // object returned.
        return MutableStyle().apply {
            // This style's values go in first, so any key that [style] does not set keeps this
            // style's value.
            applyValues(this@Style.properties())
            // [style] is applied second, which lets it override; swapping these two calls would
            // make this style win instead.
            applyValues(style.properties())
        }
    }

    /** Yoga layout properties */
    fun flexDirection(): YogaFlexDirection? = properties()[StyleProperty.FLEX_DIRECTION] as YogaFlexDirection?
    fun flexGrow(): Float? = properties()[StyleProperty.FLEX_GROW] as Float?
    fun flexWrap(): YogaWrap? = properties()[StyleProperty.FLEX_WRAP] as YogaWrap?
    fun flexShrink(): Float? = properties()[StyleProperty.FLEX_SHRINK] as Float?
    fun flexBasis(): Float? = properties()[StyleProperty.FLEX_BASIS] as Float?
    fun alignItems(): YogaAlign? = properties()[StyleProperty.ALIGN_ITEMS] as YogaAlign?
    fun alignSelf(): YogaAlign? = properties()[StyleProperty.ALIGN_SELF] as YogaAlign?
    fun justifyContent(): YogaJustify? = properties()[StyleProperty.JUSTIFY_CONTENT] as YogaJustify?
    fun position(): YogaPositionType? = properties()[StyleProperty.POSITION] as YogaPositionType?
    fun left(): Int? = properties()[StyleProperty.LEFT] as Int?
    fun right(): Int? = properties()[StyleProperty.RIGHT] as Int?
    fun top(): Int? = properties()[StyleProperty.TOP] as Int?
    fun bottom(): Int? = properties()[StyleProperty.BOTTOM] as Int?
    fun positionStart(): Int? = properties()[StyleProperty.POSITION_START] as Int?
    fun positionEnd(): Int? = properties()[StyleProperty.POSITION_END] as Int?
}
