package jp.co.alravel.pharos.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.alravel.pharos.axis2.StepAxis;
import jp.ne.alravel.varadero.view.chart.AlignedTickFilter;
import jp.co.alravel.pharos.models.CandleModel;
import simplex.macaron.chart.AxisTickCalculator;
import simplex.macaron.chart.axis.DomainAxisImpl;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.CandleSeriesModel;

/** Value-axis steps and ends, and date-axis tick spacing. */
@RunWith(RobolectricTestRunner.class)
public class AxisTickRulesTest {

    @Test
    public void priceAxisStepsFollowTheSpan() {
        AxisTickCalculator ticks = new AxisTickCalculator();
        // Span 6.00 is in the 4..8 band: step 1, one step of room above and below.
        assertEquals(1.0, ticks.getStepSize(10, 4, null), 0);
        assertEquals(11.0, ticks.getMaxValue(10, 4, null), 0);
        assertEquals(3.0, ticks.getMinValue(10, 4, null), 0);
        // Span 0.30: the smallest step.
        assertEquals(0.05, ticks.getStepSize(10, 9.7, null), 0);
        // Span 6.30: the first tick is the minimum floored to a whole unit.
        assertEquals(3.0, ticks.getStartValue(10, 3.7, null), 1e-9);
        // Reversed or missing data gives 0.
        assertEquals(0.0, ticks.getStepSize(4, 10, null), 0);
        assertEquals(0.0, ticks.getMaxValue(Double.NaN, 4, null), 0);
    }

    @Test
    public void stepAxisSnapsToOneTwoFive() {
        // Two decimals: 1.20..1.50 over 6 steps is 5 hundredths, snapped up to 0.1.
        StepAxis axis = new StepAxis(2);
        assertEquals(0.1, axis.getStepSize(1.50, 1.20, null), 1e-9);
        // 1.00..2.20 is 20 hundredths a step: 0.2 of the next power of ten.
        assertEquals(0.2, axis.getStepSize(2.20, 1.00, null), 1e-9);
        // Below one unit of the last decimal the step stays one unit.
        assertEquals(0.01, axis.getStepSize(1.02, 1.00, null), 1e-9);
    }

    @Test
    public void dateTicksKeepLabelsApart() {
        CandleSeriesModel bars = new CandleSeriesModel();
        bars.setInterval(AbstractTimeDataset.Interval.DAY);
        for (int i = 0; i < 40; i++) {
            bars.add(new CandleModel(new Date(86_400_000L * (i + 1)), 100, 101, 99, 100, 10));
        }
        DateAxisTicks axis = new DateAxisTicks(2f);
        axis.setRange(39.5, -0.5);
        // 10 px per bar at density 2 needs 7 bars between 35 dp labels: ticks at 0, 7, ..., 35.
        List<DomainAxisImpl.Tick> ticks = axis.createTicks(bars, new RectF(0, 0, 400, 100));
        assertEquals(6, ticks.size());
        assertEquals(bars.getItem(7).date, ticks.get(1).date);
        assertEquals(75f, ticks.get(1).position, 1e-3);

        // Tick bars need 45 dp: 9 bars apart.
        bars.setInterval(AbstractTimeDataset.Interval.TICK);
        assertEquals(5, axis.createTicks(bars, new RectF(0, 0, 400, 100)).size());
    }

    @Test
    public void intradayTicksFallOnTheHourInTokyo() {
        AlignedTickFilter filter = new AlignedTickFilter();
        // 00:00 and 00:15 UTC are 09:00 and 09:15 in Tokyo.
        Date nine = new Date(0);
        Date quarterPast = new Date(15 * 60_000L);
        assertTrue(filter.shouldShowTick(1, nine, nine, AbstractTimeDataset.Interval.ONE_MINUTE));
        assertFalse(filter.shouldShowTick(1, quarterPast, nine, AbstractTimeDataset.Interval.ONE_MINUTE));
        assertTrue(filter.shouldShowTick(20, nine, nine, AbstractTimeDataset.Interval.TEN_TICKS));
        assertFalse(filter.shouldShowTick(-1, nine, nine, AbstractTimeDataset.Interval.ONE_MINUTE));
        // On JNX the 15-minute bars are labelled every 20 minutes only.
        filter.setAlignedFilterEnabled(true);
        assertFalse(filter.shouldShowTick(1, quarterPast, nine, AbstractTimeDataset.Interval.FIFTEEN_MINUTES));
        assertTrue(filter.shouldShowTick(1, new Date(40 * 60_000L), nine, AbstractTimeDataset.Interval.FIFTEEN_MINUTES));
    }
}
