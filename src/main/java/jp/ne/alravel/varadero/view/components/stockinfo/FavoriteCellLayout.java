/*
 * Computes one fixed cell size for favourite cells from the shared cell padding, exposed through a
 * singleton.
 */
package jp.ne.alravel.varadero.view.components.stockinfo;

import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteCellStyle;

/**
 * お気に入りセル用のレイアウト
 */
public final class FavoriteCellLayout {

    public static final FavoriteCellLayout instance = new FavoriteCellLayout();

    /**
     * Padding counts twice, once per side; a padding of 8 gives 8 * 2 + 64 = 80.
     */
    private static final float cellSize =
            FavoriteCellStyle.INSTANCE.getCellPadding() * 2 + 64.0F;

    /**
     * The private constructor leaves `instance` as the only object.
     */
    private FavoriteCellLayout() {
    }

    public final float getCellSize() {
        return cellSize;
    }
}
