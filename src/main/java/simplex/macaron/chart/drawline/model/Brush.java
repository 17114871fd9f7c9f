package simplex.macaron.chart.drawline.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.helper.RectPoints;

/**
 * Represents a solid color brush or a drawable.
 */
public final class Brush {
    /**
     * Only the field matching type is meaningful. The other always holds null or 0.
     */
    private final BrushType type;
    private final Drawable drawable;
    private final int color;

    /**
     * Construct a brush from a color int.
     *
     * @param color the color int.
     */
    public Brush(int color) {
        type = BrushType.COLOR_INT;
        this.color = color;

        // Color brushes carry no drawable, so getDrawable returns null for them.
        this.drawable = null;
    }

    /**
     * Construct a brush from a drawable.
     *
     * @param drawable the drawable
     */
    public Brush(Drawable drawable) {
        type = BrushType.DRAWABLE;
        // Drawable brushes report color 0, which is also a valid color int, so check getType
        // before trusting getColor.
        this.color = 0;
        this.drawable = drawable;
    }

    /**
     * Create a brush from resource id.
     *
     * @param context    the context
     * @param resourceId the resource id
     * @return the brush constructed or null if failed
     */
    public static Brush fromResourceId(Context context, int resourceId) {
        // Uses the context's own theme, so theme attributes inside the drawable resolve against
        // the caller's theme.
        return fromResourceIdAndTheme(context, resourceId, context.getTheme());
    }

    /**
     * Create a brush from resource id and theme
     *
     * @param context    the context
     * @param resourceId the resource id
     * @param theme      the theme to use
     * @return the brush constructed or null if failed
     */
    public static Brush fromResourceIdAndTheme(Context context, int resourceId, Resources.Theme theme) {
        // A null drawable yields a null brush rather than an exception, so callers must null-check
        // the result.
        Drawable res = ResourcesCompat.getDrawable(context.getResources(), resourceId, theme);
        if (res != null) {
            return new Brush(res);
        } else {
            return null;
        }
    }

    /**
     * Maps a style name to a resource id through the context's resource resolver, then loads that
     * id as a drawable using the app context's theme. This returns null when no drawable is
     * produced.
     */
    public static Brush fromStyleName(DrawLineContext context, String styleName) {
        Context appContext = context.getContext();
        int styleId = context.getResourceResolver().getDrawableId(appContext, styleName);
        return fromResourceId(appContext, styleId);
    }

    /**
     * Get the brush type.
     *
     * @return the brush type
     */
    public BrushType getType() {
        return type;
    }

    /**
     * Get the color int.
     * <p>
     * Note, you should call {@link #getType()} to check the type of this brush
     * to ensure this brush is using a color int.
     *
     * @return the brush color
     */
    public int getColor() {
        return color;
    }

    /**
     * Get the drawable used.
     * <p>
     * Note, you should call {@link #getType()} to check the type of this brush
     * to ensure this brush is using a drawable.
     *
     * @return the drawable.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Get the padding of this brush in a RectF if the brush is storing a drawable.
     *
     * @return the padding rectangle, or null if brush does not have one or not storing a drawable.
     */
    public RectF getPaddingRect() {
        if (type != BrushType.DRAWABLE) {
            return null;
        }
        Rect padding = new Rect();
        // getPadding fills the rect and reports whether the drawable defines padding. A false
        // result maps to null, not to an empty rect.
        boolean hasPadding = drawable.getPadding(padding);
        if (hasPadding) {
            return RectPoints.toRectF(padding);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Brush)) return false;
        final Brush other = (Brush) o;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        // Both color and drawable are compared. Because the unused one is always 0 or null,
        // equality effectively follows the active type.
        if (this.getColor() != other.getColor()) return false;
        final Object this$drawable = this.getDrawable();
        final Object other$drawable = other.getDrawable();
        //noinspection SimplifiableIfStatement
        if (this$drawable == null ? other$drawable != null : !this$drawable.equals(other$drawable)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, with 43 standing in for null, so equal brushes
        // hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        result = result * PRIME + this.getColor();
        final Object $drawable = this.getDrawable();
        result = result * PRIME + ($drawable == null ? 43 : $drawable.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Brush(brushType=" + this.getType() + ", color=" + this.getColor()
                + ", drawable=" + this.getDrawable() + ")";
    }

    /**
     * The type of the brush.
     */
    public enum BrushType {
        COLOR_INT,
        DRAWABLE
    }
}
