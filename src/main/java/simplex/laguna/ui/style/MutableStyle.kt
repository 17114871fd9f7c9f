package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType

class MutableStyle : Style {

    /**
     * Setting a key to null leaves it in this map with a null value. A later merge through
     * applyValues then copies that null over the target's entry instead of leaving the entry
     * alone.
     */
    private val values = mutableMapOf<StyleProperty, Any?>()
    private val removedProperties = mutableListOf<StyleProperty>()

    fun setPadding(padding: Int?) { values[StyleProperty.PADDING_ALL] = padding }
    fun setPaddingHorizontal(padding: Int?) { values[StyleProperty.PADDING_HORIZONTAL] = padding }
    fun setPaddingVertical(padding: Int?) { values[StyleProperty.PADDING_VERTICAL] = padding }
    fun setPaddingLeft(padding: Int?) { values[StyleProperty.PADDING_LEFT] = padding }
    fun setPaddingRight(padding: Int?) { values[StyleProperty.PADDING_RIGHT] = padding }
    fun setPaddingTop(padding: Int?) { values[StyleProperty.PADDING_TOP] = padding }
    fun setPaddingBottom(padding: Int?) { values[StyleProperty.PADDING_BOTTOM] = padding }
    fun setNativePadding(nativePadding: Rect?) { values[StyleProperty.NATIVE_PADDING] = nativePadding }
    fun setColor(color: Int?) { values[StyleProperty.COLOR] = color }
    fun setColorAttr(color: Int?) { values[StyleProperty.COLOR_ATTR] = color }
    fun setBackgroundColorAttr(backgroundColor: Int?) { values[StyleProperty.BACKGROUND_COLOR_ATTR] = backgroundColor }
    fun setBackgroundColor(backgroundColor: Int?) { values[StyleProperty.BACKGROUND_COLOR] = backgroundColor }
    fun setTypeFace(typeface: Typeface?) { values[StyleProperty.TYPE_FACE] = typeface }
    fun setCornerRadius(cornerRadius: Float?) { values[StyleProperty.CORNER_RADIUS] = cornerRadius }
    fun setTopLeftRadius(topLeftRadius: Float?) { values[StyleProperty.TOP_LEFT_RADIUS] = topLeftRadius }
    fun setTopRightRadius(topRightRadius: Float?) { values[StyleProperty.TOP_RIGHT_RADIUS] = topRightRadius }
    fun setBottomLeftRadius(bottomLeftRadius: Float?) { values[StyleProperty.BOTTOM_LEFT_RADIUS] = bottomLeftRadius }
    fun setBottomRightRadius(bottomRightRadius: Float?) { values[StyleProperty.BOTTOM_RIGHT_RADIUS] = bottomRightRadius }
    /**
     * Unlike the other setters this takes a non-null Boolean, so it can never store null for its
     * key.
     */
    fun setRippleEffectEnable(rippleEffectEnable: Boolean) { values[StyleProperty.RIPPLE_EFFECT_ENABLE] = rippleEffectEnable }
    fun setFontSize(fontSize: Int?) { values[StyleProperty.FONT_SIZE] = fontSize }
    fun setGravity(gravity: Int?) { values[StyleProperty.GRAVITY] = gravity }
    fun setClip(clip: Boolean?) { values[StyleProperty.CLIP] = clip }
    fun setAspectRatio(aspectRatio: Float?) { values[StyleProperty.ASPECT_RATIO] = aspectRatio }
    fun setBorder(border: BorderStyle?) { values[StyleProperty.BORDER] = border }
    fun setFlexDirection(flexDirection: YogaFlexDirection?) { values[StyleProperty.FLEX_DIRECTION] = flexDirection }
    fun setFlexShrink(flexShrink: Float?) { values[StyleProperty.FLEX_SHRINK] = flexShrink }
    fun setWidth(width: Int?) { values[StyleProperty.WIDTH] = width }
    fun setHeight(height: Int?) { values[StyleProperty.HEIGHT] = height }
    fun setFlexBasis(flexBasis: Float?) { values[StyleProperty.FLEX_BASIS] = flexBasis }
    fun setThumbTintColorAttr(thumbTintColorAttr: Int?) { values[StyleProperty.THUMB_TINT_COLOR_ATTR] = thumbTintColorAttr }
    fun setTrackTintColorAttr(trackTintColorAttr: Int?) { values[StyleProperty.TRACK_TINT_COLOR_ATTR] = trackTintColorAttr }
    fun setElevation(elevation: Float?) { values[StyleProperty.ELEVATION] = elevation }
    fun setMarginLeft(marginLeft: Int?) { values[StyleProperty.MARGIN_LEFT] = marginLeft }
    fun setMarginRight(marginRight: Int?) { values[StyleProperty.MARGIN_RIGHT] = marginRight }
    fun setMarginTop(marginTop: Int?) { values[StyleProperty.MARGIN_TOP] = marginTop }
    fun setMarginBottom(marginBottom: Int?) { values[StyleProperty.MARGIN_BOTTOM] = marginBottom }
    fun setMarginAll(margin: Int?) { values[StyleProperty.MARGIN_ALL] = margin }
    fun setMarginHorizontal(marginHorizontal: Int?) { values[StyleProperty.MARGIN_HORIZONTAL] = marginHorizontal }
    fun setMarginVertical(marginVertical: Int?) { values[StyleProperty.MARGIN_VERTICAL] = marginVertical }
    fun setMaxWidth(maxWidth: Int?) { values[StyleProperty.MAX_WIDTH] = maxWidth }
    fun setMaxHeight(maxHeight: Int?) { values[StyleProperty.MAX_HEIGHT] = maxHeight }
    fun setPosition(position: YogaPositionType?) { values[StyleProperty.POSITION] = position }
    fun setLeft(left: Int?) { values[StyleProperty.LEFT] = left }
    fun setTop(top: Int?) { values[StyleProperty.TOP] = top }
    fun setRight(right: Int?) { values[StyleProperty.RIGHT] = right }
    fun setBottom(bottom: Int?) { values[StyleProperty.BOTTOM] = bottom }
    fun setStateStyleList(stateStyleList: StateStyleList?) { values[StyleProperty.STATE_STYLE_LIST] = stateStyleList }
    fun setFlexGrow(flexGrow: Float?) { values[StyleProperty.FLEX_GROW] = flexGrow }
    fun setAlignSelf(alignSelf: YogaAlign?) { values[StyleProperty.ALIGN_SELF] = alignSelf }
    fun setAlignItems(alignItems: YogaAlign?) { values[StyleProperty.ALIGN_ITEMS] = alignItems }
    fun setJustifyContent(justifyContent: YogaJustify?) { values[StyleProperty.JUSTIFY_CONTENT] = justifyContent }

    fun setAlpha(alpha: Float?) { values[StyleProperty.ALPHA] = alpha }

    /**
     * Incoming entries overwrite existing ones key by key, nulls included, so the style applied
     * last wins on every property the styles share.
     */
    fun applyValues(values: Map<StyleProperty, Any?>) {
        this.values.putAll(values)
    }

    /** Merges the given style's values, then drops the properties it declares as removed. */
    fun applyStyle(style: Style?) {
        // A null style leaves the current values unchanged. So does a null rule passed through
        // applyStyleRule.
        if (style == null) return
        applyValues(style.properties)
        // Removal runs after the merge, so a listed property ends up absent even when the same
        // style also supplies a value for it.
        style.declaredProperties.forEach { this.values.remove(it) }
    }

    fun applyStyleRule(rule: StyleRule?, context: Context) {
        // The rule is resolved against the given context on every call. A null rule is never
        // resolved.
        applyStyle(rule?.resolve(context))
    }

    /**
     * This returns the backing map itself, so setter calls made later show through a reference
     * read earlier.
     */
    override val properties: Map<StyleProperty, Any?>
        get() = values

    /**
     * This returns the backing list itself, not a snapshot.
     */
    override val declaredProperties: List<StyleProperty>
        get() = removedProperties
}
