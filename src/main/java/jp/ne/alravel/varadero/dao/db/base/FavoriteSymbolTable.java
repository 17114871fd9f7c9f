/*
 * Describes the favorite symbol table as a name plus five static Column objects, returned
 * unchanged by the getters of one shared instance. Each row is described by a group id, a symbol
 * type, a code and an exchange code, along with a sort order.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * お気に入り銘柄テーブル
 */
public final class FavoriteSymbolTable {

    /**
     * The single instance, made before the column fields are assigned; adding constructor logic
     * that reads them would see null.
     */
    public static final FavoriteSymbolTable instance = new FavoriteSymbolTable();

    private static final String tableName = "FavoriteSymbol";
    /**
     * The same column name appears in the favorite group table; the shared name alone creates no
     * constraint between them.
     */
    private static final Column groupIdColumn = new Column("groupId");
    private static final Column codeColumn = new Column("code");
    private static final Column exchangeCodeColumn = new Column("exchangeCode");
    private static final Column symbolTypeColumn = new Column("symbolType");
    private static final Column sortOrderColumn = new Column("sortOrder");


    private FavoriteSymbolTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getGroupIdColumn() {
        return groupIdColumn;
    }

    public final Column getCodeColumn() {
        return codeColumn;
    }

    public final Column getExchangeCodeColumn() {
        return exchangeCodeColumn;
    }

    public final Column getSymbolTypeColumn() {
        return symbolTypeColumn;
    }

    public final Column getSortOrderColumn() {
        return sortOrderColumn;
    }

}
