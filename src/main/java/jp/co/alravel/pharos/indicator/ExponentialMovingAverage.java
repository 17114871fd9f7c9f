/*
 * Provides exponential moving averages that all use the factor 2/(n+1). emaOfValues seeds an EMA
 * over a plain array with the mean of its first values. dualEma runs a short and a long EMA over
 * closes together, widening the factor during warm-up. emaOfCloses seeds from the average closing
 * price and writes the result into one of three EMA fields on each CandleModel.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

/**
 * calculator class for average.
 *
 */
public final class ExponentialMovingAverage {

    public static class EmaResult {
    	public Date date = null;
        public List<ValuePoint> values = new ArrayList<>();
    }
    

    /**
     * For example, 9 records give 2/10 = 0.2, while 1 record gives 1, so the EMA equals the newest
     * value.
     */
    private static double smoothingFactor(int recordNumOfDays) {
    	return 2.0 / (1 + recordNumOfDays);
    }
    
    public static class DualEmaPoint{
        public ValuePoint shortEma;
        public ValuePoint longEma;

        DualEmaPoint(final double shortEma) {
            this.shortEma = new ValuePoint(shortEma);
        }
        
        DualEmaPoint(final double shortEma, final double longEma) {
            this.shortEma = new ValuePoint(shortEma);
            this.longEma = new ValuePoint(longEma);
        }
    }

    /**
     * Returns an array as long as values, null before index seedCount-1, and entirely null when
     * values is shorter than recordSpan; seedCount must be at least 1 and within the array. For
     * example, values 1, 2, 3, 4 with span 3 and seedCount 3 give seed 2 at index 2, then 2 +
     * 0.5·(4-2) = 3.
     */
    public static DualEmaPoint[] emaOfValues(double[] values, int recordSpan, int seedCount) {
    	
    	final double factor = smoothingFactor(recordSpan);
    	var ema = new DualEmaPoint[values.length];
    	// 共通部（前半部分）
    	{
	    	var sum = 0.0;
	    	var counter = 0;
	    	if (values.length < recordSpan) {
	            return ema;
	    	}
	        for (; counter < seedCount; ++counter) {
	            sum += values[counter];
	            ema[counter] = null;
	        }
	        final double seed = sum / seedCount;
	        ema[counter-1] = new DualEmaPoint(seed);
	        var prevEma = seed;
	
	        // 後半部分は動的解釈
	        for (counter = seedCount; counter < values.length; ++counter) {
	            var d = values[counter];
	            prevEma = prevEma + (factor * (d - prevEma));
	            ema[counter] = new DualEmaPoint(prevEma);
	        }
    	}
        return ema;
    }

    public static DualEmaPoint[] dualEma(Candle[] candles, final int shortRecordNumOfDays, final int longRecordNumOfDays) {
        DualEmaPoint[] data = new DualEmaPoint[candles.length];
        // Returns null, not an empty array, when either period exceeds the candle count.
        if (candles.length < shortRecordNumOfDays || candles.length < longRecordNumOfDays) {
        	return null;
        }
        var shortEma = 0.0;
        var longEma = 0.0;
        
        // 共通部
        {
	        var counter = 0;
	        // During warm-up both EMAs use factor 2/(counter+2), so the first value equals the
	        // first close. For example, closes 100 then 110 give 100 and then 2/3·110 + 1/3·100 ≈
	        // 106.67.
	        for (; counter < shortRecordNumOfDays-1; ++counter) {
	        	var shortFactor = smoothingFactor(counter+1);
	        	var longFactor = smoothingFactor(counter+1);
	        	shortEma = (shortFactor * candles[counter].close) + ((1-shortFactor) * shortEma);
	        	longEma = (longFactor * candles[counter].close) + ((1-longFactor) * longEma);
	        	data[counter] = new DualEmaPoint(shortEma, longEma);
	        }
        }
        // 後半部分は動的解釈
        {
        	var counter = shortRecordNumOfDays-1;
        	// The short EMA now uses its fixed factor, while the long one keeps widening until its
        	// own period is reached.
        	for (; counter < longRecordNumOfDays-1; ++counter) {
            	var shortFactor = smoothingFactor(shortRecordNumOfDays);
            	var longFactor = smoothingFactor(counter+1);
	        	shortEma = (shortFactor * candles[counter].close) + ((1-shortFactor) * shortEma);
	        	longEma = (longFactor * candles[counter].close) + ((1-longFactor) * longEma);
	        	data[counter] = new DualEmaPoint(shortEma, longEma);
        	}
        
	        for (counter = longRecordNumOfDays-1; counter < candles.length; ++counter) {
            	var shortFactor = smoothingFactor(shortRecordNumOfDays);
            	var longFactor = smoothingFactor(longRecordNumOfDays);
	        	shortEma = (shortFactor * candles[counter].close) + ((1-shortFactor) * shortEma);
	        	longEma = (longFactor * candles[counter].close) + ((1-longFactor) * longEma);
	        	data[counter] = new DualEmaPoint(shortEma, longEma);
	        }
        }

        return data;
    }

	/**
	 * @param slot the slot of EMA line. possible values: 1, 2, 3.
	 */
    public static EmaResult emaOfCloses(Candle[] candles, final int recordSpan, int slot) {
    	var emaLine = new EmaResult();
        var prevEma = Double.NaN;

        for (int i = 0; i < candles.length; ++i) {
        	var factor = smoothingFactor(recordSpan);
        	// Until seeded, each bar retries the average closing price over recordSpan bars; a NaN
        	// result or a NaN close makes the next bar start seeding again.
        	if (!Double.isNaN(prevEma))
        		prevEma = (factor * candles[i].close) + ((1-factor) * prevEma);
        	else
        		prevEma = MovingAverageCalculator.averageClosePrice(candles, i, recordSpan);
            if (!Double.isNaN(prevEma)) {
                if (emaLine.date == null) {
                	emaLine.date = candles[i].date;
                }
                emaLine.values.add(new ValuePoint(prevEma));
            }
            // Only slots 1, 2 and 3 write a field, and NaN is stored as null.
            if (slot == 1) ((CandleModel) candles[i]).ema1 = (Double.isNaN(prevEma)) ? null : prevEma;
            else if (slot == 2) ((CandleModel) candles[i]).ema2 = (Double.isNaN(prevEma)) ? null : prevEma;
            else if (slot == 3) ((CandleModel) candles[i]).ema3 = (Double.isNaN(prevEma)) ? null : prevEma;
        }

        return emaLine;
    }

}
