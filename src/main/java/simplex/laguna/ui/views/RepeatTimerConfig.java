package simplex.laguna.ui.views;

import simplex.laguna.core.utils.ObjectRegistry;

/**
 * The values live in static fields, so every use of INSTANCE reads the same numbers.
 */
public final class RepeatTimerConfig {

    public static final RepeatTimerConfig INSTANCE;
    private static long animationDuration;
    private static long fadeDuration;
    private static long scrollThreshold;
    private static float scaleFactor;

    private RepeatTimerConfig() {
    }

    static {
        INSTANCE = new RepeatTimerConfig();
        // The getters return 0 until the assignments below run, so any getter called during
        // register sees zeros.
        ObjectRegistry.INSTANCE.register(INSTANCE);
        animationDuration = 500L;
        fadeDuration = 150L;
        scrollThreshold = 20L;
        scaleFactor = 0.92F;
    }

    public final long getFadeDuration() {
        return fadeDuration;
    }


    public final float getScaleFactor() {
        return scaleFactor;
    }


    public final long getAnimationDuration() {
        return animationDuration;
    }


    public final long getScrollThreshold() {
        return scrollThreshold;
    }
}
