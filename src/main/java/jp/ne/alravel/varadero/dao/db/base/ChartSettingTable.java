/*
 * Describes the chart setting table, whose columns hold an interval type, a parameter name, a
 * value and an initial value. It exposes the table name and four static Column objects through one
 * shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * チャート設定テーブル
 */
public final class ChartSettingTable {

    /**
     * The sole instance, made before the Column fields; the empty constructor must stay free of
     * column access.
     */
    public static final ChartSettingTable instance = new ChartSettingTable();

    private static final String tableName = "ChartSetting";
    private static final Column intervalTypeColumn = new Column("intervalType");
    private static final Column parameterNameColumn = new Column("parameterName");
    private static final Column valueColumn = new Column("value");
    private static final Column initialValueColumn = new Column("initialValue");


    private ChartSettingTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getIntervalTypeColumn() {
        return intervalTypeColumn;
    }

    public final Column getParameterNameColumn() {
        return parameterNameColumn;
    }

    public final Column getValueColumn() {
        return valueColumn;
    }

    public final Column getInitialValueColumn() {
        return initialValueColumn;
    }

}
