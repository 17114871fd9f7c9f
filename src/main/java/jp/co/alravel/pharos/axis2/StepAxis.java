/*
 * Price-style vertical axis whose step is a rounded one-sixth (by default) of the data range, at
 * the configured decimal precision. The step feeds the padding one step above and below the data,
 * and the start value lined up to the step, and subclasses can change the step count through
 * getMaxSteps.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.alravel.pharos.ChartFormatter;
import simplex.macaron.chart.axis.AxisOptions;

public class StepAxis implements AxisOptions {
  
  private int precision;

  public StepAxis(int precision) {
    this.precision = precision;
  }

  @Override
  public double getStepSize(double maxData, double minData, RectF area) {
    // Works in integer units of the last shown digit; precision 2 turns 1.5 into 150.
    double scale = Math.pow(10, getPrecision());
    // Scaled range, rounded to the nearest whole unit; the local name shadows the field.
    double precision = Math.rint(scale * maxData - scale * minData);
    
    // Raw step before rounding; a range of 50 units over 6 steps gives about 8.33.
    double retVal = precision / (double)getMaxSteps(area);
    
    // ステップ幅を、10のべき乗＊0.2、0.5、1いずかしずれかで丸めるように。
    double roundStep;
    if (retVal < 1) {
      roundStep = 1;
    } else {
      // Next power of ten above the raw step; 8.33 gives log10 0.92, truncated to 0, plus 1, so
      // 10.
      roundStep = Math.pow(10, (int) Math.log10(retVal) + 1);
    }
    
    // The raw step is snapped to 0.2, 0.5 or 1 times that power; 8.33 against 10 becomes 10, and 2
    // becomes 2.
    if (retVal < 1) {
      // 1未満のステップ幅は1とする
      retVal = 1;
    } else if (retVal <= 0.2 * roundStep) {
      retVal = roundStep * 0.2;
    } else if (retVal < 0.5 * roundStep) {
      retVal = roundStep * 0.5;
    } else {
      retVal = roundStep;}
    
    // Back to data units; 10 units at precision 2 is 0.1.
    return retVal / scale;
  }

  /**
   * Default step count used to divide the range; subclasses override it.
   */
  protected int getMaxSteps(RectF area) {
    return 6;
  }

  @Override
  public double getMaxValue(double maxData, double minData, RectF area) {
    //描画領域の上部に余白を設ける（そのために現状のデータ上限を修正）
    return maxData + getStepSize(maxData, minData, area);
  }

  @Override
  public double getMinValue(double maxData, double minData, RectF area) {
    //描画領域の下部に余白を設ける（そのために現状のデータ底を修正）
    return minData - getStepSize(maxData, minData, area);
  }

  @Override
  public double getStartValue(double maxData, double minData, RectF area) {
    //グラフ表示開始位置はステップ幅に沿った値となる
    double add = minData % getStepSize(maxData, minData, area);
    return minData - add;
  }

  @Override
  public NumberFormat getNumberFormat() {
    // The label pattern comes from the same precision used in the step arithmetic.
    String pattern = ChartFormatter.buildPattern(precision);
    return new DecimalFormat(pattern);
  }

  public int getPrecision() {
    return precision;
  }
  
}
