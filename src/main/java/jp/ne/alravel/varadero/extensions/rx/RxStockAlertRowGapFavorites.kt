package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.extensions.triggerDatetime
import jp.ne.alravel.varadero.models.extensions.triggerStatusType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.utils.DateFormatType

// Texts of an alert row in the alert select list.

/** When the alert fired (date and time), or empty while it has not fired. */
fun Observable<RxOptional<StockAlert>>.expiryDuration(context: Context): Observable<String> =
    triggerDatetime().dateFormat(DateFormatType.YYYYMMDDHHMM, context, defaultString = "")

/** The alert's status (enabled, disabled, triggered), or empty without one. */
fun Observable<RxOptional<StockAlert>>.additionalName(context: Context): Observable<String> =
    triggerStatusType().enumFormat(context).mapDefault("")
