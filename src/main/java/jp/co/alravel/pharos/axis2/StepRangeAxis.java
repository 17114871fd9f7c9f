/*
 * Vertical axis that always starts at zero. Its step is about half the data maximum, snapped to 2,
 * 5 or 10 times a power of ten, and the top gets half a step of headroom.
 */
package jp.co.alravel.pharos.axis2;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.alravel.pharos.ChartFormatter;
import simplex.macaron.chart.axis.AxisOptions;

public class StepRangeAxis implements AxisOptions {

  private int precision = 0;

  public StepRangeAxis(int precision) {
      this.precision = precision;
  }

  @Override
  public double getStepSize(double maxData, double minData, RectF area) {
      // The minimum passed in is ignored, so the range is measured from zero.
      minData = 0;
      // Zero or negative maxima get step 1.0 regardless of precision.
      if (maxData <= 0.0) return 1.0;
      double scale = Math.pow(10, precision);

      double diff = maxData * scale - minData * scale;
      // Half the scaled maximum is the target step, aiming at about two steps.
      double stepRange = diff / 2;

      //桁数を算出
      double logRet = Math.log10(stepRange) + 1;
      // Digit count of the target; 18.5 gives log10 1.27 + 1, truncated to 2.
      int keta = (int)logRet;

      double retVal = 1;

      // Targets below one unit keep the default step of one unit.
      if (stepRange >= 1) {
          // Leading value between 1 and 10; for maxData 37 at precision 0 the target 18.5 over 10
          // gives 1.85, so the step becomes 2 * 10 = 20.
          double stepCheck = stepRange / Math.pow(10, keta - 1);
          if (stepCheck >= 1 && stepCheck < 2.5) {
              retVal = 2 * (int)Math.pow(10, keta - 1);
          } else if (stepCheck >= 2.5 && stepCheck < 5) {
              retVal = 5 * (int)Math.pow(10, keta - 1);
          } else if (stepCheck >= 5 && stepCheck < 10) {
              retVal = 1 * (int) Math.pow(10, keta);
          }
      }

      return retVal / scale;
  }

  @Override
  public double getMaxValue(double maxData, double minData, RectF area) {
      // Half-step headroom; maxData 37 with step 20 gives a maximum of 47.
      double step = getStepSize(maxData, minData, area) / 2;

      return maxData + step;
  }

  @Override
  public double getMinValue(double maxData, double minData, RectF area) {
      return 0;
  }

  @Override
  public double getStartValue(double maxData, double minData, RectF area) {
      return 0;
  }

  @Override
  public NumberFormat getNumberFormat() {
    String pattern = ChartFormatter.buildPattern(precision);
    return new DecimalFormat(pattern);
  }

}
