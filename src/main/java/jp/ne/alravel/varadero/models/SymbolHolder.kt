package jp.ne.alravel.varadero.models

/**
 * 銘柄を保持するクラスに実装します。
 *
 * @param T 銘柄の型。
 */
interface SymbolHolder<T : Symbol> : SymbolPrice {

    /**
     * 銘柄を提供します。
     *
     * @return 銘柄。
     */
    val symbol: T?

    /**
     * 銘柄を設定します。
     *
     * @param symbol 銘柄。
     */
    fun setSymbol(symbol: Symbol?)

    /**
     * [SymbolHolder] で保持されている銘柄を抽象化した型で提供します。
     *
     * @return 保持する銘柄。
     */
    override val abstractedSymbol: Symbol?
        get() = symbol

    /**
     * 抽象化した銘柄の取得と設定の既定の実装を提供します。
     */
    object SymbolHolderAccessor {

        /**
         * Returns the held symbol typed as Symbol. symbol is nullable, so this returns null
         * when none is set.
         */
        @JvmStatic
        fun <T : Symbol> symbolOf(icon: SymbolHolder<T>): Symbol? = icon.symbol

        /**
         * A null argument clears the symbol.
         */
        @JvmStatic
        fun <T : Symbol> assignSymbol(icon: SymbolHolder<T>, symbol: Symbol?) {
            icon.setSymbol(symbol)
        }
    }
}
