/*
 * Draws the volume-weighted average price, restarting each calendar day, and also stores each
 * bar's value on the bar itself when the bar is a CandleModel. load walks the candles in order,
 * keeping running sums that reset whenever the day changes. configure must run first, because it
 * creates the line.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.ValuePoint;

/**
 * VWAP(出来高加重平均価格)です。日ごとに、その日の足の典型価格((高値+安値+終値)/3)を出来高で加重平均します。
 */
public class VwapIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset vwap;

    public VwapIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        vwap = createLine(cr, "VWAP", getSetting(IndicatorType.VWAP, "VWAP_ENABLED") > 0);
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        Candle[] candles = candlesOf(dataset);
        vwap.clearItems();
        if (candles.length == 0) return;
        List<ValuePoint> values = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starting at -1, which no real day key can equal, makes the first candle always open a
        // new day.
        int day = -1;
        double priceVolume = 0;
        double volume = 0;
        for (Candle candle : candles) {
            calendar.setTime(candle.date);
            // Year times 1000 plus day of year gives one key per date; for example, day 45 of 2024
            // becomes 2024045. Day of year never exceeds 366, so keys cannot collide. Calendar
            // uses the device's default time zone to decide where a day starts.
            int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            // A new day starts the sums again.
            if (today != day) {
                day = today;
                priceVolume = 0;
                volume = 0;
            }
            // Missing bars and bars without volume add nothing to the sums, but they still get a
            // point carrying the day's average so far.
            if (!candle.isMissing() && candle.volume > 0) {
                priceVolume += (candle.high + candle.low + candle.close) / 3 * candle.volume;
                volume += candle.volume;
            }
            // The value stays NaN until the day has some volume. Example: a bar with high 12, low
            // 8, close 10 and volume 100 adds 1000; a next bar with 13, 11, 12 and volume 300 adds
            // 3600, giving 4600 / 400 = 11.5.
            double value = volume > 0 ? priceVolume / volume : Double.NaN;
            values.add(new ValuePoint(value));
            // NaN is stored on the bar as null, which keeps CandleModel's rule that values that
            // cannot be computed are null.
            if (candle instanceof CandleModel) {
                ((CandleModel) candle).vwap = Double.isNaN(value) ? null : value;
            }
        }
        vwap.setItemsFrom(candles[0].date, values);
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_VWAP", new String[] { "VWAP" }, new String[] { "VWAP_LINE_NAME" });
    }
}
