/*
 * Vertical axis anchored at zero: zero always lies within the range, the start is zero, and labels
 * are whole numbers.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * ０を境にした縦軸定義
 *
 */
public class ZeroFloorAxis extends BaseIndicatorAxis {
  
  @Override
  public double getMaxValue(double maxData, double minData, RectF area) {
    //描画領域の上部に余白を設ける（そのために現状のデータ上限を修正）
    return Math.max(maxData + (maxData - minData) * 0.15, 0.0);
  }

  @Override
  public double getMinValue(double maxData, double minData, RectF area) {
    // Positive data still has a floor of 0, so bars start from zero.
    return Math.min(minData, 0.0);
  }

  @Override
  public double getStartValue(double maxData, double minData, RectF area) {
    //グラフ表示開始位置は0とする
    return 0.0;
  }

  @Override
  public NumberFormat getNumberFormat() {
    return new DecimalFormat("##0");
  }
}
