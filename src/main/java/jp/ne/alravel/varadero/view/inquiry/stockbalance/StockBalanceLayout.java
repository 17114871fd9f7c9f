/*
 * Fixed layout constants for the stock-balance screen: a base size of 40 and a scale range from
 * 0.8 to 1.2.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance;

/**
 * 現物残画面のレイアウト用クラス
 */
public final class StockBalanceLayout {

    /**
     * All values are static constants, so every getter returns the same numbers through this sole
     * instance.
     */
    public static final StockBalanceLayout instance = new StockBalanceLayout();

    private static final float baseSize = 40.0f;

    private static final float minScale = 0.8f;
    /**
     * The default scale of 1.0 sits midway, leaving 0.2 to shrink or grow.
     */
    private static final float scale = 1.0f;
    private static final float maxScale = 1.2f;

    private StockBalanceLayout() {
    }

    public final float getMinScale() {
        return minScale;
    }

    public final float getMaxScale() {
        return maxScale;
    }

    public final float getScale() {
        return scale;
    }

    public final float getBaseSize() {
        return baseSize;
    }
}
