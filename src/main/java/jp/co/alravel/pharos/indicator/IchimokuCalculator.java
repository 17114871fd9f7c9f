/*
 * Computes Ichimoku lines over an array of candles, returns them as chart series and also writes
 * them onto each bar. Tenkan, kijun and senkou B are each the midpoint of the highest high and
 * lowest low over their own window, filled from the last bar backward. Bars whose close is
 * infinite are left as NaN gaps. Chikou places a later bar's close on an earlier index, senkou A
 * averages tenkan and kijun taken from an earlier bar, and senkou B is shifted later by the
 * displacement. Every array is filled before the final loop, which casts each bar to CandleModel.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePair;
import simplex.macaron.chart.data.ValuePoint;

public final class IchimokuCalculator {
    // Bars with an infinite close are treated as gaps.
    private static boolean isInvalid(Candle bar) {
        return Double.isInfinite(bar.close);
    }

    /**
     * Maps numAvg1 to tenkan and numAvg2 to the kijun, chikou, senkou A and displacement periods,
     * and passes numDisp as the senkou B period.
     */
    public static IchimokuResult calculate(Candle[] bars, int startIndex, int numAvg1, int numAvg2, int numDisp) {
        // For example, calculate(bars, s, 9, 26, 52) uses tenkan 9, kijun, chikou, senkou A and
        // displacement 26, and senkou B 52.
        return IchimokuCalculator.calculateFull(bars, startIndex, numAvg1, numAvg2, numAvg2, numAvg2, numDisp, numAvg2);
    }

    /**
     * Every working array has one slot per bar. A period of zero or less makes that whole line
     * NaN.
     */
    public static IchimokuResult calculateFull(Candle[] bars, int startIndex, int tenkan, int kijun, int chikou, int senkouA, int senkouB, int displacement) {
        int n = bars.length;
        IchimokuResult res = new IchimokuResult();
        double[] tenkanValues = new double[n];
        double[] kijunValues = new double[n];
        double[] chikouValues = new double[n];
        double[] senkouAValues = new double[n];
        double[] senkouBValues = new double[n];
        double[] senkouBValuesDisp = new double[n];
        int i;
        if (tenkan > 0) {
            // Walks from the last bar down to the first bar that has a full window behind it; i is
            // also moved inside the loop while gap bars are skipped.
            for (i = n - 1; i >= tenkan - 1; --i) {
                // Marks a run of gap bars as NaN and moves past them; if the run reaches index 0,
                // i ends at -1.
                while (IchimokuCalculator.isInvalid(bars[i])) {
                    tenkanValues[i] = Double.NaN;
                    if (--i < 0) break;
                }
                // When the gap run leaves too few bars for a full window, entries from i down to 1
                // become NaN and the scan stops; the fill after the loop covers the leading
                // entries.
                if (i < tenkan - 1) {
                    while (i > 0) {
                        tenkanValues[i--] = Double.NaN;
                    }
                    break;
                }
                double max = Double.MIN_VALUE;
                double min = Double.MAX_VALUE;
                for (int j = 0; j < tenkan; ++j) {
                    if (bars[i - j].high > max) {
                        max = bars[i - j].high;
                    }
                    if (bars[i - j].low >= min) continue;
                    min = bars[i - j].low;
                }
                // For example, window highs 10, 12, 11 and lows 8, 9, 7 give (12 + 7) / 2 = 9.5.
                tenkanValues[i] = (max + min) / 2.0;
            }
            // Indices 0 to tenkan - 2 have no full window and become NaN; with fewer bars than
            // that, every entry does.
            if (n > tenkan - 1) {
                for (i = tenkan - 2; i >= 0; --i) {
                    tenkanValues[i] = Double.NaN;
                }
            } else {
                for (i = n - 1; i >= 0; --i) {
                    tenkanValues[i] = Double.NaN;
                }
            }
        } else {
            for (i = 0; i < n; ++i) {
                tenkanValues[i] = Double.NaN;
            }
        }
        // Uses the same backward window scan as tenkan, with the kijun period.
        if (kijun > 0) {
            for (i = n - 1; i >= kijun - 1; --i) {
                while (IchimokuCalculator.isInvalid(bars[i])) {
                    kijunValues[i] = Double.NaN;
                    if (--i < 0) break;
                }
                if (i < kijun - 1) {
                    while (i > 0) {
                        kijunValues[i--] = Double.NaN;
                    }
                    break;
                }
                double max = Double.MIN_VALUE;
                double min = Double.MAX_VALUE;
                for (int j = 0; j < kijun; ++j) {
                    if (bars[i - j].high > max) {
                        max = bars[i - j].high;
                    }
                    if (bars[i - j].low >= min) continue;
                    min = bars[i - j].low;
                }
                kijunValues[i] = (max + min) / 2.0;
            }
            if (n > kijun - 1) {
                for (i = kijun - 2; i >= 0; --i) {
                    kijunValues[i] = Double.NaN;
                }
            } else {
                for (i = n - 1; i >= 0; --i) {
                    kijunValues[i] = Double.NaN;
                }
            }
        } else {
            for (i = 0; i < n; ++i) {
                kijunValues[i] = Double.NaN;
            }
        }
        // Uses the same backward window scan again with the senkou B period; the test is
        // equivalent to senkouB > 0.
        if (senkouB - 1 >= 0) {
            for (i = n - 1; i >= senkouB - 1; --i) {
                while (IchimokuCalculator.isInvalid(bars[i])) {
                    senkouBValues[i] = Double.NaN;
                    if (--i < 0) break;
                }
                if (i < senkouB - 1) {
                    while (i > 0) {
                        senkouBValues[i--] = Double.NaN;
                    }
                    break;
                }
                double max = Double.MIN_VALUE;
                double min = Double.MAX_VALUE;
                for (int j = 0; j < senkouB; ++j) {
                    if (bars[i - j].high > max) {
                        max = bars[i - j].high;
                    }
                    if (bars[i - j].low >= min) continue;
                    min = bars[i - j].low;
                }
                senkouBValues[i] = (max + min) / 2.0;
            }
            if (n > senkouB - 1) {
                for (i = senkouB - 2; i >= 0; --i) {
                    senkouBValues[i] = Double.NaN;
                }
            } else {
                for (i = n - 1; i >= 0; --i) {
                    senkouBValues[i] = Double.NaN;
                }
            }
        } else {
            for (i = 0; i < n; ++i) {
                senkouBValues[i] = Double.NaN;
            }
        }
        // Chikou at i is the close of bar i + chikou - 1, so with period 26 bar 0 shows bar 25's
        // close; a gap there gives NaN.
        if (chikou - 1 >= 0) {
            for (i = 0; i < n - (chikou - 1); ++i) {
                if (IchimokuCalculator.isInvalid(bars[i + (chikou - 1)])) {
                    chikouValues[i] = Double.NaN;
                    continue;
                }
                chikouValues[i] = bars[i + (chikou - 1)].close;
            }
            // The last chikou - 1 entries have no later bar to read and become NaN.
            for (i = n - (chikou - 1); i < n; ++i) {
                // When chikou - 1 exceeds the bar count, this loop starts at a negative index.
                if (i < 0) continue;
                chikouValues[i] = Double.NaN;
            }
        } else {
            for (i = 0; i < n; ++i) {
                chikouValues[i] = Double.NaN;
            }
        }
        // Reads the finished tenkan and kijun arrays, so it must run after them. Senkou A at i
        // averages both lines from senkouA - 1 bars earlier, and a NaN in either input carries
        // through.
        if (senkouA - 1 >= 0) {
            for (i = n - 1; i >= senkouA - 1; --i) {
                senkouAValues[i] = (tenkanValues[i - (senkouA - 1)] + kijunValues[i - (senkouA - 1)]) / 2.0;
            }
            for (i = 0; i < senkouA - 1 && i < n; ++i) {
                senkouAValues[i] = Double.NaN;
            }
        } else {
            for (i = 0; i < n; ++i) {
                senkouAValues[i] = Double.NaN;
            }
        }
        // Shifts senkou B later by displacement - 1 bars; for example, with displacement 26 the
        // value computed at bar 0 lands on bar 25.
        if (displacement - 1 >= 0) {
            for (i = n - 1; i >= displacement - 1; --i) {
                senkouBValuesDisp[i] = senkouBValues[i - (displacement - 1)];
            }
            for (i = 0; i < displacement - 1 && i < n; ++i) {
                senkouBValuesDisp[i] = Double.NaN;
            }
        } else {
            for (i = 0; i < n; ++i) {
                senkouBValuesDisp[i] = Double.NaN;
            }
        }
        for (i = 0; i < n; ++i) {
            res.tenkanValues.add(new ValuePoint(tenkanValues[i]));
            res.kijunValues.add(new ValuePoint(kijunValues[i]));
            res.chikouValues.add(new ValuePoint(chikouValues[i]));
            // The cloud series starts only where both senkou A and the shifted senkou B have an
            // index, so it can be shorter than the three line series.
            if (i >= senkouA - 1 && i >= displacement - 1) {
                res.senkouValues.add(new ValuePair(senkouAValues[i], senkouBValuesDisp[i]));
            }
            // The line series start at index 0, so date takes the first non-null bar date.
            if (res.date == null) {
                res.date = bars[i].date;
            }
            // NaN values are stored on the bar as null; the cast requires every bar to be a
            // CandleModel.
            CandleModel bar = (CandleModel)bars[i];
            CandleModel candleModel = bar;
            candleModel.ichimokuTenkan = Double.isNaN(tenkanValues[i]) ? null : Double.valueOf(tenkanValues[i]);
            candleModel = (CandleModel)bars[i];
            candleModel.ichimokuKijun = Double.isNaN(kijunValues[i]) ? null : Double.valueOf(kijunValues[i]);
            candleModel = (CandleModel)bars[i];
            candleModel.ichimokuChikou = Double.isNaN(chikouValues[i]) ? null : Double.valueOf(chikouValues[i]);
            candleModel = (CandleModel)bars[i];
            candleModel.ichimokuSenkouA = Double.isNaN(senkouAValues[i]) ? null : Double.valueOf(senkouAValues[i]);
            candleModel = (CandleModel)bars[i];
            candleModel.ichimokuSenkouB = Double.isNaN(senkouBValuesDisp[i]) ? null : Double.valueOf(senkouBValuesDisp[i]);
        }
        return res;
    }

    /**
     * The tenkan, kijun and chikou lists hold one point per bar in bar order, NaN included.
     */
    public static class IchimokuResult {
        public Date date = null;
        public List<ValuePoint> tenkanValues = new ArrayList<ValuePoint>();
        public List<ValuePoint> kijunValues = new ArrayList<ValuePoint>();
        public List<ValuePoint> chikouValues = new ArrayList<ValuePoint>();
        public List<ValuePair> senkouValues = new ArrayList<ValuePair>();
    }
}
