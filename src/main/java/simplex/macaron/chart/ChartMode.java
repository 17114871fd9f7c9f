package simplex.macaron.chart;

/**
 * チャートの操作モードです。
 */
public enum ChartMode {
    /** 通常表示(スクロール・拡大縮小) */
    NORMAL,
    /** 描画線の編集 */
    EDIT
}
