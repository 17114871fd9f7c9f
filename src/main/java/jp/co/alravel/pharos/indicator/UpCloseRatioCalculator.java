/*
 * Computes, for each bar, the percentage of the last numCounting bars that closed above the bar
 * before them. It stores that value on each CandleModel bar and collects chart points.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

public final class UpCloseRatioCalculator {
    /**
     * Each bar is compared with its predecessor, so index must be at least numCounting; for
     * example, numCounting 3 at index 3 compares bars 3, 2 and 1 with bars 2, 1 and 0. Equal
     * closes do not count.
     */
    private static double countUpCloses(Candle[] bars, int index, int numCounting) {
        int i;
        double count = 0.0;
        if (index < numCounting) {
            return Double.NaN;
        }
        for (i = index; i > index - numCounting; --i) {
            if (bars[i].close <= bars[i - 1].close) continue;
            count += 1.0;
        }
        return count;
    }

    public static UpCloseRatioResult calculate(Candle[] bars, int startIndex, int numCounting) {
        UpCloseRatioResult res = new UpCloseRatioResult();
        for (int i = 0; i < bars.length; ++i) {
            double count = UpCloseRatioCalculator.countUpCloses(bars, i, numCounting);
            double da = Double.NaN;
            if (!Double.isNaN(count)) {
                if (res.date == null) {
                    res.date = bars[i].date;
                }
                // For example, 2 up closes out of 3 give about 66.7.
                da = 100.0 * (count / (double)numCounting);
                res.values.add(new ValuePoint(da));
            }
            CandleModel bar = (CandleModel)bars[i];
            bar.upCloseRatio = Double.isNaN(da) ? null : Double.valueOf(da);
        }
        return res;
    }

    public static class UpCloseRatioResult {
        public Date date = null;
        public List<ValuePoint> values = new ArrayList<ValuePoint>();
    }
}
