package simplex.macaron.chart.axis;

import android.graphics.RectF;

import java.text.NumberFormat;

/**
 * 値軸の目盛りの決め方です。データの最大値・最小値と描画領域から、目盛り幅、軸の上端・下端、
 * 最初の目盛りの値、ラベルの書式を決めます。
 */
public interface AxisOptions {
    /** The distance between two ticks. */
    double getStepSize(double maxData, double minData, RectF area);

    /** The upper end of the axis. */
    double getMaxValue(double maxData, double minData, RectF area);

    /** The lower end of the axis. */
    double getMinValue(double maxData, double minData, RectF area);

    /** The value of the lowest tick; the next ones follow at getStepSize. */
    double getStartValue(double maxData, double minData, RectF area);

    /** The format of the tick labels. */
    NumberFormat getNumberFormat();
}
