/*
 * Supplies one chart point; PointMarker implements it here.
 */
package simplex.macaron.chart.drawline.item;

import simplex.macaron.chart.ChartPoint;

public interface ValueSource {
   ChartPoint getValue();
}
