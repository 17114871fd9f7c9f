// Stand-in for Facebook Yoga (com.facebook.yoga), whose native library does not load here.
// Written from the callers in this tree; only the members they use.
package com.facebook.yoga;

public enum YogaAlign {
    AUTO,
    FLEX_START,
    CENTER,
    FLEX_END,
    STRETCH,
    BASELINE,
    SPACE_BETWEEN,
    SPACE_AROUND
}
