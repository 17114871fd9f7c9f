/*
 * Computes the directional movement index. Each bar's directional movements and true range feed
 * +DI and -DI, which are sums over the last dmiPeriod bars; their spread gives DX, and ADX
 * averages DX over adxPeriod bars. Every value is appended to a result list and also written onto
 * the candle, so each element must be a CandleModel. The loop starts at index 1, so list entry k
 * belongs to candle k+1 and the result date is that of candles[1].
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

public final class DirectionalMovementIndex {
	
	public static class DirectionalMovementResult {
		public Date date = null;
        public List<ValuePoint> plusDi = new ArrayList<>();
        public List<ValuePoint> minusDi = new ArrayList<>();
        public List<ValuePoint> adx = new ArrayList<>();
	}
	
	public static DirectionalMovementResult calculateDmi(Candle[] candles, int start, int dmiPeriod, int adxPeriod) {
		DirectionalMovementResult dmiLine = new DirectionalMovementResult();

        int outlen = candles.length;
		// With too few candles, all three fields are cleared and empty lists are returned.
		if (outlen < dmiPeriod) {
			for (int i = 0; i < candles.length; i++) {
				CandleModel candle = ((CandleModel) candles[i]);
				candle.plusDi = null;
				candle.minusDi = null;
				candle.adx = null;
			}
			return dmiLine;
		}
	    var plusDm = new double[outlen];
	    var minusDm = new double[outlen];
	    var tr = new double[outlen];
	    var dmx = new double[outlen];
	    
	    var sum_plusDm = 1.0;
	    var sum_minusDm = 1.0;
	    var sum_tr = 1.0;
	    Math.max(1, start);
	    for (int i = 1; i < outlen; i++) {
	    	if (dmiLine.date == null) dmiLine.date = candles[i].date;
	    	double posDM = candles[i].high - candles[i-1].high;
		    double negDM = candles[i-1].low - candles[i].low;
		    
		    // Only the larger movement counts, and a tie or two negative moves leaves both at
		    // zero, e.g. a high up 3 and a low down 1 give +DM 3 and -DM 0.
		    if (posDM > negDM) plusDm[i] = posDM;
		    else plusDm[i] = 0; 
		    if (negDM > posDM) minusDm[i] = negDM;
		    else minusDm[i] = 0;
		    if (posDM == negDM) { plusDm[i] = 0; minusDm[i] = 0; }
		    if ((posDM < 0) && (negDM < 0)) { plusDm[i] = 0; minusDm[i] = 0; }

	        var tr1 = candles[i].high - candles[i].low;
		    var tr2 = candles[i].high - candles[i-1].close;
		    var tr3 = candles[i-1].close - candles[i].low;
		    // True range also covers gaps from the previous close, e.g. high 10, low 8 and prior
		    // close 11 give max(2, -1, 3) = 3.
		    var trueRange = Math.max(tr1, Math.max(tr2,tr3));
		    tr[i] = trueRange;
		    
		    if (i < dmiPeriod) {
		    	dmiLine.plusDi.add(new ValuePoint(Double.NaN));
		    	dmiLine.minusDi.add(new ValuePoint(Double.NaN));
		    	((CandleModel) candles[i]).plusDi = null;
		    	((CandleModel) candles[i]).minusDi = null;
		    } else {
		    	sum_tr = 0;
		    	sum_plusDm = 0;
		    	sum_minusDm = 0;
		    	// This is a plain sum of the last dmiPeriod values, not a smoothed one; since i is
		    	// at least dmiPeriod, j stays above 0 and tr[0] is never read.
		    	for (int j = i; j > i-dmiPeriod; j--) {
		    		sum_tr += tr[j];
		    		sum_plusDm += plusDm[j];
		    		sum_minusDm += minusDm[j];
		        }

		    	if (sum_tr == 0 ) {
		    		dmiLine.plusDi.add(new ValuePoint(0));
		    		dmiLine.minusDi.add(new ValuePoint(0));
		    		((CandleModel) candles[i]).plusDi = 0.0;
		    		((CandleModel) candles[i]).minusDi = 0.0;
		    		dmx[i] = 0;
		    	} else {
		    		var plusDi = sum_plusDm / sum_tr * 100;
		    		var minusDi = sum_minusDm / sum_tr * 100;
		    		dmiLine.plusDi.add(new ValuePoint(plusDi));
		    		dmiLine.minusDi.add(new ValuePoint(minusDi));
		    		((CandleModel) candles[i]).plusDi = plusDi;
		    		((CandleModel) candles[i]).minusDi = minusDi;
		    		dmx[i] = Math.abs(plusDi - minusDi) / (plusDi + minusDi) * 100;
		    	}
		    }
	        
		    // ADX needs adxPeriod DX values and the first DX exists at index dmiPeriod, so the
		    // first ADX lands at adxPeriod + dmiPeriod - 1.
		    if (i < (adxPeriod + dmiPeriod - 1)) {
		    	dmiLine.adx.add(new ValuePoint(Double.NaN));
		    	((CandleModel) candles[i]).adx = null;
		    } else {
		    	var sum = 0.0;
		        for (int j = i; j > i-adxPeriod; j--)
		        	sum = sum + dmx[j];
	
		        var dmi_adx = sum/adxPeriod;
		        dmiLine.adx.add(new ValuePoint(dmi_adx));
		        ((CandleModel) candles[i]).adx = dmi_adx;
		    }
	    }
	    
	    return dmiLine;
	}
	
}
