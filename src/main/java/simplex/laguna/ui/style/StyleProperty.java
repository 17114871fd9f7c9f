/*
 * Enumerates style property keys, spanning appearance, corner radii, slider tints, text, flexbox
 * layout, position offsets, margins, paddings, elevation, gravity, ripple effect and size limits.
 * Background, text, thumb tint, track tint and ripple colors each come as three keys: a direct
 * value, an _ATTR form and a _RES form. Margins and paddings have one key per edge plus
 * horizontal, vertical and all-edge shorthands, and corner radius has a shared key plus four
 * per-corner keys.
 */
package simplex.laguna.ui.style;

public enum StyleProperty {

    ALPHA,

    BACKGROUND_COLOR,

    BACKGROUND_COLOR_ATTR,

    BACKGROUND_COLOR_RES,

    BACKGROUND,

    BORDER,

    CLIP,

    COLOR,

    COLOR_ATTR,

    COLOR_RES,

    CORNER_RADIUS,

    TOP_LEFT_RADIUS,

    TOP_RIGHT_RADIUS,

    BOTTOM_LEFT_RADIUS,

    BOTTOM_RIGHT_RADIUS,

    THUMB_TINT_COLOR,

    THUMB_TINT_COLOR_ATTR,

    THUMB_TINT_COLOR_RES,

    TRACK_TINT_COLOR,

    TRACK_TINT_COLOR_ATTR,

    TRACK_TINT_COLOR_RES,

    FONT_SIZE,

    TYPE_FACE,

    ICON_NAME,

    MAX_LINES,

    FONT_FEATURE_SETTINGS,

    ACTIVE,

    WIDTH,

    HEIGHT,

    FLEX_DIRECTION,

    JUSTIFY_CONTENT,

    FLEX_WRAP,

    ALIGN_ITEMS,

    ALIGN_SELF,

    FLEX_GROW,

    FLEX_SHRINK,

    FLEX_BASIS,

    POSITION,

    LEFT,

    TOP,

    RIGHT,

    BOTTOM,

    POSITION_START,

    POSITION_END,

    MAX_WIDTH,

    MAX_HEIGHT,

    MARGIN_LEFT,

    MARGIN_TOP,

    MARGIN_RIGHT,

    MARGIN_BOTTOM,

    MARGIN_HORIZONTAL,

    MARGIN_VERTICAL,

    MARGIN_ALL,

    PADDING_LEFT,

    PADDING_TOP,

    PADDING_RIGHT,

    PADDING_BOTTOM,

    PADDING_HORIZONTAL,

    PADDING_VERTICAL,

    PADDING_ALL,

    NATIVE_PADDING,

    ASPECT_RATIO,

    STATE_STYLE_LIST,

    ELEVATION,

    GRAVITY,

    RIPPLE_EFFECT_ENABLE,

    RIPPLE_EFFECT_COLOR,

    RIPPLE_EFFECT_COLOR_ATTR,

    RIPPLE_EFFECT_COLOR_RES,

    MIN_WIDTH,

    MIN_HEIGHT,

}
