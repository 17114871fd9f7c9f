/*
 * Lets the host receive range changes from a chart view and resolve resource names to ids.
 */
package simplex.macaron.chart;

public interface ChartCallback {

  public void onRangesChanged(ChartView chartView, ValueRange domainRange, ValueRange rangeRange);
  
  public int resolveResourceId(String resourceIdName);
}
