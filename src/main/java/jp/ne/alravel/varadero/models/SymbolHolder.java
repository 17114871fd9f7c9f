package jp.ne.alravel.varadero.models;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 銘柄を保持するクラスに実装します。
 *
 * @param <T> 銘柄の型。
 */
public interface SymbolHolder<T extends Symbol> extends Quote2 {

    /**
     * 銘柄を提供します。
     *
     * @return 銘柄。
     */
    @Nullable
    T getSymbol();

    /**
     * 銘柄を設定します。
     *
     * @param symbol 銘柄。
     */
    void setSymbol(@Nullable T symbol);

    /**
     * {@link SymbolHolder} で保持されている銘柄を抽象化した型で提供します。
     *
     * @return 保持する銘柄。
     */
    @Override
    @Nullable
    Symbol getAbstractedSymbol();

    /**
     * 抽象化した銘柄の取得と設定の既定の実装を提供します。
     */
    final class SymbolHolderAccessor {

        /**
         * Returns the held symbol typed as Symbol. getSymbol is nullable, so this returns null
         * when none is set.
         */
        @Nullable
        public static <T extends Symbol> Symbol symbolOf(@NotNull final SymbolHolder<T> icon) {
            return icon.getSymbol();
        }

        /**
         * The instanceof test fails only for null, so a null argument clears the symbol.
         */
        public static <T extends Symbol> void assignSymbol(@NotNull final SymbolHolder<T> icon, @Nullable final Symbol symbol) {
            icon.setSymbol((T) (symbol instanceof Symbol ? symbol : null));
        }
    }
}
