/*
 * Fills a MarketIndexPrice's lastTime from its date and time strings through StockAlertConverter,
 * choosing the parser by which strings are non-null.
 */
package jp.ne.alravel.varadero.dto;

import java.util.Date;

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter;
import jp.ne.alravel.varadero.models.MarketIndexPrice;

public final class IQH32ResponseKt {
    // Parses whichever of the date and time strings are present into lastTime.
    static final void parseDate(MarketIndexPrice price) {
        String lastDateString = price.getLastDateString();
        String lastTimeString;
        Date lastTime;
        // Both strings present uses parseDateTime, date only uses parseDate, and time only uses
        // parseTime. For example, a non-null date with a null time falls to the parseDate branch.
        if (lastDateString != null && (lastTimeString = price.getLastTimeString()) != null) {
            lastTime = StockAlertConverter.INSTANCE.parseDateTime(lastDateString, lastTimeString);
        } else {
            String dateOrTime = price.getLastDateString();
            if (dateOrTime != null) {
                lastTime = StockAlertConverter.INSTANCE.parseDate(dateOrTime);
            } else {
                dateOrTime = price.getLastTimeString();
                // If neither string is set, the method returns before setLastTime, so any earlier
                // lastTime is left unchanged.
                if (dateOrTime == null) {
                    return;
                }
                lastTime = StockAlertConverter.INSTANCE.parseTime(dateOrTime);
            }
        }
        price.setLastTime(lastTime);
    }
}
