/*
 * Adds a date formatter setter and a label size setter to DomainAxis.
 */
package simplex.macaron.chart.axis;

/**
 * 目盛りのラベルを日付で書く時間軸です。
 */
public interface TimeAxis extends DomainAxis {
    void setFormatter(AxisFormatter formatter);

    void setLabelTextSize(float size);
}
