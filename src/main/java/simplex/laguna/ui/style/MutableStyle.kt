/*
 * Collects the style properties of a view in one map keyed by StyleProperty. Set- functions,
 * Kotlin properties, call-form functions and alias names all write into that map, and many of them
 * share a key. Other styles and rules are layered in with applyStyle or applyStyleRule, which
 * overwrite key by key, so the order of calls decides the result. Through the Style interface,
 * properties() and declaredProperties() hand out this map and the removal list, and that is how
 * another MutableStyle merges this one. Getters cast the stored value back to the type they
 * expect.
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

class MutableStyle : Style {

    /**
     * Holds one entry per property written. A key mapped to null is still present, so merging it
     * through applyValues replaces an earlier value instead of leaving it alone. Because
     * mutableMapOf returns a LinkedHashMap, entries keep their insertion order.
     */
    private val values = mutableMapOf<StyleProperty, Any?>()
    /**
     * Handed out by declaredProperties(). When another MutableStyle merges this one through
     * applyStyle, it deletes each property listed here from itself after the merge.
     */
    private val removedProperties = mutableListOf<StyleProperty>()

    /**
     * Each setter stores its argument under exactly one key and replaces any earlier value.
     * Passing null stores an explicit null rather than removing the key.
     */
    fun setPadding(padding: Int?) { values[StyleProperty.PADDING_ALL] = padding }
    fun setPaddingHorizontal(padding: Int?) { values[StyleProperty.PADDING_HORIZONTAL] = padding }
    fun setPaddingVertical(padding: Int?) { values[StyleProperty.PADDING_VERTICAL] = padding }
    fun setPaddingLeft(padding: Int?) { values[StyleProperty.PADDING_LEFT] = padding }
    fun setPaddingRight(padding: Int?) { values[StyleProperty.PADDING_RIGHT] = padding }
    fun setPaddingTop(padding: Int?) { values[StyleProperty.PADDING_TOP] = padding }
    fun setPaddingBottom(padding: Int?) { values[StyleProperty.PADDING_BOTTOM] = padding }
    /**
     * The Rect is stored by reference, so changing that Rect after this call changes what the
     * style holds.
     */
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
     * Unlike most setters this one takes a non-null Boolean, so it cannot record an explicit null
     * for RIPPLE_EFFECT_ENABLE.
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

    // Setters under the other names callers use, and float-pixel forms of the size setters.
    fun setPaddingAll(padding: Int?) = setPadding(padding)
    /**
     * Each alias forwards to the primary setter and writes the same key. For example,
     * setTextGravity(g) followed by setGravity(h) leaves GRAVITY = h.
     */
    fun setTextGravity(gravity: Int?) = setGravity(gravity)
    fun setMargin(margin: Int?) = setMarginAll(margin)
    fun setTextSize(fontSize: Int?) = setFontSize(fontSize)
    fun setTextColor(color: Int?) = setColor(color)
    fun setTextColorAttr(colorAttr: Int?) = setColorAttr(colorAttr)
    /**
     * setOpacity and the alpha property both write ALPHA.
     */
    fun setOpacity(alpha: Float?) = setAlpha(alpha)
    /**
     * setFlex writes only FLEX_GROW and leaves FLEX_SHRINK and FLEX_BASIS untouched.
     */
    fun setFlex(flexGrow: Float?) = setFlexGrow(flexGrow)

    // Sizes given in float pixels; the style keeps whole pixels.
    fun setWidth(width: Float) = setWidth(width.toInt())
    /**
     * The Float overloads, this one included, truncate toward zero with toInt: 12.9f becomes 12,
     * -0.5f becomes 0, and NaN becomes 0. They take non-null Floats, so a null argument resolves
     * to the Int? overloads.
     */
    fun setHeight(height: Float) = setHeight(height.toInt())
    fun setMarginTop(margin: Float) = setMarginTop(margin.toInt())
    fun setMarginBottom(margin: Float) = setMarginBottom(margin.toInt())
    fun setMarginLeft(margin: Float) = setMarginLeft(margin.toInt())
    fun setMarginRight(margin: Float) = setMarginRight(margin.toInt())

    // Property syntax over the same keys as the setters (`flexGrow = 1f`); textColor and
    // textColorAttr are the text color (COLOR, COLOR_ATTR).
    var height: Int?
        get() = values[StyleProperty.HEIGHT] as Int?
        @JvmName("assignHeight") set(value) { values[StyleProperty.HEIGHT] = value }
    /**
     * Each property setter gets a JvmName such as assignWidth. Without it, the setter would
     * compile to setWidth(Integer) and clash with the fun setWidth(Int?) declared above. Java
     * callers therefore use the assign- names.
     */
    var width: Int?
        get() = values[StyleProperty.WIDTH] as Int?
        @JvmName("assignWidth") set(value) { values[StyleProperty.WIDTH] = value }
    /**
     * MIN_HEIGHT and MIN_WIDTH have no set- function of the primary kind. minHeight is also
     * written by setMinHeight further down.
     */
    var minHeight: Int?
        get() = values[StyleProperty.MIN_HEIGHT] as Int?
        @JvmName("assignMinHeight") set(value) { values[StyleProperty.MIN_HEIGHT] = value }
    var minWidth: Int?
        get() = values[StyleProperty.MIN_WIDTH] as Int?
        @JvmName("assignMinWidth") set(value) { values[StyleProperty.MIN_WIDTH] = value }
    /**
     * The getters cast with as T?. An absent key and a stored null both read as null, but a value
     * of another type stored under the key, for example through applyValues, throws
     * ClassCastException on read.
     */
    var maxHeight: Int?
        get() = values[StyleProperty.MAX_HEIGHT] as Int?
        @JvmName("assignMaxHeight") set(value) { values[StyleProperty.MAX_HEIGHT] = value }
    var maxWidth: Int?
        get() = values[StyleProperty.MAX_WIDTH] as Int?
        @JvmName("assignMaxWidth") set(value) { values[StyleProperty.MAX_WIDTH] = value }
    /**
     * The setters in this class store FLEX_GROW only as Float. An Int or Double put there through
     * applyValues would fail this Float? cast.
     */
    var flexGrow: Float?
        get() = values[StyleProperty.FLEX_GROW] as Float?
        @JvmName("assignFlexGrow") set(value) { values[StyleProperty.FLEX_GROW] = value }
    var flexShrink: Float?
        get() = values[StyleProperty.FLEX_SHRINK] as Float?
        @JvmName("assignFlexShrink") set(value) { values[StyleProperty.FLEX_SHRINK] = value }
    var flexBasis: Float?
        get() = values[StyleProperty.FLEX_BASIS] as Float?
        @JvmName("assignFlexBasis") set(value) { values[StyleProperty.FLEX_BASIS] = value }
    var flexDirection: YogaFlexDirection?
        get() = values[StyleProperty.FLEX_DIRECTION] as YogaFlexDirection?
        @JvmName("assignFlexDirection") set(value) { values[StyleProperty.FLEX_DIRECTION] = value }
    /**
     * In this class FLEX_WRAP is written only through this property. There is no setFlexWrap or
     * call-form function for it.
     */
    var flexWrap: YogaWrap?
        get() = values[StyleProperty.FLEX_WRAP] as YogaWrap?
        @JvmName("assignFlexWrap") set(value) { values[StyleProperty.FLEX_WRAP] = value }
    var alignItems: YogaAlign?
        get() = values[StyleProperty.ALIGN_ITEMS] as YogaAlign?
        @JvmName("assignAlignItems") set(value) { values[StyleProperty.ALIGN_ITEMS] = value }
    var alignSelf: YogaAlign?
        get() = values[StyleProperty.ALIGN_SELF] as YogaAlign?
        @JvmName("assignAlignSelf") set(value) { values[StyleProperty.ALIGN_SELF] = value }
    var justifyContent: YogaJustify?
        get() = values[StyleProperty.JUSTIFY_CONTENT] as YogaJustify?
        @JvmName("assignJustifyContent") set(value) { values[StyleProperty.JUSTIFY_CONTENT] = value }
    var position: YogaPositionType?
        get() = values[StyleProperty.POSITION] as YogaPositionType?
        @JvmName("assignPosition") set(value) { values[StyleProperty.POSITION] = value }
    /**
     * positionType, position and setPosition all share the POSITION key, so writing one changes
     * what the other two read.
     */
    var positionType: YogaPositionType?
        get() = values[StyleProperty.POSITION] as YogaPositionType?
        @JvmName("assignPositionType") set(value) { values[StyleProperty.POSITION] = value }
    var left: Int?
        get() = values[StyleProperty.LEFT] as Int?
        @JvmName("assignLeft") set(value) { values[StyleProperty.LEFT] = value }
    var top: Int?
        get() = values[StyleProperty.TOP] as Int?
        @JvmName("assignTop") set(value) { values[StyleProperty.TOP] = value }
    var right: Int?
        get() = values[StyleProperty.RIGHT] as Int?
        @JvmName("assignRight") set(value) { values[StyleProperty.RIGHT] = value }
    var bottom: Int?
        get() = values[StyleProperty.BOTTOM] as Int?
        @JvmName("assignBottom") set(value) { values[StyleProperty.BOTTOM] = value }
    /**
     * margin shares MARGIN_ALL with setMarginAll and setMargin.
     */
    var margin: Int?
        get() = values[StyleProperty.MARGIN_ALL] as Int?
        @JvmName("assignMargin") set(value) { values[StyleProperty.MARGIN_ALL] = value }
    var marginLeft: Int?
        get() = values[StyleProperty.MARGIN_LEFT] as Int?
        @JvmName("assignMarginLeft") set(value) { values[StyleProperty.MARGIN_LEFT] = value }
    var marginRight: Int?
        get() = values[StyleProperty.MARGIN_RIGHT] as Int?
        @JvmName("assignMarginRight") set(value) { values[StyleProperty.MARGIN_RIGHT] = value }
    var marginTop: Int?
        get() = values[StyleProperty.MARGIN_TOP] as Int?
        @JvmName("assignMarginTop") set(value) { values[StyleProperty.MARGIN_TOP] = value }
    var marginBottom: Int?
        get() = values[StyleProperty.MARGIN_BOTTOM] as Int?
        @JvmName("assignMarginBottom") set(value) { values[StyleProperty.MARGIN_BOTTOM] = value }
    /**
     * This class only stores the horizontal and vertical margins. Setting MARGIN_HORIZONTAL does
     * not change MARGIN_LEFT or MARGIN_RIGHT, and how the keys combine is left to whatever reads
     * the style.
     */
    var marginHorizontal: Int?
        get() = values[StyleProperty.MARGIN_HORIZONTAL] as Int?
        @JvmName("assignMarginHorizontal") set(value) { values[StyleProperty.MARGIN_HORIZONTAL] = value }
    var marginVertical: Int?
        get() = values[StyleProperty.MARGIN_VERTICAL] as Int?
        @JvmName("assignMarginVertical") set(value) { values[StyleProperty.MARGIN_VERTICAL] = value }
    var padding: Int?
        get() = values[StyleProperty.PADDING_ALL] as Int?
        @JvmName("assignPadding") set(value) { values[StyleProperty.PADDING_ALL] = value }
    var nativePadding: Rect?
        get() = values[StyleProperty.NATIVE_PADDING] as Rect?
        @JvmName("assignNativePadding") set(value) { values[StyleProperty.NATIVE_PADDING] = value }
    /**
     * paddingAll and padding are two names for the same PADDING_ALL entry.
     */
    var paddingAll: Int?
        get() = values[StyleProperty.PADDING_ALL] as Int?
        @JvmName("assignPaddingAll") set(value) { values[StyleProperty.PADDING_ALL] = value }
    var paddingLeft: Int?
        get() = values[StyleProperty.PADDING_LEFT] as Int?
        @JvmName("assignPaddingLeft") set(value) { values[StyleProperty.PADDING_LEFT] = value }
    var paddingRight: Int?
        get() = values[StyleProperty.PADDING_RIGHT] as Int?
        @JvmName("assignPaddingRight") set(value) { values[StyleProperty.PADDING_RIGHT] = value }
    var paddingTop: Int?
        get() = values[StyleProperty.PADDING_TOP] as Int?
        @JvmName("assignPaddingTop") set(value) { values[StyleProperty.PADDING_TOP] = value }
    var paddingBottom: Int?
        get() = values[StyleProperty.PADDING_BOTTOM] as Int?
        @JvmName("assignPaddingBottom") set(value) { values[StyleProperty.PADDING_BOTTOM] = value }
    var paddingHorizontal: Int?
        get() = values[StyleProperty.PADDING_HORIZONTAL] as Int?
        @JvmName("assignPaddingHorizontal") set(value) { values[StyleProperty.PADDING_HORIZONTAL] = value }
    var paddingVertical: Int?
        get() = values[StyleProperty.PADDING_VERTICAL] as Int?
        @JvmName("assignPaddingVertical") set(value) { values[StyleProperty.PADDING_VERTICAL] = value }
    var color: Int?
        get() = values[StyleProperty.COLOR] as Int?
        @JvmName("assignColor") set(value) { values[StyleProperty.COLOR] = value }
    var colorAttr: Int?
        get() = values[StyleProperty.COLOR_ATTR] as Int?
        @JvmName("assignColorAttr") set(value) { values[StyleProperty.COLOR_ATTR] = value }
    /**
     * textColor is COLOR, the same entry as color and setColor. textColorAttr below likewise
     * shares COLOR_ATTR with colorAttr.
     */
    var textColor: Int?
        get() = values[StyleProperty.COLOR] as Int?
        @JvmName("assignTextColor") set(value) { values[StyleProperty.COLOR] = value }
    var textColorAttr: Int?
        get() = values[StyleProperty.COLOR_ATTR] as Int?
        @JvmName("assignTextColorAttr") set(value) { values[StyleProperty.COLOR_ATTR] = value }
    var backgroundColor: Int?
        get() = values[StyleProperty.BACKGROUND_COLOR] as Int?
        @JvmName("assignBackgroundColor") set(value) { values[StyleProperty.BACKGROUND_COLOR] = value }
    var backgroundColorAttr: Int?
        get() = values[StyleProperty.BACKGROUND_COLOR_ATTR] as Int?
        @JvmName("assignBackgroundColorAttr") set(value) { values[StyleProperty.BACKGROUND_COLOR_ATTR] = value }
    var trackTintColorAttr: Int?
        get() = values[StyleProperty.TRACK_TINT_COLOR_ATTR] as Int?
        @JvmName("assignTrackTintColorAttr") set(value) { values[StyleProperty.TRACK_TINT_COLOR_ATTR] = value }
    var thumbTintColorAttr: Int?
        get() = values[StyleProperty.THUMB_TINT_COLOR_ATTR] as Int?
        @JvmName("assignThumbTintColorAttr") set(value) { values[StyleProperty.THUMB_TINT_COLOR_ATTR] = value }
    /**
     * BACKGROUND has no set- function. It is written by this property and by background(value)
     * further down. The Drawable is stored by reference, so styles that receive it through
     * applyValues share one instance.
     */
    var background: Drawable?
        get() = values[StyleProperty.BACKGROUND] as Drawable?
        @JvmName("assignBackground") set(value) { values[StyleProperty.BACKGROUND] = value }
    var border: BorderStyle?
        get() = values[StyleProperty.BORDER] as BorderStyle?
        @JvmName("assignBorder") set(value) { values[StyleProperty.BORDER] = value }
    var cornerRadius: Float?
        get() = values[StyleProperty.CORNER_RADIUS] as Float?
        @JvmName("assignCornerRadius") set(value) { values[StyleProperty.CORNER_RADIUS] = value }
    var gravity: Int?
        get() = values[StyleProperty.GRAVITY] as Int?
        @JvmName("assignGravity") set(value) { values[StyleProperty.GRAVITY] = value }
    var fontSize: Int?
        get() = values[StyleProperty.FONT_SIZE] as Int?
        @JvmName("assignFontSize") set(value) { values[StyleProperty.FONT_SIZE] = value }
    var typeFace: Typeface?
        get() = values[StyleProperty.TYPE_FACE] as Typeface?
        @JvmName("assignTypeFace") set(value) { values[StyleProperty.TYPE_FACE] = value }
    /**
     * typeface and typeFace differ only in case and read and write the same TYPE_FACE entry.
     */
    var typeface: Typeface?
        get() = values[StyleProperty.TYPE_FACE] as Typeface?
        @JvmName("assignTypeface") set(value) { values[StyleProperty.TYPE_FACE] = value }
    /**
     * The StateStyleList is stored by reference, so entries added to it after this call are
     * visible through the style.
     */
    var stateStyleList: StateStyleList?
        get() = values[StyleProperty.STATE_STYLE_LIST] as StateStyleList?
        @JvmName("assignStateStyleList") set(value) { values[StyleProperty.STATE_STYLE_LIST] = value }
    var elevation: Float?
        get() = values[StyleProperty.ELEVATION] as Float?
        @JvmName("assignElevation") set(value) { values[StyleProperty.ELEVATION] = value }
    var alpha: Float?
        get() = values[StyleProperty.ALPHA] as Float?
        @JvmName("assignAlpha") set(value) { values[StyleProperty.ALPHA] = value }
    var aspectRatio: Float?
        get() = values[StyleProperty.ASPECT_RATIO] as Float?
        @JvmName("assignAspectRatio") set(value) { values[StyleProperty.ASPECT_RATIO] = value }
    var clip: Boolean?
        get() = values[StyleProperty.CLIP] as Boolean?
        @JvmName("assignClip") set(value) { values[StyleProperty.CLIP] = value }

    // Setters under the names the theme uses.
    fun setGrow(flexGrow: Float?) = setFlexGrow(flexGrow)
    /** The typeface of the font family [family] (a system family name or a font asset's name). */
    fun setFontFamily(family: String?) = setTypeFace(family?.let { Typeface.create(it, Typeface.NORMAL) })
    /**
     * Writes through the minHeight property, so it lands on MIN_HEIGHT exactly as the property
     * does.
     */
    fun setMinHeight(height: Int?) { minHeight = height }

    // Padding, margin and corner radius under the names the screens set them by.
    var horizontalPadding: Int?
        get() = paddingHorizontal
        set(value) { paddingHorizontal = value }
    /**
     * These names pass through the underlying properties. For example, topPadding = 4 then
     * paddingTop = 6 leaves PADDING_TOP at 6, and both names read 6.
     */
    var topPadding: Int?
        get() = paddingTop
        set(value) { paddingTop = value }
    var bottomPadding: Int?
        get() = paddingBottom
        set(value) { paddingBottom = value }
    var horizontalMargin: Int?
        get() = marginHorizontal
        set(value) { marginHorizontal = value }
    var verticalMargin: Int?
        get() = marginVertical
        set(value) { marginVertical = value }
    /**
     * borderRadius writes CORNER_RADIUS only. TOP_LEFT_RADIUS and the other per-corner keys keep
     * their values.
     */
    var borderRadius: Float?
        get() = cornerRadius
        set(value) { cornerRadius = value }
    /** The icon (a font-icon name) a text view shows instead of its text. */
    fun setIconName(name: String?) { values[StyleProperty.ICON_NAME] = name }
    /** Whether the view is in the activated state. */
    fun setActive(active: Boolean?) { values[StyleProperty.ACTIVE] = active }
    /** The most lines a text view shows; 1 makes it a single line. */
    fun setMaxLines(lines: Int?) { values[StyleProperty.MAX_LINES] = lines }
    /** OpenType features of the text, e.g. "tnum" for digits of equal width. */
    fun setFontFeatureSettings(settings: String?) { values[StyleProperty.FONT_FEATURE_SETTINGS] = settings }
    /** The border's width, keeping its edge and color. */
    fun setBorderWidth(width: Int) {
        // All values except the width come from the side that the current border's firstSide()
        // returns. With no border yet, side is null, so the new border has the width, no color and
        // edge ALL. For example, a width-1 TOP border becomes a width-3 TOP border after
        // setBorderWidth(3).
        val side = border?.firstSide()
        // A new BorderStyle replaces the stored one, and only the single side from firstSide() is
        // carried into it.
        setBorder(BorderStyle(width, side?.value, side?.themeAttr, side?.colorRes, side?.edge ?: com.facebook.yoga.YogaEdge.ALL, side?.rect))
    }
    /** The border's color as a theme attribute, keeping its width and edge. */
    fun setBorderColorAttr(colorAttr: Int) {
        // Width, edge and rect come from the current side. With no border yet, the width falls
        // back to 0, so calling setBorderColorAttr alone yields a zero-width border.
        val side = border?.firstSide()
        // The direct color value and the color resource are passed as null. After this call the
        // theme attribute is the only color the border carries.
        setBorder(BorderStyle(side?.width ?: 0, null, colorAttr, null, side?.edge ?: com.facebook.yoga.YogaEdge.ALL, side?.rect))
    }

    // Call forms of the setters (`alignItems(YogaAlign.CENTER)` inside a style lambda).
    fun alignItems(value: YogaAlign?) = setAlignItems(value)
    /**
     * Each call form forwards to the set- function for the same key and returns Unit. Like the
     * setters, each takes a nullable value, so for example fontSize(null) stores an explicit null.
     */
    fun alignSelf(value: YogaAlign?) = setAlignSelf(value)
    fun justifyContent(value: YogaJustify?) = setJustifyContent(value)
    fun flexDirection(value: YogaFlexDirection?) = setFlexDirection(value)
    fun flexGrow(value: Float?) = setFlexGrow(value)
    fun width(value: Int?) = setWidth(value)
    fun height(value: Int?) = setHeight(value)
    fun gravity(value: Int?) = setGravity(value)
    fun border(value: BorderStyle?) = setBorder(value)
    /**
     * Writes BACKGROUND directly, the same entry the background property reads.
     */
    fun background(value: Drawable?) { values[StyleProperty.BACKGROUND] = value }
    fun backgroundColorAttr(value: Int?) = setBackgroundColorAttr(value)
    fun backgroundColor(value: Int?) = setBackgroundColor(value)
    fun colorAttr(value: Int?) = setColorAttr(value)
    fun fontSize(value: Int?) = setFontSize(value)
    fun left(value: Int?) = setLeft(value)
    fun top(value: Int?) = setTop(value)
    fun padding(value: Int?) = setPadding(value)
    fun paddingLeft(value: Int?) = setPaddingLeft(value)
    fun paddingRight(value: Int?) = setPaddingRight(value)
    fun paddingTop(value: Int?) = setPaddingTop(value)
    fun paddingBottom(value: Int?) = setPaddingBottom(value)
    fun paddingHorizontal(value: Int?) = setPaddingHorizontal(value)
    fun paddingVertical(value: Int?) = setPaddingVertical(value)
    fun marginLeft(value: Int?) = setMarginLeft(value)
    fun marginRight(value: Int?) = setMarginRight(value)
    fun marginTop(value: Int?) = setMarginTop(value)
    fun marginBottom(value: Int?) = setMarginBottom(value)
    fun marginHorizontal(value: Int?) = setMarginHorizontal(value)
    fun marginVertical(value: Int?) = setMarginVertical(value)

    /**
     * putAll copies every entry, null values included, replacing this style's value for each key
     * in the map. Keys absent from the map stay as they were. For example, merging {WIDTH=10} into
     * {WIDTH=5, HEIGHT=8} gives {WIDTH=10, HEIGHT=8}. Value types are not checked here; a mismatch
     * surfaces later as a failed cast in a getter.
     */
    fun applyValues(values: Map<StyleProperty, Any?>) {
        this.values.putAll(values)
    }

    /** Merges the given style's values, then drops the properties it declares as removed. */
    fun applyStyle(style: Style?) {
        // A null style is a no-op. A null rule reaches this same return through applyStyleRule.
        if (style == null) return
        applyValues(style.properties())
        // Removal runs after the merge, so a property that the other style both sets and lists as
        // removed ends up absent here, not set. For example, if the other style has WIDTH=10 and
        // also lists WIDTH, this style loses WIDTH even if it held 5 before.
        style.declaredProperties().forEach { this.values.remove(it) }
    }

    /** Applies [rule]'s values into this style (the same as [applyStyleRule]). */
    fun include(rule: StyleRule?, context: Context) = applyStyleRule(rule, context)

    /** The same as [applyStyleRule]. */
    fun applyRule(rule: StyleRule?, context: Context) = applyStyleRule(rule, context)

    /**
     * The rule is resolved into a Style with the given context, and that Style is merged through
     * applyStyle. With a null rule, resolve is skipped and nothing changes. include and applyRule
     * route here as well.
     */
    fun applyStyleRule(rule: StyleRule?, context: Context) {
        applyStyle(rule?.resolve(context))
    }

    /**
     * Returns the live map, not a copy. Setter calls made after it is handed out show through it,
     * and another style's applyStyle reads its contents at the moment of the merge.
     */
    override fun properties(): Map<StyleProperty, Any?> = values

    /**
     * Also returned live. A MutableStyle that merges this one through applyStyle deletes each
     * listed key from its own map.
     */
    override fun declaredProperties(): List<StyleProperty> = removedProperties
}
