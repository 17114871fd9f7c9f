/*
 * Time axis labeler that shows a tick for every valid point. It picks a fixed date pattern per bar
 * interval and falls back to the library TimeAxisLabeler for intervals that are not listed.
 */
package jp.co.alravel.pharos.axis2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import simplex.macaron.chart.TimeAxisLabeler;
import simplex.macaron.chart.axis.AxisFormatter;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class TimeAxisLabels implements AxisFormatter {

  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
  private static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("HH:mm");
  private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("MM/dd");
  private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yy/MM");
  
  private TimeAxisLabeler fallback = new TimeAxisLabeler();
  
  @Override
  public boolean shouldShowTick(int i, Date x0, Date x1, AbstractTimeDataset.Interval interval) {
    // No thinning is applied: any non-negative index with non-null dates and interval is shown.
    return i >= 0 && x0 != null && x1 != null && interval != null;
  }

  @Override
  public DateFormat getFormat(AbstractTimeDataset.Interval interval) {
    // A null interval makes the switch throw NullPointerException before the fallback is reached.
    switch (interval) {
    case TICK:
      return TIME_FORMAT;
    case MINUTE:
    case FIVE_MINUTES:
    case FIFTEEN_MINUTES:
    case THIRTY_MINUTES:
    case HOUR:
    case FOUR_HOUR:
    case EIGHT_HOUR:
      // All intraday intervals from one minute to eight hours share hours and minutes.
      return MINUTE_FORMAT;
    case DAY:
    case WEEK:
      return DAY_FORMAT;
    case MONTH:
      return MONTH_FORMAT;
    }
    
    // Reached only for interval constants without a case above.
    return fallback.getFormat(interval);
  }
}
