/*
 * Describes the favorite market index table as a name plus six static Column objects returned by
 * one shared instance. Columns identify a symbol by type, code and exchange code, and also hold a
 * visibility value. Two separate sort-order columns keep the current position apart from the
 * initial one, so resetting the order has a stored value to go back to.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * お気に入り(指数銘柄)テーブル
 */
public final class FavoriteMarketIndexTable {

    /**
     * Created before every static Column below; the empty constructor keeps this initialization
     * order from exposing a null column.
     */
    public static final FavoriteMarketIndexTable instance = new FavoriteMarketIndexTable();

    private static final String tableName = "FavoriteMarketIndex";
    private static final Column symbolTypeColumn = new Column("symbolType");
    private static final Column codeColumn = new Column("code");
    private static final Column exchangeCodeColumn = new Column("exchangeCode");

    // 市場指数並び順
    private static final Column sortOrderColumn = new Column("sortOrder");

    // 初期の市場指数並び順
    private static final Column initialSortOrderColumn = new Column("initialSortOrder");

    /**
     * Only the name is fixed here; the type and the allowed values of this column are not set in
     * this class.
     */
    private static final Column visibleColumn = new Column("visible");


    private FavoriteMarketIndexTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getSymbolTypeColumn() {
        return symbolTypeColumn;
    }

    public final Column getCodeColumn() {
        return codeColumn;
    }

    public final Column getExchangeCodeColumn() {
        return exchangeCodeColumn;
    }

    public final Column getSortOrderColumn() {
        return sortOrderColumn;
    }

    public final Column getInitialSortOrderColumn() {
        return initialSortOrderColumn;
    }

    public final Column getVisibleColumn() {
        return visibleColumn;
    }

}
