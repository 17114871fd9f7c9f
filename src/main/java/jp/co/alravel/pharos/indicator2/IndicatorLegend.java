/*
 * Holds what one legend shows: an indicator name and two parallel lists, where the colour and the
 * line name at the same index describe one line. Callers add a colour and a name together so the
 * two lists stay aligned by index.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

/**
 * インジケータースペックモデル
 */
public class IndicatorLegend {

    /** インジケーター名 */
    private String indicatorName;

    /** 色 */
    private List<Integer> colors = new ArrayList<Integer>();
    /** 線名 */
    private List<String> lineNames = new ArrayList<String>();

    /**
     * 色を追加する
     * 
     * @param color
     */
    public void addColor(int color) {
        colors.add(color);
    }

    /**
     * 線名を追加します
     * 
     * @param lineName
     */
    public void addLineName(String lineName) {
        lineNames.add(lineName);
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<Integer> getColors() {
        return colors;
    }

    /**
     * Same index as getColors for the matching line.
     */
    public List<String> getLineNames() {
        return lineNames;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }
}
