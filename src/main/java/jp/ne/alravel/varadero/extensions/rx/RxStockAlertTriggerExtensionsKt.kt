/*
 * Maps an optional alert trigger status to icon text through StockAlertTriggerIconMapper, and
 * toIconText is an alias of icon.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import simplex.laguna.core.rx.RxOptional

fun Observable<RxOptional<StockAlertTriggerStatusType>>.icon(
) : Observable<String> {
    return this.map(StockAlertTriggerIconMapper)
}

fun Observable<RxOptional<StockAlertTriggerStatusType>>.toIconText() = icon()
