/*
 * Converts between coordinate spaces for a ChartView: density-independent pixels to screen pixels,
 * chart points to screen positions, and chart x values to dates. A chart x value is an index into
 * the view's time dataset. A date therefore maps to its position in that dataset, and an x value
 * maps back to a date by rounding to the nearest index. Screen touches become chart points through
 * the view's hit test, always converted against the first subplot of the root plot.
 */
package simplex.macaron.chart;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import java.util.Date;

import simplex.macaron.chart.block.CombinedPlot;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.hittest.HitTestResult;

public class ChartCoordinateMapper
{
    private final ChartView view;

    public ChartCoordinateMapper(ChartView view)
    {
        this.view = view;
    }

    public float dpToPixels(float dp)
    {
        // Multiplies by the display density, so 12 dp at density 2.0 gives 24.0 px.
        return dp * displayMetrics().density;
    }

    private DisplayMetrics displayMetrics()
    {
        return view.getResources().getDisplayMetrics();
    }

    private OhlcPlot currentPlot()
    {
        // Assumes the root plot is a CombinedPlot and takes its first subplot; any other root type
        // fails the cast.
        return ((CombinedPlot) view.getRootPlot()).getSubplot(0);
    }

    public int toIntPixels(float dp) {
        // Truncates toward zero rather than rounding: 1.5 dp at density 1.5 is 2.25 px and becomes
        // 2.
        return (int)dpToPixels(dp);
    }

    public float[] convertDpArray(float[] dpArray, boolean intOnly) {
        float[] values = new float[dpArray.length];
        for (int i = 0; i < dpArray.length; i++) {
            // With intOnly, each value is truncated as in toIntPixels but still stored as a float;
            // results go into a new array.
            values[i] = intOnly ? (int)dpToPixels(dpArray[i]) : dpToPixels(dpArray[i]);
        }
        return values;
    }

    public PointF toPointF(ChartPoint p, OhlcPlot plot)
    {
        // A missing coordinate is placed at chart value 0, so an x-only point lands at y = 0 on
        // the given plot.
        return new PointF(view.domainToScreenX(p.hasX() ? p.xValue : 0d, plot.name), view.rangeToScreenY(p.hasY() ? p.yValue : 0d, plot.name));
    }

    public Date toDate(double x)
    {
        return getDatasetEntry(x).date;
    }

    public double toXValue(Date date)
    {
        int i = view.getTimeDataset().indexOf(date);
        // Only a non-negative index counts as a valid x; otherwise NaN is returned, which
        // toChartPoint turns into null.
        return i >= 0 ? (double) i : Double.NaN;
    }

    public ChartPoint findPointAt(float x, float y)
    {
        HitTestResult hitTestResult = view.hitTest(x, y);
        try {
            // A hit on the plot area and a hit on the domain axis both map through the first
            // subplot. An IllegalStateException during the conversion is swallowed and yields
            // null, as does a hit anywhere else.
            if (hitTestResult.find(HitObjectType.PLOT) != null) {
                return view.toChartPoint(x, y, currentPlot());
            }
            if (hitTestResult.contains(HitObjectType.DOMAIN_AXIS)) {
                return view.toChartPoint(x, y, currentPlot());
            }
        } catch (IllegalStateException e) {
        }
        return null;
    }

    public ChartPoint toChartPoint(TimePlotPoint p)
    {
        if (p.isXPlotPoint()) {
            double xValue = toXValue(p.date);
            // A date not found in the dataset yields null instead of a point; the same applies to
            // the full-point branch below.
            return !Double.isNaN(xValue) ? ChartPoint.ofX(xValue) : null;
        } else if (p.isYPlotPoint()) {
            return ChartPoint.ofY(p.y);
        } else {
            double xValue = toXValue(p.date);
            return !Double.isNaN(xValue) ? new ChartPoint(xValue, p.y) : null;
        }
    }

    public DatePoint getDatasetEntry(double x) {
        // Rounds to the nearest index, so x 3.4 reads entry 3 and x 3.5 reads entry 4.
        return view.getTimeDataset().getDatePoint((int) Math.round(x));
    }

    public TimePlotPoint toTimePlotPoint(ChartPoint point)
    {
        // Reverses toChartPoint(TimePlotPoint). The x value goes back to a date through
        // getDatasetEntry, so a fractional x snaps to the nearest dataset entry.
        if (point.isXOnly()) {
            return TimePlotPoint.createXTimePlotPoint(toDate(point.xValue));
        } else if (point.isYOnly()) {
            return TimePlotPoint.createYTimePlotPoint(point.yValue);
        }
        return new TimePlotPoint(toDate(point.xValue), point.yValue);
    }
}
