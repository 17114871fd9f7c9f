/*
 * Exposes three fixed chart constants, a timeout, a zero value and a scale factor, through getters
 * on one shared instance.
 */
package jp.ne.alravel.varadero.extensions;

public final class ChartDefaults {

    public static final ChartDefaults INSTANCE = new ChartDefaults();
    private static final float scaleFactor = 1.0F;
    private static final long timeoutMillis = 1000L;
    private static final float zeroValue = 0.0F;

    /**
     * Private, so callers read the values through INSTANCE instead of creating their own.
     */
    private ChartDefaults() {
    }

    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public final float getZeroValue() {
        return zeroValue;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }
}
