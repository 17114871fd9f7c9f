package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional

// The screens read a stock's code and names under these names; each is the property of the same meaning.
fun Observable<RxOptional<Stock>>.getName() = name

fun Observable<RxOptional<Stock>>.getCode() = code

fun Observable<RxOptional<Stock>>.getNameFull() = nameFull

fun Observable<RxOptional<Stock>>.stockCode() = code

fun Observable<RxOptional<Stock>>.stockName() = name

/**
 * The shortcut to a stock's screens is offered only while the stock is listed.
 */
fun Observable<RxOptional<Stock>>.isShortcutDisabled() = isDelisting

/** The same as [isDelisting]. */
fun Observable<RxOptional<Stock>>.isDelisting() = isDelisting
