/*
 * Describes the market index table as a name plus six static Column objects reached through one
 * shared instance. The columns hold a code, an exchange code, a name, a security code, a display
 * digit count and a country code. The country code column shares its name with nothing in the
 * country table itself, which calls its own column code.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 市場指数マスタ
 */
public final class MarketIndexTable {

    /**
     * The only instance, constructed before its static columns are set, so the constructor must
     * not read them.
     */
    public static final MarketIndexTable instance = new MarketIndexTable();

    private static final String tableName = "MarketIndex";
    private static final Column codeColumn = new Column("code");
    private static final Column exchangeCodeColumn = new Column("exchangeCode");
    private static final Column nameColumn = new Column("name");
    private static final Column securityCodeColumn = new Column("securityCode");
    private static final Column displayDigitColumn = new Column("displayDigit");
    private static final Column countryCodeColumn = new Column("countryCode");


    private MarketIndexTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getCodeColumn() {
        return codeColumn;
    }

    public final Column getExchangeCodeColumn() {
        return exchangeCodeColumn;
    }

    public final Column getNameColumn() {
        return nameColumn;
    }

    public final Column getSecurityCodeColumn() {
        return securityCodeColumn;
    }

    public final Column getDisplayDigitColumn() {
        return displayDigitColumn;
    }

    public final Column getCountryCodeColumn() {
        return countryCodeColumn;
    }

}
