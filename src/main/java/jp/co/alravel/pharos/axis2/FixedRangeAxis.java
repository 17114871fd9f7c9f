/*
 * Vertical axis with a fixed range of -15 to 115, starting at 0, with steps of 25, whatever the
 * data.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 値域が固定されている縦軸定義
 *
 */
public class FixedRangeAxis extends BaseIndicatorAxis {
  @Override
  public double getMaxValue(double maxData, double minData, RectF area) {
    // The bounds ignore all arguments; with start 0 and step 25, the values 0, 25, 50, 75 and 100
    // lie inside this range.
    return 115;
  }

  @Override
  public double getMinValue(double maxData, double minData, RectF area) {
    return -15;
  }

  @Override
  public double getStartValue(double maxData, double minData, RectF area) {
    //グラフ表示開始位置は0とする
    return 0;
  }

  @Override
  public double getStepSize(double maxData, double minData, RectF area) {
    //指定されたステップ幅とする
    return 25;
  }

  @Override
  public NumberFormat getNumberFormat() {
    return new DecimalFormat("##0");
  }
}
