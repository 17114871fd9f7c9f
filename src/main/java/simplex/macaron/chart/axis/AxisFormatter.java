package simplex.macaron.chart.axis;

import java.text.DateFormat;
import java.util.Date;

import simplex.macaron.chart.data.AbstractTimeDataset.Interval;

/**
 * 時間軸の目盛りの表示・ラベルの書式を決めます。
 */
public interface AxisFormatter {
    /**
     * Whether the tick at index is shown. start is the date of that point and end the date of the
     * point before it (the same date for the first point).
     */
    boolean shouldShowTick(int index, Date start, Date end, Interval interval);

    /** The format of a tick label for the interval. */
    DateFormat getFormat(Interval interval);
}
