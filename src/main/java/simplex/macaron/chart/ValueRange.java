/*
 * A PointRange normalized so that start is the top-left corner, with the smallest x and largest y,
 * and end is the bottom-right corner, with the largest x and smallest y.
 */
package simplex.macaron.chart;

public class ValueRange extends PointRange {

  private ValueRange(ChartPoint start, ChartPoint end) {
    super(start, end);
  }

  public static ValueRange create(ChartPoint start, ChartPoint end) {
    // Both corners need an x and a y; otherwise no range is made.
    if (!start.hasBoth() || !end.hasBoth()) return null;

    // Rebuilds the corners when either axis is reversed: start (5, 10) and end (2, 30) become (2,
    // 30) and (5, 10).
    if (start.xValue > end.xValue || start.yValue < end.yValue) {
      double x = Math.min(start.xValue, end.xValue);
      double y = Math.max(start.yValue, end.yValue);
      ChartPoint newStart = new ChartPoint(x, y);
      double x2 = Math.max(start.xValue, end.xValue);
      double y2 = Math.min(start.yValue, end.yValue);
      ChartPoint newEnd = new ChartPoint(x2, y2);
      return new ValueRange(newStart, newEnd);
    }
    return new ValueRange(start, end);
  }
  
  public static ValueRange createFromArrays(double[] xValues, double[] yValues) {
    // Only the first two entries of each array are read; because they are already normalized here,
    // create keeps these points as given.
    ChartPoint start = new ChartPoint(Math.min(xValues[0], xValues[1]), Math.max(yValues[0], yValues[1]));
    ChartPoint end = new ChartPoint(Math.max(xValues[0], xValues[1]), Math.min(yValues[0], yValues[1]));
    return ValueRange.create(start, end);
  }
  
  public boolean containsValue(double value) {
    // Inclusive test that a y value lies between the bottom (end) and the top (start); x is
    // ignored.
    return value >= end.yValue && value <= start.yValue;
  }
}
