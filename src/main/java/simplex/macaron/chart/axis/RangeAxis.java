package simplex.macaron.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import simplex.macaron.chart.data.ChartData2;
import simplex.macaron.chart.marker.Marker;

/**
 * 値(縦)軸です。表示中のデータの最大値・最小値から {@link AxisOptions} で範囲と目盛りを決め、
 * 目盛り・ラベル・グリッド・マーカー(基準線)を描画します。
 */
public class RangeAxis extends AbstractAxis {

    private AxisOptions options;
    private NumberFormat tickFormat = new DecimalFormat("##0.00");
    private double tickStart = Double.NaN;
    private double tickStep = Double.NaN;
    private final List<Marker> markers = new ArrayList<>();

    public RangeAxis() {
        super();
    }

    public AxisOptions getOptions() {
        return options;
    }

    public void setOptions(AxisOptions options) {
        this.options = options;
    }

    public void setTickFormat(String pattern) {
        this.tickFormat = new DecimalFormat(pattern);
    }

    public NumberFormat getNumberFormat() {
        return options != null ? options.getNumberFormat() : tickFormat;
    }

    public void addMarker(Marker marker) {
        marker.setAxis(this);
        markers.add(marker);
    }

    public void clearMarkers() {
        markers.clear();
    }

    /** The tick values from the lowest to the highest inside the range. */
    public List<Double> getTickValues() {
        List<Double> values = new ArrayList<>();
        if (Double.isNaN(tickStep) || tickStep <= 0 || Double.isNaN(tickStart)) return values;
        // Bounded, so a tiny step against a huge range cannot loop for ever.
        for (int i = 0; i < 1000; i++) {
            double value = tickStart + tickStep * i;
            if (value > upper + tickStep * 1e-9) break;
            if (value >= lower - tickStep * 1e-9) values.add(value);
        }
        return values;
    }

    /**
     * Rescales to the data of datasets between the domain values domainUpper and domainLower. With
     * options the ends and ticks come from them; without, the data's extremes are the ends and
     * five ticks divide the range.
     */
    public void autoScaleRange(Collection<ChartData2> datasets, double domainUpper, double domainLower, RectF area) {
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        // The series take the window's upper end first, as draw hands them the range [upper, lower].
        double left = Math.max(domainUpper, domainLower);
        double right = Math.min(domainUpper, domainLower);
        for (ChartData2 data : datasets) {
            max = Math.max(max, data.getMaxValueInRange(left, right));
            min = Math.min(min, data.getMinValueInRange(left, right));
        }
        applyDataRange(max, min, area);
    }

    /** Rescales to all the data of datasets. */
    public void fitRange(Collection<ChartData2> datasets, RectF area) {
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (ChartData2 data : datasets) {
            max = Math.max(max, data.getMaxValue());
            min = Math.min(min, data.getMinValue());
        }
        applyDataRange(max, min, area);
    }

    private void applyDataRange(double max, double min, RectF area) {
        // No data: the range stays as it was.
        if (Double.isInfinite(max) || Double.isInfinite(min) || Double.isNaN(max) || Double.isNaN(min)) return;
        if (options != null) {
            double step = options.getStepSize(max, min, area);
            double top = options.getMaxValue(max, min, area);
            double bottom = options.getMinValue(max, min, area);
            if (top == bottom) {
                top += 1;
                bottom -= 1;
            }
            setRange(top, bottom);
            tickStep = step;
            tickStart = options.getStartValue(max, min, area);
        } else {
            if (max == min) {
                max += 1;
                min -= 1;
            }
            setRange(max, min);
            tickStep = (max - min) / 5;
            tickStart = min;
        }
    }

    @Override
    public float valueToCoordinate(double value, RectF area) {
        if (upper == lower) return area.bottom;
        return (float) (area.bottom - area.height() * (value - lower) / (upper - lower));
    }

    public float valueToY(double value, RectF area) {
        return valueToCoordinate(value, area);
    }

    @Override
    public double valueAt(float y, RectF area) {
        if (area.height() == 0) return lower;
        return lower + (area.bottom - y) * (upper - lower) / area.height();
    }

    /** A fixed width in pixels set by the chart, or -1 to measure the labels. */
    private int width = -1;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public float getSize() {
        return width >= 0 ? width : getTickLabelAreaWidth();
    }

    /** Width of the widest label of the range ends plus the tick marks. */
    public float getTickLabelAreaWidth() {
        NumberFormat format = getNumberFormat();
        float width = Math.max(labelPaint.measureText(format.format(upper)), labelPaint.measureText(format.format(lower)));
        return width + tickMarkLength + insets[0] + insets[2];
    }

    private float axisX(RectF area) {
        return position == POSITION_LEFT ? area.right : area.left;
    }

    @Override
    public void drawAxisLine(Canvas canvas, RectF area) {
        float x = axisX(area);
        canvas.drawLine(x, area.top, x, area.bottom, linePaint);
    }

    @Override
    public void drawTicks(Canvas canvas, RectF area) {
        float x = axisX(area);
        float end = position == POSITION_LEFT ? x - tickMarkLength : x + tickMarkLength;
        for (double value : getTickValues()) {
            float y = valueToCoordinate(value, area);
            canvas.drawLine(x, y, end, y, linePaint);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, RectF area) {
        NumberFormat format = getNumberFormat();
        labelPaint.setTextAlign(position == POSITION_LEFT ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = position == POSITION_LEFT
                ? area.right - tickMarkLength - insets[2]
                : area.left + tickMarkLength + insets[0];
        float half = labelPaint.getTextSize() / 2;
        for (double value : getTickValues()) {
            float y = valueToCoordinate(value, area);
            canvas.drawText(format.format(value), x, y + half, labelPaint);
        }
    }

    @Override
    public void drawGrid(Canvas canvas, RectF area) {
        for (double value : getTickValues()) {
            float y = valueToCoordinate(value, area);
            canvas.drawLine(area.left, y, area.right, y, gridPaint);
        }
    }

    /** Grid lines across the data area, then the markers. */
    public void drawBands(Canvas canvas, RectF dataArea) {
        if (gridVisible) drawGrid(canvas, dataArea);
        for (Marker marker : markers) {
            marker.draw(canvas, dataArea);
        }
    }
}
