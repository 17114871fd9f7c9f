/*
 * Describes the industry table, with a code, a name, a market index code, a data index and a sort
 * order, as a table name and five static Column objects exposed through one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 業種マスタ
 */
public final class IndustryTable {

    /**
     * Built before the static columns below, so the constructor must not touch them.
     */
    public static final IndustryTable instance = new IndustryTable();

    private static final String tableName = "Industry";
    private static final Column codeColumn = new Column("code");
    private static final Column nameColumn = new Column("name");
    /**
     * The name matches the market index code column in concept, but no constraint between the
     * tables is expressed here.
     */
    private static final Column marketIndexCodeColumn = new Column("marketIndexCode");
    private static final Column dataIndexColumn = new Column("dataIndex");
    private static final Column sortOrderColumn = new Column("sortOrder");


    private IndustryTable() {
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

    public final Column getMarketIndexCodeColumn() {
        return marketIndexCodeColumn;
    }

    public final Column getDataIndexColumn() {
        return dataIndexColumn;
    }

    public final Column getSortOrderColumn() {
        return sortOrderColumn;
    }

}
