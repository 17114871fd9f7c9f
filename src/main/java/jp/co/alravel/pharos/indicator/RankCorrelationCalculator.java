/*
 * Computes a Spearman rank correlation between time order and close price over a sliding window,
 * as a percentage. The result is stored in one of three rank-correlation slots on each CandleModel
 * bar. rankDifferenceSum ranks the window by recency and by close and sums the squared
 * differences. toCorrelationPercent then maps that sum to a value from -100 to 100.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

public final class RankCorrelationCalculator {
    private static double rankDifferenceSum(Candle[] bars, int index, int numCalc) {
        // NaN until a full window of numCalc bars ends at index.
        if (index < numCalc - 1) {
            return Double.NaN;
        }
        ArrayList<RankedBar> clonedValues = new ArrayList<RankedBar>(numCalc);
        int i = index;
        // Rank 1 is the newest bar and rank numCalc the oldest.
        int rank = 1;
        while (i > index - numCalc) {
            clonedValues.add(new RankedBar(bars[i], rank));
            --i;
            ++rank;
        }
        // Order by close price, highest first.
        Collections.sort(clonedValues, new Comparator<RankedBar>(){

            public int compare(RankedBar a, RankedBar b) {
                // Tied closes compare equal, and Collections.sort is stable, so ties keep their
                // recency order.
                return (int)Math.signum(b.bar.close - a.bar.close);
            }
        });
        int d = 0;
        rank = 1;
        for (RankedBar v : clonedValues) {
            // After sorting, rank is the price rank; if closes rise every bar, the newest bar is
            // also the highest and d stays 0.
            d += (v.rank - rank) * (v.rank - rank);
            ++rank;
        }
        return d;
    }

    private static double toCorrelationPercent(double rankSum, int numCalculate) {
        // For example, 3 bars with d 0 give 100, while a fully reversed order gives d 8 and 1 - 48
        // / 24 = -1, so -100.
        return (1.0 - rankSum * 6.0 / (double)(numCalculate * (numCalculate * numCalculate - 1))) * 100.0;
    }

    public static RankCorrelationResult calculate(Candle[] bars, int startIndex, int numCalculate, int slot) {
        CandleModel barm;
        RankCorrelationResult res = new RankCorrelationResult();
        // Every bar from index 0 is processed, so bars without a full window get null in the
        // chosen slot.
        for (int i = 0; i < bars.length; ++i) {
            double v = RankCorrelationCalculator.rankDifferenceSum(bars, i, numCalculate);
            double da = Double.NaN;
            if (!Double.isNaN(v)) {
                if (res.date == null) {
                    res.date = bars[i].date;
                }
                da = RankCorrelationCalculator.toCorrelationPercent(v, numCalculate);
                res.values.add(new ValuePoint(da));
            }
            if (slot == 1) {
                barm = (CandleModel)bars[i];
                barm.rankCorrelation1 = !Double.isNaN(da) ? Double.valueOf(da) : null;
            } else if (slot == 2) {
                barm = (CandleModel)bars[i];
                barm.rankCorrelation2 = !Double.isNaN(da) ? Double.valueOf(da) : null;
            } else if (slot == 3) {
                barm = (CandleModel)bars[i];
                barm.rankCorrelation3 = !Double.isNaN(da) ? Double.valueOf(da) : null;
            }
        }
        return res;
    }

    private static class RankedBar {
        Candle bar;
        int rank;

        RankedBar(Candle bar, int rank) {
            this.bar = bar;
            this.rank = rank;
        }
    }

    public static class RankCorrelationResult {
        public Date date = null;
        public List<ValuePoint> values = new ArrayList<ValuePoint>();
    }
}
