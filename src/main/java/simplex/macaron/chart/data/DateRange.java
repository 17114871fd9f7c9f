package simplex.macaron.chart.data;

import java.util.Date;

/**
 * 範囲に日付を含めるクラスです。
 *
 */
public class DateRange extends AbstractRange<DatePoint> {
    /**
     * インスタンスを構築します。
     *
     * @param start 範囲の開始。
     * @param end   範囲の終了。
     */
    public DateRange(DatePoint start, DatePoint end) {
        super(start, end);
    }

    /**
     * 範囲の開始日を取得します。
     *
     * @return 範囲の開始日。
     */
    public Date getStartDate() {
        return start.date;
    }

    /**
     * 範囲の終了日を取得します。
     *
     * @return 範囲の終了日。
     */
    public Date getEndDate() {
        return end.date;
    }

    /**
     * 範囲の最小値を取得します。
     *
     * @return 範囲の最小値。
     */
    public double getMinValue() {
        // The range holds dates only. These infinities are the identities for a minimum and a
        // maximum, so it adds no value bound.
        return Double.POSITIVE_INFINITY;
    }

    /**
     * 範囲の最大値を取得します。
     *
     * @return 範囲の最大値。
     */
    public double getMaxValue() {
        return Double.NEGATIVE_INFINITY;
    }
}
