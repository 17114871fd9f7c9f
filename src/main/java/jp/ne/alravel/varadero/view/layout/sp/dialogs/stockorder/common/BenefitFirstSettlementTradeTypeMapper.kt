/*
 * Returns the settlement trade type that the response's list lookup gives for index 0, or null
 * when there is no response.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.enums.TradeType

internal object BenefitFirstSettlementTradeTypeMapper : (ITH05Response?) -> TradeType? {
    override fun invoke(response: ITH05Response?): TradeType? = response?.settlementTradeTypeForList(0)
}
