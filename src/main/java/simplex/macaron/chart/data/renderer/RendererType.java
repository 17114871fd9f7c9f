package simplex.macaron.chart.data.renderer;

/**
 * ローソク系列の描画方式です。
 */
public enum RendererType {
    /** ローソク足 ({@link CandlestickRenderer}) */
    BOX_RENDERER,
    /** バー (OHLC, {@link OhlcRenderer}) */
    BAR_RENDERER,
    /** 終値の折れ線 ({@link LineRenderer}) */
    LINE_RENDERER
}
