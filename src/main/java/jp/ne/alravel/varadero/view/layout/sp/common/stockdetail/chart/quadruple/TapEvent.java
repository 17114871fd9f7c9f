/*
 * Tells a single tap apart from a double tap.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple;

public enum TapEvent {
    SINGLE, DOUBLE
}
