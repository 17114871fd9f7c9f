/*
 * Wraps a required date as a chart data item that is never missing, with ordering, equality and
 * hash all taken from that date alone, so sorted lists such as DateDataset's can binary-search and
 * replace points by date.
 */
package simplex.macaron.chart.data;

import java.util.Date;

/**
 * データ系列の時系列チャート用アイテム。
 *
 */
public class DatePoint implements Comparable<DatePoint>, DataItem {
    // データの日付。
    public final Date date;

    /**
     * インスタンスを構築します。
     *
     * @param date データの日付。
     */
    public DatePoint(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }

        this.date = date;
    }

    @Override
    public boolean isMissing() {
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DatePoint)) return false;
        DatePoint other = (DatePoint) object;
        // Points of any DatePoint subclass with the same date compare equal here, whatever other
        // data they carry.
        return compareTo(other) == 0;
    }

    @Override
    public int compareTo(DatePoint other) {
        if (other == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'other'");
        }
        return date.compareTo(other.date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
