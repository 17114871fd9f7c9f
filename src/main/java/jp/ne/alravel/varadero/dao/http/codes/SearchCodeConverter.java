/*
 * Translates app enums, symbols and dates into the string codes used in HTTP search and stock
 * alert requests, and maps some market codes back to search market types. Each converter is a
 * stateless static switch, so calls need no particular order. Null input gives null from the sort
 * and search market conversions and an empty string from the other enum conversions.
 */
package jp.ne.alravel.varadero.dao.http.codes;

import java.util.Date;

import jp.ne.alravel.varadero.enums.MarketType;
import jp.ne.alravel.varadero.enums.SearchMarketType;
import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType;
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType;
import jp.ne.alravel.varadero.enums.StockAlertTriggerType;
import jp.ne.alravel.varadero.enums.StockSearchSortType;
import jp.ne.alravel.varadero.enums.SymbolType;
import jp.ne.alravel.varadero.models.Symbol;

import kotlin.NoWhenBranchMatchedException;

import simplex.laguna.core.utils.DateFormats;

public final class SearchCodeConverter {
    /**
     * The private constructor makes this the only instance, though every converter is static and
     * callable without it.
     */
    public final static SearchCodeConverter INSTANCE = new SearchCodeConverter();

    private SearchCodeConverter() {}

    public static String toSortCode(StockSearchSortType type) {
        if (type == null) {
            return null;
        }

        // Ascending and descending variants share a code, so the result does not carry direction;
        // STOCK_CODE_DESC gives "0" just as STOCK_CODE_ASC does.
        switch (type) {
            case STOCK_CODE_ASC:
            case STOCK_CODE_DESC:
                return "0";
            case REQUIRED_INVESTMENT_ASC:
            case REQUIRED_INVESTMENT_DESC:
                return "1";
            case RIGHT_ALLOTMENT_MONTH_ASC:
            case RIGHT_ALLOTMENT_MONTH_DESC:
                return "2";
        }

        // Reached only for a constant not listed above, which maps to null.
        return null;
    }

    public static String toDateString(Date date) {
        return DateFormats.format(date, "yyyyMMdd");
    }

    public static String toMarketCode(MarketType type) {
        // The empty string serves both for null input and for N_F_S, so callers cannot tell those
        // two apart from the result.
        String code = "";

        if (type == null) {
            return code;
        }

        switch (type) {
            case ALL: code = "0"; break;
            case TSE: code = "1"; break;
            case TSE_1ST: code = "21"; break;
            case TSE_2ND: code = "22"; break;
            case TSE_MOTHERS: code = "23"; break;
            case JASDAQ: code = "24"; break;
            case EMERGING: code = "25"; break;
            case NSE: code = "3"; break;
            case FSE: code = "6"; break;
            case SSE: code = "8"; break;
            case ETF_ETN: code = "26"; break;
            case REIT: code = "27"; break;
            case JNX: code =  "4"; break;
            case T_N_F_S: code = "28"; break;
            case N_F_S: code = ""; break;
            // Any constant not listed throws instead of returning a code, so adding a MarketType
            // constant needs a case here.
            default: throw new NoWhenBranchMatchedException();
        }

        return code;
    }

    /**
     * Covers only the codes "1", "3", "4", "6" and "8" that toMarketCode produces; a code such as
     * "21" from TSE_1ST or "0" from ALL returns null.
     */
    public static SearchMarketType toSearchMarketType(String code) {
        if (code == null) {
            return null;
        }

        switch (code) {
            case "1": return SearchMarketType.TSE;
            case "3": return SearchMarketType.NSE;
            case "4": return SearchMarketType.JNX;
            case "6": return SearchMarketType.FSE;
            case "8": return SearchMarketType.SSE;
        }

        return null;
    }

    public static String toConditionCode(StockAlertTriggerConditionType type) {
        String code = "";

        if (type == null) {
            return code;
        }

        // An unlisted constant leaves the code empty, the same result as null input.
        switch (type) {
            case EQUAL: code = "0"; break;
            case EQUAL_OR_OVER: code = "1"; break;
            case EQUAL_OR_UNDER: code = "-1"; break;
            case OVER: code = "2"; break;
            case UNDER: code = "-2"; break;
        }

        return code;
    }

    public static String toStatusCode(StockAlertTriggerStatusType type) {
        String code = "";

        if (type == null) {
            return code;
        }

        switch (type) {
            case ENABLED: code = "1"; break;
            case TRIGGERED: code = "2"; break;
            case DISABLED: code = "0"; break;
        }

        return code;
    }

    public static String toTriggerTypeCode(StockAlertTriggerType type) {
        String code = "";

        if (type == null) {
            return code;
        }

        switch (type) {
            case STOCK_PRICE: code = "1"; break;
            case UP_DOWN_RATIO: code = "2"; break;
            case VOLUME: code = "3"; break;
            case SPECIAL_QUOTE_BUY: code = "4"; break;
            case SPECIAL_QUOTE_SELL: code = "5"; break;
            case STOP_HIGH: code = "6"; break;
            case STOP_LOW: code = "7"; break;
        }

        return code;
    }

    public static String toSymbolTypeCode(Symbol symbol) {
        String code = "";

        // A null symbol and a symbol without a type both give an empty string.
        SymbolType type = symbol != null ? symbol.getSymbolType() : null;
        if (type == null) {
            return code;
        }

        switch (type) {
            case STOCK: code = "1"; break;
            case FUTURE: code = "2"; break;
            case OPTION: code = "3"; break;
            case MARKET_INDEX: code = "9"; break;
        }

        return code;
    }

    public static String toTimeString(Date time) {
        return DateFormats.format(time, "HHmmss");
    }
}
