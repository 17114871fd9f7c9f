/*
 * Computes the stochastic oscillator. Raw %K places the close within the highest-high to
 * lowest-low range of the last numK bars. Slow %K smooths %K with a fixed half-weight exponential
 * step. %D is the simple average of slow %K over numD bars, taken from
 * MovingAverageCalculator.average. Values are written onto each CandleModel bar and, where %D
 * exists, added to three parallel result lists.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

public final class StochasticCalculator {
    /**
     * Returns {highest, lowest} over the numCalculate bars ending at index, or null when fewer
     * bars exist. Seeding from bars[index] instead of a fixed bound keeps the scan correct for any
     * price sign.
     */
    private static double[] highestHighAndLowestLow(Candle[] bars, int index, int numCalculate) {
        int n = bars.length;
        double highest = 0.0;
        double lowest = 0.0;
        if (n > 0) {
            highest = bars[index].high;
            lowest = bars[index].low;
        }
        int clen = 0;
        while (index >= 0 && clen < numCalculate) {
            double val = bars[index].high;
            if (val > highest) {
                highest = val;
            }
            if ((val = bars[index].low) < lowest) {
                lowest = val;
            }
            ++clen;
            --index;
        }
        if (clen < numCalculate) {
            return null;
        }
        return new double[]{highest, lowest};
    }

    public static StochasticResult calculate(Candle[] bars, int startIndex, int numK, int numSlowing, int numD) {
        int n = bars.length;
        StochasticResult res = new StochasticResult();
        double[] k = new double[n];
        double[] sd = new double[n];
        double[] sk = new double[n];
        for (int i = 0; i < n; ++i) {
            double[] hillc = StochasticCalculator.highestHighAndLowestLow(bars, i, numK);
            if (hillc == null) {
                CandleModel bar = (CandleModel)bars[i];
                bar.stochasticK = null;
                bar.stochasticSlowK = null;
                bar = (CandleModel)bars[i];
                bar.stochasticD = null;
                continue;
            }
            // A flat range gives %K 0; for example, high 110, low 100 and close 104 give 40.
            k[i] = hillc[0] - hillc[1] > 0.0 ? (bars[i].close - hillc[1]) / (hillc[0] - hillc[1]) * 100.0 : 0.0;
            // Before index numK + numSlowing - 1, slow %K copies %K. After that, each step moves
            // halfway toward the new %K; for example, previous 40 and %K 60 give 50.
            if (i < numSlowing - 1 + numK) {
                sk[i] = k[i];
            } else {
                sk[i] = sk[i - 1] + 0.5 * (k[i] - sk[i - 1]);
            }
            // Earlier bars still fill sk, which the %D average reads later, but they get no values
            // on the bar.
            if (i < numK - 1 + numSlowing - 1) {
                CandleModel bar = (CandleModel)bars[i];
                bar.stochasticK = null;
                bar.stochasticSlowK = null;
                bar = (CandleModel)bars[i];
                bar.stochasticD = null;
                continue;
            }
            // %D is NaN until numD slow %K entries exist; in that case the bar keeps %K and slow
            // %K but no points are added.
            sd[i] = MovingAverageCalculator.average(sk, i, numD);
            if (!Double.isNaN(sd[i])) {
                res.kValues.add(new ValuePoint(k[i]));
                res.slowKValues.add(new ValuePoint(sk[i]));
                res.dValues.add(new ValuePoint(sd[i]));
                if (res.date == null) {
                    res.date = bars[i].date;
                }
            }
            CandleModel bar = (CandleModel)bars[i];
            bar.stochasticK = Double.isNaN(k[i]) ? null : Double.valueOf(k[i]);
            bar = (CandleModel)bars[i];
            bar.stochasticSlowK = Double.isNaN(sk[i]) ? null : Double.valueOf(sk[i]);
            CandleModel candleModel = bar = (CandleModel)bars[i];
            candleModel.stochasticD = Double.isNaN(sd[i]) ? null : Double.valueOf(sd[i]);
        }
        return res;
    }

    /**
     * The three lists are appended together, so the same index refers to the same bar in each.
     */
    public static class StochasticResult {
        public Date date = null;
        public List<ValuePoint> kValues = new ArrayList<ValuePoint>();
        public List<ValuePoint> dValues = new ArrayList<ValuePoint>();
        public List<ValuePoint> slowKValues = new ArrayList<ValuePoint>();

        public StochasticResult() {
            new ArrayList<ValuePoint>();
        }
    }
}
