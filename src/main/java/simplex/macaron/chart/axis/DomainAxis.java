package simplex.macaron.chart.axis;

import simplex.macaron.chart.AxisHolder;

/**
 * 時間(横)軸です。範囲は [上端, 下端] の順です。
 */
public interface DomainAxis extends AxisHolder {
    double[] getRange();
}
