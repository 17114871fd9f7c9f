/*
 * Describes the exchange table, with a code, a name and a short name, as a fixed table name and
 * three Column objects reached through one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 取引所マスタ
 */
public final class ExchangeTable {

    /**
     * The only instance; it is created before the Column fields, so its constructor must not read
     * them.
     */
    public static final ExchangeTable instance = new ExchangeTable();

    private static final String tableName = "Exchange";
    private static final Column codeColumn = new Column("code");
    private static final Column nameColumn = new Column("name");
    private static final Column nameShortColumn = new Column("nameShort");


    private ExchangeTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getCodeColumn() {
        return codeColumn;
    }

    public final Column getNameColumn() {
        return nameColumn;
    }

    public final Column getNameShortColumn() {
        return nameShortColumn;
    }

}
