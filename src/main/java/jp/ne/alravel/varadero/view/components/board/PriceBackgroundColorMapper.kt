/*
 * Chooses a price-cell background from a pair of flags. A true second flag wins with the
 * reserved-price color; otherwise a false first flag gives the section-header attribute, and
 * anything else gets the price color.
 */
package jp.ne.alravel.varadero.view.components.board

import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import kotlin.Pair

internal class PriceBackgroundColorMapper<T, R> : Function<Pair<Boolean, Boolean>, Int> {

    companion object {
        val mapper = PriceBackgroundColorMapper<Any, Any>()
    }
    override fun apply(it: Pair<Boolean, Boolean>): Int {
        return if (it.second) BoardUI.backgroundColor(BoardUI.BoardEntryPriceType.RESERVED_PRICE, 0)
        else if (!it.first) R.attr.lg_color_background_section_header
        else BoardUI.backgroundColor(BoardUI.BoardEntryPriceType.PRICE, 0)
    }
}
