/*
 * Something drawn over a draw area and bound to a range axis through setAxis.
 */
package simplex.macaron.chart.marker;

import android.graphics.Canvas;
import android.graphics.RectF;

import simplex.macaron.chart.axis.RangeAxis;

public interface Marker {
    void draw(Canvas canvas, RectF drawArea);
    void setAxis(RangeAxis axis);
}
