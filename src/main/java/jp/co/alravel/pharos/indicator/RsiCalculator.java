/*
 * Computes a smoothed RSI from close-to-close changes and stores it in one of three RSI slots on
 * each CandleModel bar. Average gain and loss are seeded from the first numCalculate - 1 changes
 * divided by numCalculate. From index numCalculate on they are updated bar by bar with
 * Wilder-style smoothing, and each such bar yields one point.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

public final class RsiCalculator {
    public static RsiResult calculate(Candle[] bars, int startIndex, int numCalculate, int slot) {
        int termm1 = numCalculate - 1;
        RsiResult res = new RsiResult();
        // With no more bars than the period there is nothing to smooth, so all three RSI slots are
        // cleared, not only the chosen one.
        if (bars.length <= numCalculate) {
            for (int i = 0; i < bars.length; ++i) {
                CandleModel bar = (CandleModel)bars[i];
                bar.rsi1 = null;
                bar.rsi2 = null;
                bar.rsi3 = null;
            }
            return res;
        }
        double upSumSma = 0.0;
        double downSumSma = 0.0;
        // A zero change counts as a gain of 0.
        for (int i = 1; i <= termm1; ++i) {
            double diff = bars[i].close - bars[i - 1].close;
            if (diff >= 0.0) {
                upSumSma += diff;
                continue;
            }
            downSumSma -= diff;
        }
        // For example, period 3 with changes +2 and -1 seeds upSum at 2/3 and downSum at 1/3.
        double upSum = upSumSma / (double)numCalculate;
        double downSum = downSumSma / (double)numCalculate;
        int initialSign = upSum + downSum > 0.0 ? 1 : (upSum + downSum == 0.0 ? 0 : -1);
        for (int i = numCalculate; i < bars.length; ++i) {
            double diff = bars[i].close - bars[i - 1].close;
            double downValue = 0.0;
            double upValue = 0.0;
            if (diff >= 0.0) {
                upValue = diff;
            } else {
                downValue = -diff;
            }
            // The first bar after the seed period weights the previous average by the full term.
            if (i > numCalculate) {
                // For example, with period 14, previous upSum 1.0 and a gain of 0.5, the new value
                // is (1.0 * 13 + 0.5) / 14, about 0.964.
                upSum = (upSum * (double)termm1 + upValue) / (double)numCalculate;
                downSum = (downSum * (double)termm1 + downValue) / (double)numCalculate;
            } else {
                upSum = (upSum * (double)numCalculate + upValue) / (double)numCalculate;
                downSum = (downSum * (double)numCalculate + downValue) / (double)numCalculate;
            }
            double alll = upSum + downSum;
            double valueRsi = 0.0;
            // When both averages are zero, as with flat closes, the RSI stays 0 instead of
            // dividing by zero.
            if (alll != 0.0) {
                valueRsi = upSum / (upSum + downSum) * 100.0;
            }
            // flags gets one false per point, keeping it the same length as values.
            res.flags.add(false);
            res.values.add(new ValuePoint(valueRsi));
            if (res.date == null) {
                res.date = bars[i].date;
            }
            if (slot == 1) {
                CandleModel barm = (CandleModel)bars[i];
                barm.rsi1 = Double.isNaN(valueRsi) ? null : Double.valueOf(valueRsi);
                continue;
            }
            if (slot == 2) {
                CandleModel barm = (CandleModel)bars[i];
                barm.rsi2 = Double.isNaN(valueRsi) ? null : Double.valueOf(valueRsi);
                continue;
            }
            if (slot == 3) {
                CandleModel barm = (CandleModel)bars[i];
                barm.rsi3 = Double.isNaN(valueRsi) ? null : Double.valueOf(valueRsi);
            }
        }
        return res;
    }

    public static class RsiResult {
        public Date date = null;
        public List<ValuePoint> values = new ArrayList<ValuePoint>();
        public List<Boolean> flags = new ArrayList<Boolean>();
    }
}
