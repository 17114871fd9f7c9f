/*
 * Computes a rolling volatility of closes from the running variance of log10 close ratios over
 * period bars, scaled by tdiy and multiplied by 100. It fills the same result type and CandleModel
 * volatility field as HistoricalVolatility, leaving the first period candles null.
 */
package jp.co.alravel.pharos.indicator;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

public final class HistoricalVolatilityScaled {

    private static double logReturnStdDev(int cursor, int period, int tdiy, Candle[] candles) {
        var mean2 = 0.0;
        var m2N = 0.0;

        var N = 1;
        for (int j = cursor - period + 1; j <= cursor; j++) {
            var cln = Math.log10(candles[j].close / candles[j - 1].close);
            // This is the Welford update: returns of 0.01 then 0.03 give mean 0.01 and M2 0, then
            // mean 0.02 and M2 0.0002.
            var delta = cln - mean2;
            var deltaN = delta / N;

            // running mean
            mean2 += deltaN;
            // running sum of squared deviations
            m2N += delta * (cln - mean2);
            N += 1;
        }

        // M2 is divided by period, not period - 1, before scaling by tdiy.
        var sample_std_dev = Math.sqrt(m2N / period * tdiy);
        var ln_rtn_std_dev = sample_std_dev * 100.0;
        return ln_rtn_std_dev;
    }
    
    public static HistoricalVolatility.VolatilityResult calculateScaledVolatility(final Candle[] candles, int start,
            final int period, int tdiy) {
        var volVal = new HistoricalVolatility.VolatilityResult();
        int outlen = candles.length;
        // Needs more than period candles, because the first window reaches back to candles[cursor
        // - period].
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

           	double volatility = logReturnStdDev(cursor, period, tdiy, candles);
            volVal.volatilities.add(new ValuePoint(volatility));
            ((CandleModel) candles[cursor]).volatility = volatility; 
        }
        return volVal;
    }

}
