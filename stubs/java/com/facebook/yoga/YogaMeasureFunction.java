// Stand-in for Facebook Yoga (com.facebook.yoga), whose native library does not load here.
// Written from the callers in this tree; only the members they use.
package com.facebook.yoga;

/** Measures a leaf (text, a native view); returns a size packed by YogaMeasureOutput.make. */
public interface YogaMeasureFunction {
    long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
