/*
 * Decides which ticks a time axis shows. While the aligned filter is enabled, fifteen- and
 * thirty-minute intervals keep only ticks that start on a 20-minute mark. Every other case defers
 * to the TimeAxisFormatter rule.
 */
package jp.ne.alravel.varadero.view.chart;

import android.annotation.TargetApi;

import java.time.LocalTime;
import java.util.Date;

import simplex.macaron.chart.data.AbstractTimeDataset;

@TargetApi(26)
public final class AlignedTickFilter extends TimeAxisFormatter {
    /**
     * Starts false, so ticks follow the superclass rule until setAlignedFilterEnabled(true) is
     * called.
     */
    private boolean alignedFilterEnabled;

    // For 15- and 30-minute intervals, only ticks on a 20-minute boundary are visible.
    private final boolean isTwentyMinuteAligned(int index, Date start, Date end, AbstractTimeDataset.Interval interval) {
        // A null start, a null interval or any other interval skips the minute check and uses the
        // superclass decision.
        if (start != null) {
            if (interval != null) {
                switch(interval) {
                    case FIFTEEN_MINUTES:
                    case THIRTY_MINUTES:
                        LocalTime localTime = ChartDateUtils.INSTANCE.toLocalTime(start);
                        // For example, a 10:40 start gives 40 % 20 == 0 and is shown, while 10:45
                        // gives 5 and is hidden.
                        return localTime.getMinute() % 20 == 0;
                }
            }

            return super.shouldShowTick(index, start, end, interval);
        } else {
            return super.shouldShowTick(index, start, end, interval);
        }
    }


    @Override
    public boolean shouldShowTick(int index, Date start, Date end, AbstractTimeDataset.Interval interval) {
        boolean visible;
        if(alignedFilterEnabled){
            visible = isTwentyMinuteAligned(index, start, end, interval);
        }else{
            visible = super.shouldShowTick(index, start, end, interval);
        }
        return visible;

    }


    public final void setAlignedFilterEnabled(boolean alignedFilterEnabled) {
        this.alignedFilterEnabled = alignedFilterEnabled;
    }


}
