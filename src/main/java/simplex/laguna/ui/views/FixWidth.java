package simplex.laguna.ui.views;

/**
 * Fixed-width size spec. Equality and hashing depend only on width.
 */
public final class FixWidth extends SizeSpecs {

    private final float width;

    public FixWidth(float width) {
        super(null);
        this.width = width;
    }

    public final float getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object o) {
        // Float.compare treats NaN as equal to itself and keeps 0.0f and -0.0f apart, matching
        // Float.hashCode.
        if (this != o) {
            return (o instanceof FixWidth) && Float.compare(this.width, ((FixWidth) o).width) == 0;
        }

        return true;
    }


    public String toString() {
        return "Fix(width=" + this.width + ")";
    }

    public int hashCode() {
        return Float.hashCode(this.width);
    }
}
