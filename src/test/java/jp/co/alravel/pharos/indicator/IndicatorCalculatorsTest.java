/*
 * Tests the indicator calculators on the same five rising bars. Each test checks the returned
 * result lists and the values written back into the CandleModel bars, including that stale values
 * are cleared when there are too few bars.
 */
package jp.co.alravel.pharos.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.data.Candle;

/** Indicator values on five rising bars: closes 10..14, high close+1, low close-1, open close-0.5. */
public class IndicatorCalculatorsTest {

    /**
     * Bar i is dated i days after the epoch. Bar 0 has open 9.5, high 11, low 9 and close 10, and
     * each later bar is 1 higher in every price.
     */
    private static Candle[] risingBars() {
        Candle[] bars = new Candle[5];
        for (int i = 0; i < bars.length; i++) {
            double close = 10 + i;
            bars[i] = new CandleModel(new Date(86_400_000L * i), close - 0.5, close + 1, close - 1, close, 100);
        }
        return bars;
    }

    /**
     * The calculators store their results in CandleModel fields, so the tests read them by casting
     * the Candle back.
     */
    private static CandleModel bar(Candle[] bars, int i) {
        return (CandleModel) bars[i];
    }

    @Test
    public void movingAverageAndBollingerBands() {
        Candle[] bars = risingBars();
        // A 3-bar average has values only from bar 2 on, where closes 10, 11 and 12 give 11. Bar 4
        // averages 12, 13 and 14 to 13, and the result date is bar 2's.
        MovingAverageCalculator.MovingAverageResult ma = MovingAverageCalculator.calculate(bars, 0, 3, 1);
        assertEquals(3, ma.values.size());
        assertEquals(11.0, ma.values.get(0).value, 1e-9);
        assertEquals(bars[2].date, ma.date);
        assertNull(bar(bars, 1).movingAverage1);
        assertEquals(13.0, bar(bars, 4).movingAverage1, 1e-9);

        // Window 10, 11, 12: mean 11, sample deviation 1.
        BollingerCalculator.BollingerResult bb = BollingerCalculator.computeBands(bars, 0, 3, 1, 2, 3, 2);
        assertEquals(5, bb.middleBand.size());
        assertTrue(Double.isNaN(bb.upperBand1.get(1).value));
        assertEquals(12.0, bb.upperBand1.get(2).value, 1e-9);
        assertEquals(10.0, bb.lowerBand1.get(2).value, 1e-9);
        // Bar 4's window of 12, 13 and 14 has mean 13 and deviation 1, so two deviations up is 15
        // and three down is 10.
        assertEquals(15.0, bar(bars, 4).topBand2, 1e-9);
        assertEquals(10.0, bar(bars, 4).botBand3, 1e-9);
        // The lagging span takes the close one bar ahead; the last bar has none.
        assertEquals(11.0, bb.chikouSpan.get(0).value, 1e-9);
        assertNull(bar(bars, 4).bollingerChikou);
    }

    @Test
    public void oscillatorsOnRisingBars() {
        Candle[] bars = risingBars();
        RsiCalculator.RsiResult rsi = RsiCalculator.calculate(bars, 0, 3, 2);
        assertEquals(2, rsi.values.size());
        // Every close rises, so there are no losses and RSI sits at its top value of 100.
        assertEquals(100.0, rsi.values.get(1).value, 1e-9);
        assertEquals(100.0, bar(bars, 4).rsi2, 1e-9);

        // Each bar: +DM 1, -DM 0, true range 2, so +DI 50, -DI 0, DX and ADX 100. The first DI
        // needs three moves, so bar 3 has the first one.
        DirectionalMovementIndex.DirectionalMovementResult dmi = DirectionalMovementIndex.calculateDmi(bars, 0, 3, 2);
        assertTrue(Double.isNaN(dmi.plusDi.get(0).value));
        assertTrue(Double.isNaN(dmi.plusDi.get(1).value));
        assertEquals(50.0, dmi.plusDi.get(2).value, 1e-9);
        assertEquals(50.0, bar(bars, 4).plusDi, 1e-9);
        assertEquals(0.0, bar(bars, 4).minusDi, 1e-9);
        assertNull(bar(bars, 3).adx);
        assertEquals(100.0, bar(bars, 4).adx, 1e-9);
    }

    @Test
    public void tooFewBarsClearStoredValues() {
        Candle[] bars = risingBars();
        // These values are set by hand before the calls and must come back as null, which shows
        // that stale results are cleared.
        bar(bars, 0).topBand1 = 1.0;
        bar(bars, 0).plusDi = 1.0;
        // A period of 6 is longer than the five bars, so no value can be computed.
        BollingerCalculator.BollingerResult bb = BollingerCalculator.computeBands(bars, 0, 6, 1, 2, 3, 26);
        DirectionalMovementIndex.DirectionalMovementResult dmi = DirectionalMovementIndex.calculateDmi(bars, 0, 6, 2);
        assertTrue(bb.middleBand.isEmpty());
        assertNull(bb.date);
        assertTrue(dmi.plusDi.isEmpty());
        assertNull(bar(bars, 0).topBand1);
        assertNull(bar(bars, 0).plusDi);
    }

    @Test
    public void ichimokuLinesUseTheirOwnPeriods() {
        Candle[] bars = risingBars();
        // Tenkan 2 on bar 4: highs 14, 15 and lows 12, 13 give 13.5. Kijun 5 over all bars: 15
        // and 9 give 12.
        IchimokuCalculator.calculate(bars, 0, 2, 5, 5);
        assertEquals(13.5, bar(bars, 4).ichimokuTenkan, 1e-9);
        assertEquals(12.0, bar(bars, 4).ichimokuKijun, 1e-9);
        // Bar 3 has only four bars up to and including it, fewer than the Kijun period of 5.
        assertNull(bar(bars, 3).ichimokuKijun);
    }

    @Test
    public void heikinAshiRangeTakesInTheOpen() {
        // Bar 1: low 10, but its Heikin-Ashi open is 9.6875.
        CandleModel[] ha = HeikinAshi.toHeikinAshi(risingBars());
        assertEquals(9.6875, ha[1].low, 1e-9);
    }

    @Test
    public void heikinAshiOpensAtThePreviousMidpoint() {
        CandleModel[] ha = HeikinAshi.toHeikinAshi(risingBars());
        assertEquals(9.5, ha[0].open, 1e-9);
        // The first close is the mean of the four prices, (9.5 + 11 + 9 + 10) / 4 = 9.875, while
        // the first open is the bar's own open.
        assertEquals(9.875, ha[0].close, 1e-9);
        assertEquals((9.5 + 9.875) / 2, ha[1].open, 1e-9);
        assertEquals(12.0, ha[1].high, 1e-9);
    }
}
