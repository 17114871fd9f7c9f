package simplex.macaron.chart.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.axis.DomainAxisImpl;

/**
 * 日付順に並んだ点(足)を持つ、時系列データセットの基底クラスです。<br>
 * X値は点のインデックスです。
 */
public abstract class AbstractTimeDataset extends ChartData2 {

    /**
     * 足の種類(間隔)。
     */
    public enum Interval {
        TICK,
        TEN_TICKS,
        TWENTY_TICKS,
        MINUTE,
        ONE_MINUTE,
        THREE_MINUTES,
        FIVE_MINUTES,
        FIFTEEN_MINUTES,
        THIRTY_MINUTES,
        HOUR,
        TWO_HOURS,
        FOUR_HOUR,
        EIGHT_HOUR,
        DAILY_BY_HOUR,
        DAY,
        WEEK,
        ONE_WEEK,
        MONTH,
        ONE_MONTH,
        THREE_MONTHS,
        ONE_YEAR,
        TEN_YEARS,
        UNKNOWN
    }

    /** Points sorted by date, oldest first. */
    protected List<DatePoint> points = new ArrayList<>();

    protected Interval interval = Interval.UNKNOWN;

    /** The latest point as sent by the server (for example the current price), may be null. */
    protected DatePoint lastData;

    /** Upper bound on the number of points kept; 0 means no bound. */
    protected int maxDataNum;

    /** Indicators computed from this dataset; they are reloaded on every change. */
    protected final List<AbstractSeries> indicators = new ArrayList<>();

    /** The domain axis showing this dataset. */
    protected DomainAxisImpl axis;

    public AbstractTimeDataset(String name) {
        super(name);
    }

    public abstract int indexOf(Date date);

    public abstract DatePoint getPoint(int index);

    public abstract int nearestIndexOf(Date date);

    public abstract double getMaxIndex();

    public abstract double getIndexOffset();

    public int getCount() {
        return points.size();
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    /**
     * The point at index, or null outside 0..count-1.
     */
    public DatePoint getItem(int index) {
        return getPoint(index);
    }

    public Object getDataset(int index) {
        return getPoint(index);
    }

    /** Adds an indicator and computes it from the current points. */
    public void addIndicator(AbstractSeries indicator) {
        if (!indicators.contains(indicator)) {
            indicators.add(indicator);
        }
        indicator.load(this);
    }

    public void removeIndicator(AbstractSeries indicator) {
        indicators.remove(indicator);
    }

    /** Recomputes every indicator, in the order they were added. */
    protected void reloadIndicators() {
        for (AbstractSeries indicator : new ArrayList<>(indicators)) {
            indicator.load(this);
        }
    }

    public void attachAxis(DomainAxisImpl axis) {
        this.axis = axis;
    }

    public DomainAxisImpl getAxis() {
        return axis;
    }

    public int size() {
        return points.size();
    }

    public DatePoint getFirst() {
        return getFirstItem();
    }

    public DatePoint getLast() {
        return getLastItem();
    }

    public DatePoint getFirstItem() {
        return points.isEmpty() ? null : points.get(0);
    }

    public DatePoint getLastItem() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    public DatePoint getLastPoint() {
        return getLastItem();
    }

    /**
     * The point at a rounded X value, clamped to the first and last point; null when empty.
     */
    public DatePoint getDatePointAt(int index) {
        if (points.isEmpty()) return null;
        return points.get(Math.max(0, Math.min(index, points.size() - 1)));
    }

    public DatePoint getDatePoint(int index) {
        return getDatePointAt(index);
    }

    /**
     * The newest point when latest is true, else the oldest; null when empty.
     */
    public DatePoint getDatePoint(boolean latest) {
        return latest ? getLastItem() : getFirstItem();
    }

    /**
     * The X value of a date: its index, or the nearest index when the date is not a point.
     */
    public double toXValue(Date date) {
        int index = indexOf(date);
        return index >= 0 ? index : nearestIndexOf(date);
    }

    /**
     * Padding points at the head that carry no data (a missing point). They are counted until the
     * first present point.
     */
    public int getLeadingCount() {
        int count = 0;
        for (DatePoint point : points) {
            if (!point.isMissing()) break;
            count++;
        }
        return count;
    }

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public DatePoint getLastData() {
        return lastData;
    }

    public void setLastData(DatePoint lastData) {
        this.lastData = lastData;
    }

    public int getMaxDataNum() {
        return maxDataNum;
    }

    /**
     * Bounds the number of points; the oldest are dropped when more are held.
     */
    public void setMaxDataNum(int maxDataNum) {
        this.maxDataNum = maxDataNum;
        int before = points.size();
        trimToMax();
        if (points.size() != before) {
            reloadIndicators();
        }
    }

    protected void trimToMax() {
        if (maxDataNum <= 0) return;
        while (points.size() > maxDataNum) {
            points.remove(0);
        }
    }

    @Override
    public Date getStart() {
        return points.isEmpty() ? null : points.get(0).date;
    }

    @Override
    public Date getEnd() {
        return points.isEmpty() ? null : points.get(points.size() - 1).date;
    }
}
