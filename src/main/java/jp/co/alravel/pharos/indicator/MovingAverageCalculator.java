/*
 * Computes simple moving averages in two ways. One works over a plain double array and is used by
 * the stochastic code. The other works over candle closes, filling gaps with the latest close
 * found; calculate stores its result in one of three moving-average slots on each CandleModel bar.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

public final class MovingAverageCalculator {
    /**
     * Averages values[index] and the termSma - 1 entries before it. It returns NaN when fewer
     * entries exist, such as index 1 with term 3. A term of zero or less gives 0 / 0, which is
     * also NaN.
     */
    public static double average(double[] values, int index, int termSma) {
        double sum = 0.0;
        int clen = 0;
        while (index >= 0 && clen < termSma) {
            sum += values[index];
            ++clen;
            --index;
        }
        if (clen < termSma) {
            return Double.NaN;
        }
        return sum / (double)clen;
    }

    /**
     * Bars before startIndex are left untouched. Slot 1, 2 or 3 picks the bar field; any other
     * slot only fills the result.
     */
    public static MovingAverageResult calculate(Candle[] bars, int startIndex, int numAvg, int slot) {
        MovingAverageResult res = new MovingAverageResult();
        for (int i = startIndex; i < bars.length; ++i) {
            double value = MovingAverageCalculator.averageClosePrice(bars, i, numAvg);
            if (!Double.isNaN(value)) {
                res.values.add(new ValuePoint(value));
                if (res.date == null) {
                    res.date = bars[i].date;
                }
                if (slot == 1) {
                    CandleModel bar = (CandleModel)bars[i];
                    bar.movingAverage1 = Double.isNaN(value) ? null : Double.valueOf(value);
                } else if (slot == 2) {
                    CandleModel bar = (CandleModel)bars[i];
                    bar.movingAverage2 = Double.isNaN(value) ? null : Double.valueOf(value);
                } else if (slot == 3) {
                    CandleModel bar = (CandleModel)bars[i];
                    bar.movingAverage3 = Double.isNaN(value) ? null : Double.valueOf(value);
                }
                continue;
            }
            if (slot == 1) {
                CandleModel bar = (CandleModel)bars[i];
                bar.movingAverage1 = null;
                continue;
            }
            if (slot == 2) {
                CandleModel bar = (CandleModel)bars[i];
                bar.movingAverage2 = null;
                continue;
            }
            if (slot != 3) continue;
            CandleModel bar = (CandleModel)bars[i];
            bar.movingAverage3 = null;
        }
        return res;
    }

    // A missing close is replaced by the most recent valid close seen while walking back.
    public static double averageClosePrice(Candle[] bars, int index, int numAvg) {
        double sum = 0.0;
        // last starts as NaN, so a gap at the newest bars makes the sum NaN. For example, closes
        // [5, NaN] at index 1 give NaN, while [NaN, 5] give (5 + 5) / 2 = 5.
        double last = Double.NaN;
        int clen = 0;
        while (index >= 0 && clen < numAvg) {
            Candle bar = bars[index];
            if (!Double.isNaN(bar.close)) {
                last = bar.close;
            }
            sum += last;
            ++clen;
            --index;
        }
        if (clen < numAvg) {
            return Double.NaN;
        }
        return sum / (double)clen;
    }

    public static class MovingAverageResult {
        public Date date = null;
        public List<ValuePoint> values = new ArrayList<ValuePoint>();
    }
}
