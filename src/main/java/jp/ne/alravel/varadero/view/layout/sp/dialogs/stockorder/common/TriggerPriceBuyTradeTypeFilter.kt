/*
 * Predicate telling whether a trade type is a buy type; a null trade type yields null rather than
 * false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isBuyTradeType

internal object TriggerPriceBuyTradeTypeFilter : Function1<TradeType?, Boolean?> {
    override fun invoke(p1: TradeType?) = p1?.isBuyTradeType()
}
