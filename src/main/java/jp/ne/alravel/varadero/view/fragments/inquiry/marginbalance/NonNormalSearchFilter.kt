/*
 * Reactive predicate that passes only search conditions whose display type is not NORMAL.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryDisplayType
import simplex.laguna.core.rx.RxOptional

object NonNormalSearchFilter : Function<RxOptional<MarginBalanceSummarySearchCondition>, Boolean> {
    /**
     * An empty optional gives false, so having no condition at all is treated the same as NORMAL.
     */
    override fun apply(it: RxOptional<MarginBalanceSummarySearchCondition>): Boolean =
            it.value?.let { value -> value.searchOption != MarginBalanceSummaryDisplayType.NORMAL } ?: false
}
