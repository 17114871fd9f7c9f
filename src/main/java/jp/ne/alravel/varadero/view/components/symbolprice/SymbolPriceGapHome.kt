package jp.ne.alravel.varadero.view.components.symbolprice

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.enums.PriceStatus
import simplex.laguna.core.rx.RxOptional

/** Blinks [textView] when the last price changes (see [bindPriceLastBlink]). */
fun Observable<RxOptional<PriceState>>.bindPriceUpdateHighlight(textView: TextView, color: Int): Disposable =
    bindPriceLastBlink(textView, color)

/** Blinks [textView] when the bid of an exchange rate changes, the price the home screen shows (see [bindPriceBidBlink]). */
fun Observable<RxOptional<PriceState>>.bindFxPriceUpdateHighlight(textView: TextView, color: Int): Disposable =
    bindPriceBidBlink(textView, color)

/** The up/down status of the latest price change (see [status]). */
fun Observable<RxOptional<PriceState>>.toPriceChange(): Observable<RxOptional<PriceStatus>> = status()
