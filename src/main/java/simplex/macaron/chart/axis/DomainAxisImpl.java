/*
 * Horizontal axis whose X values are indexes into a time dataset, mapped linearly onto the area's
 * width. setRange copies the ordered ends into rangeStart and rangeEnd, which the mapping and the
 * tick search read. Ticks are rebuilt from the dataset and the formatter on each getTicks call,
 * and drawTicks, drawLabels and drawGrid each make that call, so every draw works it out again. No
 * tick, label or grid line appears until both a dataset and a formatter are set.
 */
package simplex.macaron.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.util.TextUtility;

/**
 * 時間(横)軸です。X値は時系列データセットのインデックスです。<br>
 * 目盛りは {@link AxisFormatter} が表示すると決めた点に置き、その書式で日付を書きます。
 */
public class DomainAxisImpl extends AbstractAxis implements TimeAxis {

    /** One tick: the date it stands for and its X position on screen. */
    public static class Tick {
        /**
         * The date of the point at the tick's index.
         */
        public Date date;
        /**
         * X pixel of that index, from toScreenX.
         */
        public float position;
    }

    /**
     * Fallback when no formatter or dataset gives a format: month and day without zero padding,
     * e.g. 3/5.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("M/d", Locale.JAPANESE);

    /** Lower end of the range (the smaller X value). */
    protected double rangeStart;
    /** Upper end of the range. */
    protected double rangeEnd = 1.0;

    private AxisFormatter formatter;
    private Paint.Align tickLabelAlign = Paint.Align.CENTER;
    private AbstractTimeDataset timeDataset;

    public DomainAxisImpl() {
        super();
        // A domain axis starts at position code 1 rather than the base class's 2.
        position = POSITION_LEFT;
    }

    @Override
    public void setRange(double end1, double end2) {
        // The base sorts the ends, so rangeStart is always the smaller one and the mapping treats
        // it as the left edge.
        super.setRange(end1, end2);
        rangeStart = lower;
        rangeEnd = upper;
    }

    @Override
    public void setAxis(AxisFormatter formatter) {
        // setAxis and setFormatter both write this one field.
        this.formatter = formatter;
    }

    @Override
    public AxisFormatter getAxis() {
        return formatter;
    }

    @Override
    public void setFormatter(AxisFormatter formatter) {
        setAxis(formatter);
    }

    /** Where a label sits against its tick: LEFT puts the label's left edge at the tick. */
    public void setTickLabelAlignment(TextUtility.HorizontalAlignment alignment) {
        switch (alignment) {
            case LEFT: tickLabelAlign = Paint.Align.LEFT; break;
            case RIGHT: tickLabelAlign = Paint.Align.RIGHT; break;
            // Any other alignment, centre included, centres the label on its tick.
            default: tickLabelAlign = Paint.Align.CENTER; break;
        }
    }

    public void setTimeDataset(AbstractTimeDataset dataset) {
        this.timeDataset = dataset;
    }

    public AbstractTimeDataset getDataset() {
        return timeDataset;
    }

    public double toScreenX(double value, RectF area) {
        // An empty range would divide by zero, so every value then maps to the left edge.
        if (rangeEnd == rangeStart) return area.left;
        // E.g. range 0..10 over an area starting at 100 and 200 wide: value 5 maps to 100 + 200 *
        // 5 / 10 = 200.
        return area.left + area.width() * (value - rangeStart) / (rangeEnd - rangeStart);
    }

    @Override
    public float valueToCoordinate(double value, RectF area) {
        return (float) toScreenX(value, area);
    }

    @Override
    public double valueAt(float x, RectF area) {
        // A zero-width area would divide by zero, so the range start is returned instead.
        if (area.width() == 0) return rangeStart;
        // The inverse of toScreenX: with the same numbers, x 200 gives 0 + 100 * 10 / 200 = 5.
        return rangeStart + (x - area.left) * (rangeEnd - rangeStart) / area.width();
    }

    /**
     * The ticks inside the range: a point is a tick when the formatter shows it. Without a
     * formatter no tick is made.
     */
    protected List<Tick> createTicks(AbstractTimeDataset source, RectF rcPlot) {
        List<Tick> ticks = new ArrayList<>();
        // Empty list when the dataset, the formatter or the data is missing.
        if (source == null || formatter == null || source.getCount() == 0) return ticks;
        // Only whole indexes inside both the range and the dataset: range 2.3..7.8 over 6 points
        // gives indexes 3 to 5.
        int start = (int) Math.max(0, Math.ceil(rangeStart));
        int end = (int) Math.min(source.getCount() - 1, Math.floor(rangeEnd));
        for (int i = start; i <= end; i++) {
            DatePoint point = source.getItem(i);
            // The first point is compared with itself, so both dates passed for index 0 are equal.
            DatePoint previous = i > 0 ? source.getItem(i - 1) : point;
            if (formatter.shouldShowTick(i, point.date, previous.date, source.getInterval())) {
                Tick tick = new Tick();
                tick.date = point.date;
                // The tick sits at the pixel of its index, not of its date.
                tick.position = (float) toScreenX(i, rcPlot);
                ticks.add(tick);
            }
        }
        return ticks;
    }

    public List<Tick> getTicks(RectF area) {
        // Builds a new list on each call, from the dataset last set.
        return createTicks(timeDataset, area);
    }

    /** The format of the tick labels: the formatter's for the dataset's interval, else M/d. */
    public DateFormat getDateFormat() {
        // A null format from the formatter also falls back to the default.
        if (formatter != null && timeDataset != null) {
            DateFormat format = formatter.getFormat(timeDataset.getInterval());
            if (format != null) return format;
        }
        return DEFAULT_FORMAT;
    }

    @Override
    public float getSize() {
        // One label line plus the tick and the top and bottom insets: 20 + 4 + 2 + 2 = 28 with the
        // defaults.
        return labelPaint.getTextSize() + tickMarkLength + insets[1] + insets[3];
    }

    @Override
    public void drawAxisLine(Canvas canvas, RectF area) {
        // The axis line runs along the top edge of the area.
        canvas.drawLine(area.left, area.top, area.right, area.top, linePaint);
    }

    @Override
    public void drawTicks(Canvas canvas, RectF area) {
        for (Tick tick : getTicks(area)) {
            // Ticks hang down from the top edge by tickMarkLength.
            canvas.drawLine(tick.position, area.top, tick.position, area.top + tickMarkLength, linePaint);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, RectF area) {
        DateFormat format = getDateFormat();
        // The alignment is set on the shared labelPaint and stays set after this draw.
        labelPaint.setTextAlign(tickLabelAlign);
        // Baseline below the tick and the top inset: top + 4 + 2 + 20 = top + 26 with the
        // defaults.
        float y = area.top + tickMarkLength + insets[1] + labelPaint.getTextSize();
        for (Tick tick : getTicks(area)) {
            canvas.drawText(format.format(tick.date), tick.position, y, labelPaint);
        }
    }

    @Override
    public void drawGrid(Canvas canvas, RectF area) {
        for (Tick tick : getTicks(area)) {
            // Grid lines run the full height of the area at each tick.
            canvas.drawLine(tick.position, area.top, tick.position, area.bottom, gridPaint);
        }
    }
}
