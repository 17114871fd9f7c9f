/*
 * Returns the settlement trade type that the response's list lookup gives for index 1, or null
 * when no response is given.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.enums.TradeType

internal object BenefitSecondSettlementTradeTypeMapper : (ITH05Response?) -> TradeType? {
    override fun invoke(response: ITH05Response?): TradeType? = response?.settlementTradeTypeForList(1)
}
