// Stand-in for Facebook Yoga (com.facebook.yoga), whose native library does not load here.
// Written from the callers in this tree; only the members they use.
package com.facebook.yoga;

/** Packs a measured width (high 32 bits) and height (low 32 bits) as float bits into one long. */
public final class YogaMeasureOutput {
    private YogaMeasureOutput() {
    }

    public static long make(float width, float height) {
        return ((long) Float.floatToRawIntBits(width)) << 32 | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }

    public static long make(int width, int height) {
        return make((float) width, (float) height);
    }

    public static float getWidth(long measureOutput) {
        return Float.intBitsToFloat((int) (measureOutput >>> 32));
    }

    public static float getHeight(long measureOutput) {
        return Float.intBitsToFloat((int) measureOutput);
    }
}
