/*
 * Describes the drawn-line table as a name plus five Column objects built once at class load. The
 * getters of the one shared instance return those same objects on every call.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 描画中ラインテーブル
 */
public final class DrawLineTable {

    public static final DrawLineTable instance = new DrawLineTable();

    private static final String tableName = "DrawLine";
    /**
     * The symbolType, code and exchangeCode names match those in the favorite tables, but these
     * are separate Column objects, and no link between the tables is expressed here.
     */
    private static final Column symbolTypeColumn = new Column("symbolType");
    private static final Column codeColumn = new Column("code");
    private static final Column exchangeCodeColumn = new Column("exchangeCode");
    private static final Column intervalTypeColumn = new Column("intervalType");
    private static final Column drawLineColumn = new Column("drawLine");


    private DrawLineTable() {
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

    public final Column getIntervalTypeColumn() {
        return intervalTypeColumn;
    }

    public final Column getDrawLineColumn() {
        return drawLineColumn;
    }

}
