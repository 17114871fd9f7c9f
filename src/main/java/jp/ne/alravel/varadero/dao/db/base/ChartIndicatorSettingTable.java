/*
 * Describes the chart indicator table by its name and four Column objects. All of them are static
 * and created once, so each getter call through the shared instance returns the same objects.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * チャートインデックス選択状態マスタ
 */
public final class ChartIndicatorSettingTable {

    /**
     * The sole instance, created before the static columns below are assigned. The constructor
     * must not touch those columns, or it would read null.
     */
    public static final ChartIndicatorSettingTable instance = new ChartIndicatorSettingTable();

    private static final String tableName = "ChartIndicatorSetting";
    private static final Column chartModeColumn = new Column("chartMode");
    private static final Column isMainColumn = new Column("isMain");
    private static final Column sortOrderColumn = new Column("sortOrder");
    private static final Column indicatorColumn = new Column("indicator");


    private ChartIndicatorSettingTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getChartModeColumn() {
        return chartModeColumn;
    }

    public final Column getIsMainColumn() {
        return isMainColumn;
    }

    public final Column getSortOrderColumn() {
        return sortOrderColumn;
    }

    public final Column getIndicatorColumn() {
        return indicatorColumn;
    }

}
