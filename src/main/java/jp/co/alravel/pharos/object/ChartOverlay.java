/*
 * Declares what a chart overlay provides: visibility, a ChartManager context, clearing,
 * refreshing, and a line position paired with a rate, each readable and settable.
 */
package jp.co.alravel.pharos.object;

import jp.co.alravel.pharos.ChartManager;

public interface ChartOverlay {

    public void setVisible(boolean visible);
    public void setChartContext(ChartManager chartContext);
    public void clear();
    public void refresh();
    public float getLinePosition();
    public double getRate();
    public boolean isVisible();
    public void setLinePosition(float linePosition);
    public void setRate(double rate);
}
