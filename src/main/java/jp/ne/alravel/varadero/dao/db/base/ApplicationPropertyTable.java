/*
 * Describes a key/value table: its name and two Column objects, created once at class load and
 * returned unchanged by the getters of one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * アプリケーション共用値マスタ
 */
public final class ApplicationPropertyTable {

    /**
     * Built before the Column fields below are set, which is harmless only because the constructor
     * reads none of them.
     */
    public static final ApplicationPropertyTable instance = new ApplicationPropertyTable();

    private static final String tableName = "ApplicationProperty";
    private static final Column keyColumn = new Column("key");
    private static final Column valueColumn = new Column("value");


    private ApplicationPropertyTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getKeyColumn() {
        return keyColumn;
    }

    public final Column getValueColumn() {
        return valueColumn;
    }

}
