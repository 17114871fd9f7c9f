package simplex.macaron.chart.drawline.model;

/**
 * Color set describes a complete set of colors used by a draw line component.
 * <p>
 * Fill color can be set by {@link #setFillColor(int)} and  {@link #setFillBrush(Brush)} while stroke color
 * is set via {@link #setStrokeColor(int)}.
 */
public class ColorSet {
    /**
     * fillBrush starts as null and strokeColor as 0 until they are set.
     */
    private Brush fillBrush;
    private int strokeColor;

    /**
     * Get the curent brush used for filling.
     *
     * @return the current fill brush, or null if none has been set.
     */
    public Brush getFillBrush() {
        return fillBrush;
    }

    /**
     * Get the current stroke color of this colorset.
     *
     * @return the stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Copy colors from the given colorset to this colorset.
     *
     * @param that the colorset to copy color from
     */
    public void copyFrom(ColorSet that) {
        // The same Brush instance is shared rather than copied. Brush fields are final, so only a
        // drawable inside it can change.
        this.fillBrush = that.fillBrush;
        this.strokeColor = that.strokeColor;
    }

    /**
     * Set the color to all properties.
     *
     * @param color the color
     */
    public void setColor(int color) {
        // Fill becomes a new color brush, replacing any drawable brush set earlier.
        setFillColor(color);
        setStrokeColor(color);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ColorSet)) return false;
        final ColorSet other = (ColorSet) o;
        // Lets a subclass overriding canEqual decline equality with a plain ColorSet.
        if (!other.canEqual((Object) this)) return false;
        final Object this$fillBrush = this.getFillBrush();
        final Object other$fillBrush = other.getFillBrush();
        if (this$fillBrush == null ? other$fillBrush != null : !this$fillBrush.equals(other$fillBrush)) return false;
        if (this.getStrokeColor() != other.getStrokeColor()) return false;
        return true;
    }

    /**
     * Set the brush to be used as fill brush.
     *
     * @param fillBrush the brush to be used.
     */
    public void setFillBrush(Brush fillBrush) {
        this.fillBrush = fillBrush;
    }

    /**
     * Set the color to be used as fill color.
     *
     * @param fillColor the color to be used.
     */
    public void setFillColor(int fillColor) {
        // Always wraps the color in a fresh Brush. Two sets with the same color still compare
        // equal because Brush.equals compares field values.
        setFillBrush(new Brush(fillColor));
    }

    /**
     * Set the color to be used as stroke color.
     *
     * @param strokeColor the color to be used.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $fillBrush = this.getFillBrush();
        result = result * PRIME + ($fillBrush == null ? 43 : $fillBrush.hashCode());
        result = result * PRIME + this.getStrokeColor();
        return result;
    }

    @Override
    public String toString() {
        return "ColorSet(fillBrush=" + this.getFillBrush() + ", strokeColor=" + this.getStrokeColor() + ")";
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ColorSet;
    }
}
