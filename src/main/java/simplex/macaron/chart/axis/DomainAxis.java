/*
 * Range, value-to-pixel mapping, size and grid flag of the domain axis; AbstractAxis already has
 * methods with these signatures.
 */
package simplex.macaron.chart.axis;

import android.graphics.RectF;

import simplex.macaron.chart.AxisHolder;

/**
 * 時間(横)軸です。範囲は [上端, 下端] の順です。
 */
public interface DomainAxis extends AxisHolder {
    double[] getRange();

    float valueToCoordinate(double value, RectF area);

    float getSize();

    boolean isGridVisible();
}
