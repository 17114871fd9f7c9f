package simplex.laguna.ui.views;

/**
 * Flexible size spec. Equality and hashing depend only on rate.
 */
public final class FlexRate extends SizeSpecs {

    private final float rate;

    public FlexRate(float rate) {
        super(null);
        this.rate = rate;
    }

    public final float getRate() {
        return this.rate;
    }

    @Override
    public boolean equals(Object o) {
        // Float.compare treats NaN as equal to itself and keeps 0.0f and -0.0f apart, matching
        // Float.hashCode.
        if (this != o) {
            return (o instanceof FlexRate) && Float.compare(this.rate, ((FlexRate) o).rate) == 0;
        }

        return true;
    }


    public String toString() {
        return "Flex(rate=" + this.rate + ")";
    }

    public int hashCode() {
        return Float.hashCode(this.rate);
    }
}
