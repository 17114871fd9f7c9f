/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served from Maven Central.
 * Written from this project's callers; holds only the members they use.
 */
package com.github.mikephil.charting.components;

/** The chart's short description text; it holds no text in this stand-in, only its shown flag. */
public class Description extends ComponentBase {
}
