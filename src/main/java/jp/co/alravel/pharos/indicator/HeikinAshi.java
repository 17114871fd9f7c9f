/*
 * Converts ordinary candles into Heikin-Ashi candles in order, building each bar from the current
 * real bar and the previous Heikin-Ashi bar. An empty input gives an empty array.
 */
package jp.co.alravel.pharos.indicator;

import simplex.macaron.chart.data.Candle;
import jp.co.alravel.pharos.models.CandleModel;

/**
 * calculator class for  Heikin-Ashi data.
 *
 */
public class HeikinAshi {

    public static CandleModel[] toHeikinAshi(Candle[] candles) {
    	CandleModel[] haCandle = new CandleModel[candles.length];
        if (candles.length == 0) {
            return haCandle;
        }

        CandleModel preKbar = null;
        int i = 0;
        for (Candle currentBar : candles) {
            preKbar = heikinAshiBar(currentBar, preKbar);
            haCandle[i] = preKbar;
            i++;
        }
        return haCandle;
    }

    private static CandleModel heikinAshiBar(Candle currentBar, Candle preKbar) {
        // The first bar opens at its real open, and later ones at the midpoint of the previous
        // Heikin-Ashi bar, e.g. a previous open of 10 and close of 12 give 11.
        var open = (preKbar == null) ? currentBar.open : (preKbar.open + preKbar.close) / 2.0;
        var close = (currentBar.open + currentBar.high + currentBar.low + currentBar.close) / 4.0;
        var high = Math.max(currentBar.high, Math.max(open, close));
        var low = Math.min(currentBar.low, Math.min(open, close));
        return new CandleModel(currentBar.date, open, high, low, close, 0, false);
    }
    
}
