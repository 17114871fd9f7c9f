// Stand-in for Facebook Yoga (com.facebook.yoga), whose native library does not load here.
// Written from the callers in this tree; only the members they use.
package com.facebook.yoga;

/** The concrete node class; the stand-in holds no native memory, so there is nothing to finalize. */
public class YogaNodeJNIFinalizer extends YogaNode {
    public YogaNodeJNIFinalizer() {
    }
}
