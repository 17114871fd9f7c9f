/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served from Maven Central.
 * Written from this project's callers; holds only the members they use.
 */
package com.github.mikephil.charting.animation;

/** Animation phases of a chart; this stand-in does not animate, so both phases stay at 1. */
public class ChartAnimator {
    public float getPhaseX() { return 1f; }

    public float getPhaseY() { return 1f; }
}
