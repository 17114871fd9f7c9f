/*
 * Describes the URL resource table, with a key and a url, as a fixed name and two Column objects
 * reached through one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * URLテーブル
 */
public final class UrlResourceTable {

    /**
     * Built before the static columns, which its empty constructor never reads.
     */
    public static final UrlResourceTable instance = new UrlResourceTable();

    private static final String tableName = "UrlResource";
    private static final Column keyColumn = new Column("key");
    private static final Column urlColumn = new Column("url");


    private UrlResourceTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getKeyColumn() {
        return keyColumn;
    }

    public final Column getUrlColumn() {
        return urlColumn;
    }

}
