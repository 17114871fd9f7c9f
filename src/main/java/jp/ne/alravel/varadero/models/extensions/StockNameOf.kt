/*
 * Same as the name property, taking the stock stream as an argument.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional

fun getName(stock: Observable<RxOptional<Stock>>) = stock.name
