/*
 * Describes the message resource key/value table as a fixed name and two Column objects, returned
 * unchanged through one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * テキストマスタ
 */
public final class MessageResourceTable {

    public static final MessageResourceTable instance = new MessageResourceTable();

    private static final String tableName = "MessageResource";
    /**
     * Same names as the application property columns, but these are separate Column objects.
     */
    private static final Column keyColumn = new Column("key");
    private static final Column valueColumn = new Column("value");


    private MessageResourceTable() {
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
