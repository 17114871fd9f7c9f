/*
 * Sets an axis's number format, auto-scaling, options, title and format name, and also receives
 * the plot-change callback.
 */
package simplex.macaron.chart;

import java.text.NumberFormat;

import simplex.macaron.chart.axis.AxisOptions;

public interface AxisStyleConfig extends PlotChangeListener {

    void setNumberFormat(NumberFormat numberFormat);

    void setAutoScale(boolean isAutoScale);

    void setOptions(AxisOptions options);

    void setTitle(String title);

    void setFormatName(String formatName);
}
