/*
 * Fixed layout constants for margin-balance items: a base size of 40 and a scale range from 1.0 to
 * 1.3.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance;

/**
 * 信用残画面のレイアウト用クラス
 */
public final class MarginBalanceItemLayout {
    /**
     * All values are static constants, so every getter returns the same numbers through this sole
     * instance.
     */
    public static final MarginBalanceItemLayout instance = new MarginBalanceItemLayout();

    private static final float baseSize = 40.0f;

    private static final float minScale = 1.0f;
    /**
     * The default scale equals the minimum, so the item can only grow, up to 1.3.
     */
    private static final float scale = 1.0f;
    private static final float maxScale = 1.3f;

    private MarginBalanceItemLayout() {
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
