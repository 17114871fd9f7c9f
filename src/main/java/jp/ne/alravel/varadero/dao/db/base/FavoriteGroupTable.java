/*
 * Describes the favorite group table, with a group id, a name and a sort order, as a table name
 * and three static Column objects exposed by one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * お気に入りグループテーブル
 */
public final class FavoriteGroupTable {

    public static final FavoriteGroupTable instance = new FavoriteGroupTable();

    private static final String tableName = "FavoriteGroup";
    /**
     * The symbol favorites table uses the same column name, but nothing here links the two tables.
     */
    private static final Column groupIdColumn = new Column("groupId");
    private static final Column nameColumn = new Column("name");
    private static final Column sortOrderColumn = new Column("sortOrder");


    private FavoriteGroupTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getGroupIdColumn() {
        return groupIdColumn;
    }

    public final Column getNameColumn() {
        return nameColumn;
    }

    public final Column getSortOrderColumn() {
        return sortOrderColumn;
    }

}
