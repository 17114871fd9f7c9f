/*
 * Builds three pairs of Bollinger-style bands around a simple moving average of closes, each pair
 * offset by its own multiple of a rolling standard deviation. Averages are computed for all
 * candles first, then bands from index period-1. Every list has one entry per candle, with NaN
 * before the first full window. Each value is also written to CandleModel fields, where NaN
 * becomes null, and the result date is the first candle's date.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

public final class SuperBollingerBands {
	public static class SuperBollingerBandsResult {
		public Date date = null;
        public List<ValuePoint> middle = new ArrayList<>();
		public List<ValuePoint> upper1 = new ArrayList<>();
		public List<ValuePoint> lower1 = new ArrayList<>();
		public List<ValuePoint> upper2 = new ArrayList<>();
		public List<ValuePoint> lower2 = new ArrayList<>();
		public List<ValuePoint> upper3 = new ArrayList<>();
		public List<ValuePoint> lower3 = new ArrayList<>();
	}
	
	public static SuperBollingerBandsResult calculateBands(Candle[] candles, int start, int period,
			int m1, int m2, int m3) {
		
		SuperBollingerBandsResult l = new SuperBollingerBandsResult();
		
		// With fewer candles than period, only upper1 and lower1 are cleared and all lists stay
		// empty.
		if (candles.length < period) {
			for (int i = 0; i < candles.length; i++) {
				CandleModel candle = ((CandleModel) candles[i]);
				candle.upper1 = null;
				candle.lower1 = null;
			}
			return l;
		}
      	double[] closePrices = new double[candles.length];
      	for (int i = 0; i < candles.length; i++)
      		closePrices[i] = candles[i].close;
      		 
        // calculate simple moving-average
        var sma = new double[candles.length];
        // Every candle's sma field is set here, null where the average is NaN.
        for (int i = 0; i < candles.length; i++) {
        	sma[i] = MovingAverageCalculator.average(closePrices, i, period);
        	CandleModel candle = ((CandleModel) candles[i]);
        	candle.sma = (Double.isNaN(sma[i])) ? null : sma[i];
        }
        
      	// Warm-up bars keep the raw average in middle, while all six band lists get NaN so they
      	// stay aligned with the candles.
      	for (int i = 0; i < period-1; i++) {
       		l.middle.add(new ValuePoint(sma[i]));
       		l.upper1.add(new ValuePoint(Double.NaN));
       		l.lower1.add(new ValuePoint(Double.NaN));
       		l.upper2.add(new ValuePoint(Double.NaN));
       		l.lower2.add(new ValuePoint(Double.NaN));
       		l.upper3.add(new ValuePoint(Double.NaN));
       		l.lower3.add(new ValuePoint(Double.NaN));
      		if (l.date == null) l.date = candles[i].date;
        	CandleModel candle = ((CandleModel) candles[i]);
        	candle.upper1 = null;
        	candle.lower1 = null;
        	candle.upper2 = null;
        	candle.lower2 = null;
        	candle.upper3 = null;
        	candle.lower3 = null;
       	}
        // For example, an average of 100, a deviation of 2 and multiples 1, 2, 3 give bands
        // 102/98, 104/96 and 106/94.
        for (int i = period-1; i < candles.length; i++) {
        	double stdDev = StdDevCalculator.rollingStdDev(candles, i, period);
       		double upper1 = sma[i] + (m1 * stdDev);
       		double lower1 = sma[i] - (m1 * stdDev);
       		double upper2 = sma[i] + (m2 * stdDev);
       		double lower2 = sma[i] - (m2 * stdDev);
       		double upper3 = sma[i] + (m3 * stdDev);
       		double lower3 = sma[i] - (m3 * stdDev);
       		l.middle.add(new ValuePoint(sma[i]));
       		l.upper1.add(new ValuePoint(upper1));
           	l.lower1.add(new ValuePoint(lower1));
           	l.upper2.add(new ValuePoint(upper2));
           	l.lower2.add(new ValuePoint(lower2));
           	l.upper3.add(new ValuePoint(upper3));
           	l.lower3.add(new ValuePoint(lower3));
           	if (l.date == null) l.date = candles[i].date;
        	CandleModel candle = ((CandleModel) candles[i]);
        	candle.upper1 = (Double.isNaN(upper1)) ? null : upper1;
        	candle.lower1 = (Double.isNaN(lower1)) ? null : lower1;
        	candle.upper2 = (Double.isNaN(upper2)) ? null : upper2;
        	candle.lower2 = (Double.isNaN(lower2)) ? null : lower2;
        	candle.upper3 = (Double.isNaN(upper3)) ? null : upper3;
        	candle.lower3 = (Double.isNaN(lower3)) ? null : lower3;
       	}
      		
       	return l;
	}
}
