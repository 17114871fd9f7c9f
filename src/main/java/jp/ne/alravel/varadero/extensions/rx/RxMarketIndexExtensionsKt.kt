/*
 * Maps each emitted optional market index to a date format and its string resource through
 * DateFormatSelector.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.MarketIndex
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.utils.DateFormatType

fun Observable<RxOptional<MarketIndex>>.dateFormat(): Observable<Pair<DateFormatType, Int>> {
    return this.map(DateFormatSelector)
}
