/*
 * Holds four fixed repeat-timer tuning values in static fields. They are set once when the class
 * initializes and are only read through the singleton's getters.
 */
package simplex.laguna.ui.views;

import simplex.laguna.core.utils.ObjectRegistry;

public final class RepeatTimerConfig {

    public static final RepeatTimerConfig INSTANCE;
    private static long initialDelay;
    private static long startDelay;
    private static long minDelay;
    private static float acceleration;

    private RepeatTimerConfig() {
    }

    static {
        // INSTANCE is created and registered before the four values are assigned, so anything
        // reading them from inside register would still see zero.
        INSTANCE = new RepeatTimerConfig();
        ObjectRegistry.INSTANCE.register(INSTANCE);
        initialDelay = 500L;
        startDelay = 150L;
        minDelay = 20L;
        acceleration = 0.92F;
    }

    public final long getStartDelay() {
        return startDelay;
    }


    public final float getAcceleration() {
        return acceleration;
    }


    public final long getInitialDelay() {
        return initialDelay;
    }


    public final long getMinDelay() {
        return minDelay;
    }
}
