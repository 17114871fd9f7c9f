/*
 * Describes the market table, with an exchange code, a code, a name and a name suffixed Eng, as a
 * table name and four static Column objects exposed by one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 市場マスタ
 */
public final class MarketTable {

    /**
     * The sole instance, made before the columns below; extending the constructor to use them
     * would see null.
     */
    public static final MarketTable instance = new MarketTable();

    private static final String tableName = "Market";
    private static final Column exchangeCodeColumn = new Column("exchangeCode");
    private static final Column codeColumn = new Column("code");
    private static final Column nameColumn = new Column("name");
    private static final Column nameEngColumn = new Column("nameEng");


    private MarketTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getExchangeCodeColumn() {
        return exchangeCodeColumn;
    }

    public final Column getCodeColumn() {
        return codeColumn;
    }

    public final Column getNameColumn() {
        return nameColumn;
    }

    public final Column getNameEngColumn() {
        return nameEngColumn;
    }

}
