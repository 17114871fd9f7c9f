/*
 * Holds one chart's display settings as public mutable fields that also have bean accessors, plus
 * two static stores shared by every instance. get() returns the stored setting, or a new default
 * object when no chart store is set. getTechnicalSettingValue reads one indicator parameter for
 * this instance's current barType from the technical store. deepClone gives an independent copy
 * for editing. Both setDao methods must run before get() or the parameter lookups if those are to
 * read from storage instead of falling back to defaults and 0.
 */
package jp.co.alravel.pharos.models;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.enums.BarPresentationType;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.store.ChartSettingStore;
import jp.co.alravel.pharos.store.TechnicalSettingStore;

import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * チャートの表示設定(足の表示方法、表示する指標、スライダー・データウィンドウの表示、桁数)です。<br>
 * 設定は {@link #setChartSettingDao} で与えた保存先から {@link #get} で読み込み、
 * 指標のパラメータは {@link #setTechnicalSettingDao} で与えた保存先から足種ごとに読みます。
 */
public class ChartSetting {

    /**
     * Static, so one store serves all instances; it stays null until setChartSettingDao runs.
     */
    private static ChartSettingStore chartSettingDao;
    /**
     * While this is null, getTechnicalSettingValue returns 0 for every indicator and key.
     */
    private static TechnicalSettingStore technicalSettingDao;

    public BarPresentationType barPresentationType = BarPresentationType.CANDLE;
    /**
     * Besides choosing the bar interval, barType is the first lookup key in
     * getTechnicalSettingValue, so changing it changes every indicator parameter read afterwards.
     */
    public AbstractTimeDataset.Interval barType = AbstractTimeDataset.Interval.DAY;
    public boolean showHSlider;
    public boolean showVSlider;
    public boolean showDataWindow;
    public boolean showAllTechData;
    public boolean fixYAxis;
    public boolean sliderSnapValue;
    /**
     * Both lists start empty, not null; the list setters store the caller's list as given, so it
     * can later be null or shared with the caller.
     */
    public List<IndicatorType> mainIndicatorTypeList = new ArrayList<>();
    public List<IndicatorType> subIndicatorTypeList = new ArrayList<>();
    /** Whether the plots show the legend of their indicators. */
    public boolean showLabel = true;
    /**
     * These four paddings have getters but no setters here; they change only by direct field
     * writes and start at 0.
     */
    public float mainLabelLeftPadding;
    public float subLabelLeftPadding;
    public float mainLabelTopPadding;
    public float subLabelTopPadding;
    /** Decimal places of prices. */
    public int displayDigit;
    /** Decimal places of quantities (volume). */
    public int quantityDigit;

    public static void setChartSettingDao(ChartSettingStore dao) {
        chartSettingDao = dao;
    }

    public static void setTechnicalSettingDao(TechnicalSettingStore dao) {
        technicalSettingDao = dao;
    }

    /**
     * The setting loaded from the store, or defaults when no store is set.
     */
    public static ChartSetting get() {
        // Without a store each call returns a fresh default object (CANDLE, DAY, label shown,
        // everything else false or 0), so edits to one result do not reach the next call.
        return chartSettingDao != null ? chartSettingDao.load() : new ChartSetting();
    }

    /**
     * The value of one indicator parameter for the current bar type; 0 when no technical store is
     * set.
     */
    public int getTechnicalSettingValue(IndicatorType indicatorType, String key) {
        // Checked before find so a missing store gives 0 instead of a NullPointerException.
        if (technicalSettingDao == null) return 0;
        TechnicalSetting setting = technicalSettingDao.find(barType, indicatorType, key);
        // A store with no row for this barType, indicator and key also yields 0. With barType DAY,
        // a value saved only under another interval is not found.
        return setting == null ? 0 : setting.getValue();
    }

    /** A copy whose lists are copies too. */
    public ChartSetting deepClone() {
        // The copy starts from defaults and then every field is overwritten; a field added to the
        // class must also be copied here, or the copy keeps its default.
        ChartSetting copy = new ChartSetting();
        copy.barPresentationType = barPresentationType;
        copy.barType = barType;
        copy.showHSlider = showHSlider;
        copy.showVSlider = showVSlider;
        copy.showDataWindow = showDataWindow;
        copy.showAllTechData = showAllTechData;
        copy.fixYAxis = fixYAxis;
        copy.sliderSnapValue = sliderSnapValue;
        // New lists mean adding or removing indicators on the copy leaves the original alone,
        // though the IndicatorType elements are shared; a null list here would throw a
        // NullPointerException.
        copy.mainIndicatorTypeList = new ArrayList<>(mainIndicatorTypeList);
        copy.subIndicatorTypeList = new ArrayList<>(subIndicatorTypeList);
        copy.mainLabelLeftPadding = mainLabelLeftPadding;
        copy.subLabelLeftPadding = subLabelLeftPadding;
        copy.showLabel = showLabel;
        copy.mainLabelTopPadding = mainLabelTopPadding;
        copy.subLabelTopPadding = subLabelTopPadding;
        copy.displayDigit = displayDigit;
        copy.quantityDigit = quantityDigit;
        return copy;
    }

    public BarPresentationType getBarPresentationType() { return barPresentationType; }

    public void setBarPresentationType(BarPresentationType value) { barPresentationType = value; }

    public AbstractTimeDataset.Interval getBarType() { return barType; }

    public void setBarType(AbstractTimeDataset.Interval value) { barType = value; }

    public boolean isShowHSlider() { return showHSlider; }

    public void setShowHSlider(boolean value) { showHSlider = value; }

    public boolean isShowVSlider() { return showVSlider; }

    public void setShowVSlider(boolean value) { showVSlider = value; }

    public boolean isShowDataWindow() { return showDataWindow; }

    public void setShowDataWindow(boolean value) { showDataWindow = value; }

    public boolean isShowAllTechData() { return showAllTechData; }

    public void setShowAllTechData(boolean value) { showAllTechData = value; }

    public boolean isFixYAxis() { return fixYAxis; }

    public void setFixYAxis(boolean value) { fixYAxis = value; }

    public boolean isSliderSnapValue() { return sliderSnapValue; }

    public void setSliderSnapValue(boolean value) { sliderSnapValue = value; }

    /**
     * Returns the live list, so changes made through it alter this setting directly.
     */
    public List<IndicatorType> getMainIndicatorTypeList() { return mainIndicatorTypeList; }

    public void setMainIndicatorTypeList(List<IndicatorType> value) { mainIndicatorTypeList = value; }

    /** Shows only the given main indicator. */
    public void setMainIndicatorType(IndicatorType value) { mainIndicatorTypeList = new java.util.ArrayList<>(java.util.Collections.singletonList(value)); }

    public List<IndicatorType> getSubIndicatorTypeList() { return subIndicatorTypeList; }

    public void setSubIndicatorTypeList(List<IndicatorType> value) { subIndicatorTypeList = value; }

    public boolean isShowLabel() { return showLabel; }

    public void setShowLabel(boolean value) { showLabel = value; }

    public float getMainLabelTopPadding() { return mainLabelTopPadding; }

    public float getSubLabelTopPadding() { return subLabelTopPadding; }

    public float getMainLabelLeftPadding() { return mainLabelLeftPadding; }

    public float getSubLabelLeftPadding() { return subLabelLeftPadding; }

    public int getDisplayDigit() { return displayDigit; }

    public void setDisplayDigit(int value) { displayDigit = value; }

    public int getQuantityDigit() { return quantityDigit; }

    public void setQuantityDigit(int value) { quantityDigit = value; }
}
