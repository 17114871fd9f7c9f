/*
 * One stored indicator parameter, keyed by bar type, indicator type and parameter name.
 * ChartSetting.getTechnicalSettingValue reads only getValue from the record that the technical
 * store finds. The default value is carried alongside it but is not read by that lookup.
 */
package jp.co.alravel.pharos.models;

import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * テクニカル指標のパラメータ1件(足種・指標・パラメータ名ごとの値)です。
 */
public class TechnicalSetting {
    private AbstractTimeDataset.Interval barType;
    private IndicatorType indicatorType;
    private String parameterName;
    /**
     * The value that is in effect, and the one the chart reads.
     */
    private int value;
    /**
     * Kept alongside value; nothing shown here copies it into value.
     */
    private int defaultValue;

    public AbstractTimeDataset.Interval getBarType() { return barType; }

    public void setBarType(AbstractTimeDataset.Interval barType) { this.barType = barType; }

    public IndicatorType getIndicatorType() { return indicatorType; }

    public void setIndicatorType(IndicatorType indicatorType) { this.indicatorType = indicatorType; }

    public String getParameterName() { return parameterName; }

    public void setParameterName(String parameterName) { this.parameterName = parameterName; }

    public int getValue() { return value; }

    public void setValue(int value) { this.value = value; }

    public int getDefaultValue() { return defaultValue; }

    public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
}
