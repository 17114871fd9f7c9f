/*
 * Contract for the vertical crosshair slider: moving its line, showing and hiding it together with
 * the data window, putting the candle at the line into the data window, and restoring a saved
 * position.
 */
package jp.co.alravel.pharos.object;

import simplex.macaron.chart.data.Candle;

import jp.co.alravel.pharos.ChartManager;

public interface VerticalSlider {
    void setChart(ChartManager chartManager);

    void moveTo(float x, boolean updateDataWindow);

    void updateDataWindow();

    void restorePosition();

    float getLinePosition();

    boolean isVisible();

    void showSlider();

    void setSliderVisible(boolean visible);

    /**
     * DataWindowのVisibilityを設定する
     *
     * @param visible Visibility
     */
    void setDataWindowVisible(boolean visible);

    /**
     * スライダー、DataWindowを非表示にする。
     */
    void hideSlider();

    /**
     * DataWindowに現在位置のOHLCデータを設定する。
     */
    void commitSelection();

    void hideDataWindow();

    /**
     * The listener receives the candle at the line, or null when none is found.
     */
    void setOnVerticalSliderSlideListener(OnSlideListener listener);

    interface OnSlideListener {
        /**
         * スライダー移動時に発火する。
         *
         * @param model Candle || null
         */
        void onSlide(Candle model);
    }
}
