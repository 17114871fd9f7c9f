/*
 * Computes MACD from the short and long EMAs returned by ExponentialMovingAverage, smooths the
 * MACD line into a signal line, and writes MACD, signal and histogram onto each CandleModel bar.
 * Paired chart points are collected as well. The smaller of the two periods is always passed to
 * dualEma first. With too few bars for the larger period, every bar is cleared and an empty result
 * is returned.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

public final class MacdCalculator {
    public static MacdResult calculate(Candle[] bars, int startIndex, int shortTerm, int longTerm, int signal) {
        ExponentialMovingAverage.DualEmaPoint[] macdValues;
        ExponentialMovingAverage.DualEmaPoint[] signalEma;
        int n = bars.length;
        MacdResult res = new MacdResult();
        int i = 0;
        if (shortTerm > longTerm) {
            if (bars.length < shortTerm) {
                while (i < bars.length) {
                    MacdCalculator.clearIndicators((CandleModel)bars[i]);
                    ++i;
                }
                return res;
            }
            macdValues = ExponentialMovingAverage.dualEma(bars, longTerm, shortTerm);
        } else {
            if (bars.length < longTerm) {
                while (i < bars.length) {
                    MacdCalculator.clearIndicators((CandleModel)bars[i]);
                    ++i;
                }
                return res;
            }
            macdValues = ExponentialMovingAverage.dualEma(bars, shortTerm, longTerm);
        }
        // Entries before startIndex keep the array default 0.0; a bar lacking either EMA gets NaN.
        double[] macdLine = new double[n];
        for (i = startIndex; i < n; ++i) {
            macdLine[i] = macdValues[i].shortEma != null && macdValues[i].longEma != null ? macdValues[i].shortEma.value - macdValues[i].longEma.value : Double.NaN;
        }
        // The signal is only built when neither period is zero; otherwise sig stays NaN, so bars
        // get a MACD but no signal and no chart points are added.
        if (shortTerm != 0 && longTerm != 0) {
            // Leading gaps are zero-filled before the signal line is smoothed.
            for (i = 0; i < n && Double.isNaN(macdLine[i]); ++i) {
                macdLine[i] = 0.0;
            }
            signalEma = ExponentialMovingAverage.emaOfValues(macdLine, signal, shortTerm);
        } else {
            signalEma = null;
        }
        double macd = Double.NaN;
        double sig = Double.NaN;
        for (i = startIndex; i < n; ++i) {
            if (i < 0) {
                MacdCalculator.clearIndicators((CandleModel)bars[i]);
                continue;
            }
            if (macdValues[i].shortEma == null || macdValues[i].longEma == null) {
                MacdCalculator.clearIndicators((CandleModel)bars[i]);
                continue;
            }
            macd = macdValues[i].shortEma.value - macdValues[i].longEma.value;
            if (signalEma != null) {
                // A missing signal entry counts as 0.0 rather than as a gap.
                sig = signalEma[i] == null ? 0.0 : signalEma[i].shortEma.value;
            }
            // Only bars where both values are numbers become points, so the two lists stay paired
            // index for index.
            if (!Double.isNaN(macd) && !Double.isNaN(sig)) {
                res.macdValues.add(new ValuePoint(macd));
                res.signalValues.add(new ValuePoint(sig));
                if (res.date == null) {
                    res.date = bars[i].date;
                }
            }
            CandleModel bar = (CandleModel)bars[i];
            CandleModel candleModel = bar;
            candleModel.macd = Double.isNaN(macd) ? null : Double.valueOf(macd);
            candleModel = (CandleModel)bars[i];
            candleModel.macdSignal = Double.isNaN(sig) ? null : Double.valueOf(sig);
            candleModel = (CandleModel)bars[i];
            // The histogram is macd minus signal with NaN treated as 0, and an exact zero is
            // stored as null; for example, macd 1.5 and signal 1.5 leave no histogram.
            double d = Double.isNaN(macd) ? 0.0 : macd;
            candleModel.macdHistogram = (d - (Double.isNaN(sig) ? 0.0 : sig)) == 0.0 ? null : Double.valueOf(d - (Double.isNaN(sig) ? 0.0 : sig));
        }
        return res;
    }

    /**
     * Used for bars that get no MACD, so no earlier values stay on the bar.
     */
    private static void clearIndicators(CandleModel bar) {
        bar.macd = null;
        bar.macdSignal = null;
        bar.macdHistogram = null;
    }

    public static class MacdResult {
        public Date date = null;
        public List<ValuePoint> macdValues = new ArrayList<ValuePoint>();
        public List<ValuePoint> signalValues = new ArrayList<ValuePoint>();
    }
}
