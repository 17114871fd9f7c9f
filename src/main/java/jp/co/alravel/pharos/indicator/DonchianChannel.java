/*
 * Builds a high/low channel. For each bar from start, the highest high and lowest low of the
 * preceding period bars give the upper and lower lines, and their midpoint gives the middle line.
 * Values go to the result lists and to the CandleModel hlBand fields. Bars without a full window
 * get null fields and no list entry, so the lists begin at the first complete bar, whose date
 * becomes the result date.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

public final class DonchianChannel {
	
	public static class DonchianResult {
		public Date date = null;
        public List<ValuePoint> upper = new ArrayList<>();
        public List<ValuePoint> lower = new ArrayList<>();
        public List<ValuePoint> middle = new ArrayList<>();
	}
	
    /**
     * Scans candles from cursor-1 down to cursor-period, excluding the current bar and skipping
     * NaN highs, e.g. cursor 5 with period 3 reads indices 4, 3 and 2. Returns NaN while fewer
     * than period earlier bars exist.
     */
    public static double highestHigh(Candle[] candles, int cursor, int period) {
        if (cursor < period) {
            return Double.NaN;
        }
        var maxVal = Double.MIN_VALUE;
        var i = cursor - 1;
        for (; i > cursor - period - 1; i--) {
            if (!Double.isNaN(candles[i].high)) {
                if (candles[i].high > maxVal) {
                    maxVal = candles[i].high;
                }
            }
        }
        return maxVal;
    }
    
    /**
     * Mirrors highestHigh over lows, with the same window and NaN rules.
     */
    public static double lowestLow(Candle[] candles, int cursor, int period) {
        if (cursor < period) {
            return Double.NaN;
        }
        var minVal = Double.MAX_VALUE;
        var i = cursor - 1;
        for (; i > cursor - period - 1; i--) {
            if (!Double.isNaN(candles[i].low)) {
                if (candles[i].low < minVal) {
                    minVal = candles[i].low;
                }
            }
        }
        return minVal;
    }
    
    public static DonchianResult donchianChannel(Candle[] candles, int start, int period) {
        var donchianChannelValueList = new DonchianResult();
        
        for (int i = start; i < candles.length; i++) {
            var upper = highestHigh(candles, i, period);
            var lower = lowestLow(candles, i, period);
            if (!Double.isNaN(upper) && !Double.isNaN(lower)) { 
                if (donchianChannelValueList.date == null) {
                	donchianChannelValueList.date = candles[i].date;
                }
                // For example, upper 120 and lower 100 give a middle of 110.
                var midd = (upper + lower) / 2;
                donchianChannelValueList.upper.add(new ValuePoint(upper));
                donchianChannelValueList.lower.add(new ValuePoint(lower));
                donchianChannelValueList.middle.add(new ValuePoint(midd));
                ((CandleModel) candles[i]).hlBandUpper = upper;
                ((CandleModel) candles[i]).hlBandLower = lower;
                ((CandleModel) candles[i]).hlBandMiddle = midd;
            } else {
            	((CandleModel) candles[i]).hlBandUpper = null;
            	((CandleModel) candles[i]).hlBandLower = null;
               	((CandleModel) candles[i]).hlBandMiddle = null;
            }
        }
        return donchianChannelValueList;
    }

}
