package jp.ne.alravel.varadero.dto;

import java.util.Date;

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter;
import jp.ne.alravel.varadero.models.MarketIndexPrice;

public final class IQH32ResponseKt {
    // Parses whichever of the date and time strings are present into lastTime.
    static final void parseDate(MarketIndexPrice price) {
        String str = price.getLastDateString();
        String lastTimeString;
        Date parseDateTime;
        // Both strings present take priority and are combined into one date-time. Otherwise the
        // date alone is used, then the time alone.
        if (str != null && (lastTimeString = price.getLastTimeString()) != null) {
            parseDateTime = StockAlertConverter.INSTANCE.parseDateTime(str, lastTimeString);
        } else {
            String str2 = price.getLastDateString();
            if (str2 != null) {
                parseDateTime = StockAlertConverter.INSTANCE.parseDate(str2);
            } else {
                str2 = price.getLastTimeString();
                // With neither string present, lastTime keeps its previous value rather than being
                // cleared.
                if (str2 == null) {
                    return;
                }
                parseDateTime = StockAlertConverter.INSTANCE.parseTime(str2);
            }
        }
        price.setLastTime(parseDateTime);
    }
}
