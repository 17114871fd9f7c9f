package jp.ne.alravel.varadero.pharos;

import jp.co.alravel.pharos.object.ChartOverlay;

/**
 * Defines a listener that triggers by chart element value change.
 */
public interface ChartValueListener {
    /**
     * Called if chart element has upper bound value.
     *
     * @param overlay the chart element
     * @param value the target value
     */
    void onUpperBound(ChartOverlay overlay, double value);

    /**
     * Called if chart element has lower bound value.
     *
     * @param overlay the chart element
     * @param value the target value
     */
    void onLowerBound(ChartOverlay overlay, double value);

    /**
     * Called if chart element has center line value.
     *
     * @param overlay the chart element
     * @param value the target value
     */
    void onCenterLine(ChartOverlay overlay, double value);
}
