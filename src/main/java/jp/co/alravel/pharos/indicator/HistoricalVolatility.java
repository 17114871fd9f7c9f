/*
 * Computes a rolling annualized volatility of closes. For each bar from index period on, it
 * averages the squared 100×log10 ratios of the last period consecutive closes, takes the square
 * root and scales by √250. Results go to the result lists and the CandleModel volatility field.
 * The first period candles get null, and flags holds false for each value.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

public final class HistoricalVolatility {

    public static class VolatilityResult {
    	public Date date = null;
        public List<ValuePoint> volatilities = new ArrayList<>();
        public List<Boolean> flags = new ArrayList<>();
    }

    private static double annualizedVolatility(int cursor, int period, Candle[] candles) {
        var annualDatas = 250;
        var dailyReturns_squared_sum = 0.0;
        // Reads closes from cursor-period up to cursor, so cursor must be at least period. The
        // mean is taken around zero, not around the average return.
        for (int i = cursor - period + 1; i <= cursor; i++) {
            var dailyReturn = Math.log10(candles[i].close / candles[i - 1].close);
            dailyReturn = dailyReturn * 100;
            var dailyReturn_squared = dailyReturn * dailyReturn;
            dailyReturns_squared_sum += dailyReturn_squared;
        }
        dailyReturns_squared_sum /= period;
        var sqrt_dailyReturns_squared_sum = Math.sqrt(dailyReturns_squared_sum);
        var volatility = sqrt_dailyReturns_squared_sum * Math.sqrt(annualDatas);
        return volatility;
    }
    
    public static VolatilityResult calculateVolatility(Candle[] candles, int start, int period) {
        var volVal = new VolatilityResult();
        int outlen = candles.length;
        // Needs more than period candles, since the first value at index period uses closes 0
        // through period.
        if (outlen <= period) {
			for (int i = 0; i < candles.length; i++) {
				CandleModel candle = ((CandleModel) candles[i]);
				candle.volatility = null;
			}
        	return volVal;
        }
        for (int i = 0; i < period; i++) {
			CandleModel candle = ((CandleModel) candles[i]);
			candle.volatility = null;
        }

        for (var cursor = period; cursor < candles.length; cursor++) {
            if (volVal.date == null) volVal.date = candles[cursor].date;

            volVal.flags.add(false);

            double volatility = annualizedVolatility(cursor, period, candles);
            volVal.volatilities.add(new ValuePoint(volatility));
            ((CandleModel) candles[cursor]).volatility = volatility; 
        }
        return volVal;
    }


}
