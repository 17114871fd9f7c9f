/*
 * Gets and sets the AxisFormatter that an implementer holds.
 */
package simplex.macaron.chart;

import simplex.macaron.chart.axis.AxisFormatter;

public interface AxisHolder {

    void setAxis(AxisFormatter formatter);

    AxisFormatter getAxis();
}
