/*
 * Chooses which points on a time axis get a label, and the date format for those labels, both
 * keyed by the dataset's interval. Each interval has its own calendar test, mostly on a boundary
 * of month, year, day of year, hour or minute. The calendar and formats are static and shared by
 * all instances. Each test sets the calendar's time before reading it, in the default time zone.
 */
package simplex.macaron.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import simplex.macaron.chart.axis.AxisFormatter;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.util.FormatCache;

public final class TimeAxisLabeler implements AxisFormatter {

    public TimeAxisLabeler() {
        new FormatCache<SimpleDateFormat, Date>(timeFormat);
    }

    @Override
    public boolean shouldShowTick(int i, Date date, Date prevDate, AbstractTimeDataset.Interval interval) {
        // A negative index or any null argument means no label.
        if (i < 0 || date == null || prevDate == null || interval == null) {
            return false;
        }
        switch (interval) {
            case WEEK:
                calendar.setTime(prevDate);
                int prev = calendar.get(Calendar.MONTH);
                calendar.setTime(date);
                int current = calendar.get(Calendar.MONTH);
                // Calendar.MONTH counts from 0, so an odd value means February, April, June,
                // August, October or December. A label needs that, plus either a month change or
                // date and prevDate being the same object.
                return (prevDate == date || prev != current) && current % 2 == 1;
            case DAY:
                calendar.setTime(prevDate);
                prev = calendar.get(Calendar.MONTH);
                calendar.setTime(date);
                current = calendar.get(Calendar.MONTH);
                // One label at each change of month.
                return prev != current;
            case FOUR_HOUR:
                calendar.setTime(date);
                // Labels bars starting before 04:00 on even-numbered days of the year.
                return (calendar.get(Calendar.DAY_OF_YEAR) % 2) == 0 && calendar.get(Calendar.HOUR_OF_DAY) < 4;
            case EIGHT_HOUR:
                calendar.setTime(date);
                // Labels bars starting before 08:00 on days of the year divisible by 4.
                return (calendar.get(Calendar.DAY_OF_YEAR) % 4) == 0 && calendar.get(Calendar.HOUR_OF_DAY) < 8;
            case MONTH:
                calendar.setTime(prevDate);
                prev = calendar.get(Calendar.YEAR);
                calendar.setTime(date);
                current = calendar.get(Calendar.YEAR);
                // Any year change is labelled; when date and prevDate are the same object, a
                // January bar is labelled too.
                return prev != current || (prevDate == date && calendar.get(Calendar.MONTH) == Calendar.JANUARY);
            case TICK:
                calendar.setTime(date);
                // Every tenth second.
                return calendar.get(Calendar.SECOND) % 10 == 0;
            case MINUTE:
                calendar.setTime(date);
                // Every tenth minute.
                return calendar.get(Calendar.MINUTE) % 10 == 0;
            case FIVE_MINUTES:
                calendar.setTime(date);
                return calendar.get(Calendar.MINUTE) == 0;
            case FIFTEEN_MINUTES:
                calendar.setTime(date);
                // Calendar.HOUR is the 12-hour field (0 to 11), so hours 0, 4 and 8 of each
                // half-day match: 00:00, 04:00, 08:00, 12:00, 16:00 and 20:00.
                return (calendar.get(Calendar.HOUR) % 4) == 0 && calendar.get(Calendar.MINUTE) == 0;
            case THIRTY_MINUTES:
                calendar.setTime(date);
                // By the same rule this matches 00:00, 06:00, 12:00 and 18:00.
                return (calendar.get(Calendar.HOUR) % 6) == 0 && calendar.get(Calendar.MINUTE) == 0;
            case HOUR:
                calendar.setTime(date);
                // Any bar in the 0 o'clock or 12 o'clock hour matches, with no minute check.
                return (calendar.get(Calendar.HOUR) % 12) == 0;
        }
        // An interval not listed above gets no labels.
        return false;
    }

    @Override
    public DateFormat getFormat(AbstractTimeDataset.Interval interval) {
        if (interval == null) {
            // Null falls back to the hours-and-minutes format.
            return timeFormat;
        }
        switch (interval) {
            case WEEK:
            case DAY:
            case EIGHT_HOUR:
            case FOUR_HOUR:
                // Day-level intervals show month and day, MONTH shows year and month, and every
                // other interval shows hours and minutes.
                return dayFormat;
            case MONTH:
                return monthFormat;
        }
        return timeFormat;
    }

    private static final Calendar calendar = GregorianCalendar.getInstance();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("M/d");
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/M");
}
