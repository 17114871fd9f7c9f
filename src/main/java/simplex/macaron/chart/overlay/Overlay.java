/*
 * Something drawn over a data area for a given domain and range window; it can be hit-tested by
 * point and has a visibility flag and an ordering value.
 */
package simplex.macaron.chart.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Overlay {
    void draw(Canvas g, RectF dataArea, double domainStart, double domainEnd,
              double rangeBottom, double rangeTop);
    boolean contains(float x, float y);
    boolean isVisible();
    int getOrder();
}
