// Stand-in for Facebook Yoga (com.facebook.yoga), whose native library does not load here.
// Written from the callers in this tree; only the members they use.
package com.facebook.yoga;

/** A style length: undefined, auto, points or a percentage of the containing size. */
public final class YogaValue {
    public static final YogaValue UNDEFINED = new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
    public static final YogaValue AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);

    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    static YogaValue point(float value) {
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, YogaUnit.POINT);
    }

    static YogaValue percent(float value) {
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, YogaUnit.PERCENT);
    }

    /** Points as they are, a percentage of base (NaN when base is NaN), NaN for undefined or auto. */
    float resolve(float base) {
        if (unit == YogaUnit.POINT) {
            return value;
        }
        if (unit == YogaUnit.PERCENT) {
            return base * value / 100f;
        }
        return Float.NaN;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof YogaValue)) {
            return false;
        }
        YogaValue o = (YogaValue) other;
        return unit == o.unit && (unit == YogaUnit.UNDEFINED || unit == YogaUnit.AUTO || Float.compare(value, o.value) == 0);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value) + unit.hashCode();
    }

    @Override
    public String toString() {
        switch (unit) {
            case POINT: return Float.toString(value);
            case PERCENT: return value + "%";
            case AUTO: return "auto";
            default: return "undefined";
        }
    }
}
