/*
 * Describes the chart parameter table, with columns for a parameter name and its min, max and
 * step, as a table name plus static Column objects exposed through one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * チャートインデックスパラメータマスタ
 */
public final class ChartParameterSettingTable {

    /**
     * The private constructor makes this the only instance. Every getter reads static state, so
     * the instance carries no data of its own.
     */
    public static final ChartParameterSettingTable instance = new ChartParameterSettingTable();

    private static final String tableName = "ChartParameterSetting";
    private static final Column parameterNameColumn = new Column("parameterName");
    private static final Column minColumn = new Column("min");
    private static final Column maxColumn = new Column("max");
    private static final Column stepColumn = new Column("step");


    private ChartParameterSettingTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getParameterNameColumn() {
        return parameterNameColumn;
    }

    public final Column getMinColumn() {
        return minColumn;
    }

    public final Column getMaxColumn() {
        return maxColumn;
    }

    public final Column getStepColumn() {
        return stepColumn;
    }

}
