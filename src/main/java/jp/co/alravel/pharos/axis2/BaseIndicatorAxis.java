/*
 * Base for indicator axes: by default it suppresses grid steps, and subclasses can supply
 * horizontal marker lines. They build these with createLine and append them to the list that
 * getLines returns.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.axis.AxisOptions;
import simplex.macaron.chart.marker.ValueMarker;

public abstract class BaseIndicatorAxis implements AxisOptions {

  /**
   * Subclasses that want real grid steps override this, as FixedRangeAxis, RciAxis and RsiAxis do.
   */
  @Override
  public double getStepSize(double maxData, double minData, RectF area) {
    //デフォルトでは実質上グラフラインを描画しないようにする
    return Integer.MAX_VALUE;
  }

  public ValueMarker createLine(double value, int lineColor, int labelColor, float width) {
    ValueMarker line = new ValueMarker(value);
    line.setLineWidth(width);
    line.setLineColor(lineColor);
    line.setLabelVisible(true);
    line.setLabelColor(labelColor);
    return line;
  }
  
  /**
   * A new empty list is made on every call, so subclasses that add their markers to it never pile
   * up duplicates across calls.
   */
  public List<ValueMarker> getLines() {
    return new ArrayList<ValueMarker>();
  }  
}
