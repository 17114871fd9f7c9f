/*
 * Chooses tick visibility and date label formats for a time axis. Weekly bars get their own rule
 * and a short year/month/day format, and every other interval is handed to a library
 * TimeAxisLabeler. The one Calendar field is reused and overwritten by each shouldShowTick call.
 */
package jp.co.alravel.pharos.axis2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import simplex.macaron.chart.TimeAxisLabeler;
import simplex.macaron.chart.axis.AxisFormatter;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class DateAxisLabels implements AxisFormatter {

  private static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("yy/M/d");
  
  /**
   * Shared scratch calendar, so each call overwrites its time.
   */
  private final Calendar calendar = GregorianCalendar.getInstance();
  private TimeAxisLabeler fallback = new TimeAxisLabeler();
  
  @Override
  public boolean shouldShowTick(int i, Date x0, Date x1, AbstractTimeDataset.Interval interval) {
    // A negative index or any null argument means no tick, before any date work.
    if (i < 0 || x0 == null || x1 == null || interval == null) return false;
    
    if (AbstractTimeDataset.Interval.WEEK.equals(interval)) {
      calendar.setTime(x1);
      // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
      int month1 = calendar.get(Calendar.MONTH) + 1;
      calendar.setTime(x0);
      int month0 = calendar.get(Calendar.MONTH) + 1;
      // A tick appears only where the month changes, and only when x0's month is 1, 4, 7 or 10;
      // for example x1 in March and x0 in April gives month0 4, 4 % 3 == 1, so it is shown.
      if (x1 == x0 || month1 != month0) {
        return month0 % 3 == 1;
      } else {
        return false;
      }
      
    } else {
          
      return fallback.shouldShowTick(i, x0, x1, interval);
    }
  }

  @Override
  public DateFormat getFormat(AbstractTimeDataset.Interval interval) {
    if (AbstractTimeDataset.Interval.WEEK.equals(interval)) {
      return WEEK_FORMAT;
    } else {
      return fallback.getFormat(interval);
    }
  }
}
