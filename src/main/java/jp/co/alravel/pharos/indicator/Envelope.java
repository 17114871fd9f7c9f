/*
 * Draws an envelope around a simple moving average of closes. For each bar from startIndex, the
 * average is the middle line, and fixed fractions above and below it form the bands. Each value is
 * appended to its list and stored on the CandleModel, with null where it cannot be computed.
 */
package jp.co.alravel.pharos.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;
import jp.co.alravel.pharos.models.CandleModel;

/**
 * calculator class for Envelope.
 *
 */
public class Envelope {

    
    public static class EnvelopeResult {
    	public Date date = null;
        public List<ValuePoint> middle = new ArrayList<>();
        public List<ValuePoint> upper = new ArrayList<>();
        public List<ValuePoint> lower = new ArrayList<>();
    }
    
    public static EnvelopeResult calculateEnvelope(Candle[] candles, int startIndex, int period, double upper, double lower) {
        var envelopeResult = new EnvelopeResult();
        
        for (int i = startIndex; i < candles.length; i++) {
            var simpleMovingAverage = simpleMovingAverage(candles, i, period);
            // Bars without a full average only get their middle field cleared and add no list
            // entries.
            if (!Double.isNaN(simpleMovingAverage)) {
                envelopeResult.middle.add(new ValuePoint(simpleMovingAverage));
            	((CandleModel) candles[i]).envelopeMiddle = simpleMovingAverage;
                if (envelopeResult.date == null) envelopeResult.date = candles[i].date;
                // upper and lower are fractions, e.g. an average of 100 with upper 0.02 gives 102.
                double upper1 = simpleMovingAverage + (simpleMovingAverage * upper);
                if (!Double.isNaN(upper1)) {
                	envelopeResult.upper.add(new ValuePoint(upper1));
                	((CandleModel) candles[i]).envelopeUpper = upper1;
                } else ((CandleModel) candles[i]).envelopeUpper = null;
                double lower1 = simpleMovingAverage - (simpleMovingAverage * lower);
                if (!Double.isNaN(lower1)) {
                	envelopeResult.lower.add(new ValuePoint(lower1));
                	((CandleModel) candles[i]).envelopeLower = lower1;
                } else ((CandleModel) candles[i]).envelopeLower = null;
            } else ((CandleModel) candles[i]).envelopeMiddle = null;
        }

        return envelopeResult;
    }

    /**
     * Walks back from startIndex over period bars, and a NaN close reuses the newer close seen
     * just before it. Fewer than period available bars yield NaN, e.g. startIndex 1 with period 3.
     */
    public static double simpleMovingAverage(Candle[] candles, int startIndex, int period) {
    	double total = 0;
        double close = Double.NaN;
    	int count = 0;
        for (int i = startIndex; i >= 0 && count < period; i--,count++) {
            double value = candles[i].close;
            if (!Double.isNaN(value))
                close = value;
            total += close;
        }
        if (count < period) {
            return Double.NaN;
        } else {
            return total / count;
        }
    }

}
