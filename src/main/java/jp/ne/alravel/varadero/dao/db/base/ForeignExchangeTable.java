/*
 * Describes the foreign exchange table, with a code, an exchange code, a name and a quote digit
 * count, as a table name plus four Column objects created once and reached through one shared
 * instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 為替市場マスタ
 */
public final class ForeignExchangeTable {

    /**
     * The sole instance; the private constructor blocks others, and because every field is static,
     * any second instance would only share the same objects.
     */
    public static final ForeignExchangeTable instance = new ForeignExchangeTable();

    private static final String tableName = "ForeignExchange";
    private static final Column codeColumn = new Column("code");
    private static final Column exchangeCodeColumn = new Column("exchangeCode");
    private static final Column nameColumn = new Column("name");
    private static final Column quoteDigitColumn = new Column("quoteDigit");


    private ForeignExchangeTable() {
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

    public final Column getQuoteDigitColumn() {
        return quoteDigitColumn;
    }

}
