/*
 * Vertical axis for the DMI indicator. It adds 15% headroom above the data, keeps the data minimum
 * as the floor, and reads the start value from chart resources according to the bar type currently
 * set in the ChartManager. Step size is inherited, so grid steps are suppressed.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.alravel.pharos.ChartFormatter;
import jp.co.alravel.pharos.ChartManager;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * DMIテクニカル軸を生成するためのクラス
 *
 *
 */
public class DmiAxis extends BaseIndicatorAxis {

  private ChartResources chart;
  private ChartManager provider;
  
  public DmiAxis(ChartResources chart, ChartManager manager) {
    this.chart = chart;
    this.provider = manager;
  }
  
  /**
   * Builds a resource key from the current bar type and the given key, then reads it as an int, so
   * the result can change when the bar type changes.
   */
  private int lookupValue(String key) {
    AbstractTimeDataset.Interval chartType = provider.getSetting().getBarType();
    String prefix = ChartFormatter.buildIntervalKey(chartType, key);
    return chart.getInt(prefix);
  }
  
  @Override
  public double getMaxValue(double maxData, double minData, RectF area) {
    // For example data 10 to 40 gives 40 + 30 * 0.15 = 44.5.
    return maxData + (maxData - minData) * 0.15;
  }

  @Override
  public double getMinValue(double maxData, double minData, RectF area) {
    return minData;
  }

  @Override
  public double getStartValue(double maxData, double minData, RectF area) {
    //グラフ表示開始位置は足種ごとの設定値とする
    return lookupValue("DMI_BASELINE_VALUE");
  }

  @Override
  public NumberFormat getNumberFormat() {
    // Labels are whole numbers.
    return new DecimalFormat("##0");
  }
}
