/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served from Maven Central.
 * Written from this project's callers; holds only the members they use.
 */
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in draws none, it keeps only the shown flag. */
public class Legend extends ComponentBase {
}
