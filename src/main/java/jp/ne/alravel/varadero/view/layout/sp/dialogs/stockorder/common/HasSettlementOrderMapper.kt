/*
 * Rx mapper that turns an optional response into a flag, yielding false when the optional is empty
 * or hasSettlementOrder has no value.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.dto.ITH05Response
import simplex.laguna.core.rx.RxOptional

internal object HasSettlementOrderMapper : Function<RxOptional<ITH05Response>, Boolean> {
    override fun apply(it: RxOptional<ITH05Response>): Boolean = it.value?.hasSettlementOrder ?: false
}
