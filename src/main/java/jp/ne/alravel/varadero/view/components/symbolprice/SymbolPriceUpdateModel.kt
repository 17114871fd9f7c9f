/*
 * Turns a symbol's PriceState stream into blink decisions and an up/down status, and binds the
 * blinks to TextViews. Each filter lets a state through only when isChanged accepts it for one
 * field: ask, bid or last. Each field has its own notified key. The bind functions subscribe, run
 * the blink with the previous and current values, and pass a callback that marks that key on the
 * emitted state. Once marked, isChanged rejects the same state for that key. The caller owns the
 * returned Disposable.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.models.FxPrice
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.extensions.blinkValueUpDownText
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * 推移を見て、インジゲータを点灯すべきかどうかを判断する（ask）。
 */
fun Observable<RxOptional<PriceState>>.priceAskBlink(): Observable<PriceState> =
  unwrap()
    .filter {
      // Ask is compared only when both prices are FxPrice. Any other pair yields false, so nothing
      // blinks.
      it.isChanged(key = "ask") { before, after ->
        (before as? FxPrice)?.let { beforeFx ->
          (after as? FxPrice)?.let { afterFx -> beforeFx.ask != afterFx.ask }
        } ?: false
      }
    }

/**
 * 推移を見て、インジゲータを点灯すべきかどうかを判断する（bid）。
 */
fun Observable<RxOptional<PriceState>>.priceBidBlink(): Observable<PriceState> =
  unwrap()
    .filter {
      // The "bid" key is separate from "ask", so the two fields blink and are marked on their own
      // in the same state.
      it.isChanged(key = "bid") { before, after ->
        (before as? FxPrice)?.let { beforeFx ->
          (after as? FxPrice)?.let { afterFx -> beforeFx.bid != afterFx.bid }
        } ?: false
      }
    }

/**
 * 推移を見て、インジゲータを点灯すべきかどうかを判断する（last）。
 */
fun Observable<RxOptional<PriceState>>.priceLastBlink(): Observable<PriceState> =
  unwrap()
    .filter {
      // No key is given, so last uses the "default" key that bindPriceLastBlink marks.
      it.isChanged { before, after ->
        before.last != after.last
      }
    }

/**
 * 値の変動ステータスを流す。
 */
fun Observable<RxOptional<PriceState>>.status(): Observable<RxOptional<PriceStatus>> {
  // A missing state yields null rather than a status. Otherwise the status comes from comparing
  // the previous and current last prices.
  return mapOptional { it?.getPriceStatus() }
}

/**
 * TextView の点灯処理（ask）。
 */
fun Observable<RxOptional<PriceState>>.bindPriceAskBlink(
    textView: TextView,
    color: Int = textView.context.getColorFromTheme(R.attr.lg_color_text),
    duration: Long = 600
): Disposable =
    priceAskBlink().subscribe {
        // Colors are read from the current theme on each emission. The ask values are null unless
        // the price is an FxPrice.
        textView.blinkValueUpDownText(
          color,
          textView.context.getColorFromTheme(R.attr.lg_color_blink_up),
          textView.context.getColorFromTheme(R.attr.lg_color_blink_down),
          (it.previousPrice as? FxPrice)?.ask,
          (it.currentPrice as? FxPrice)?.ask,
          duration
        ) { it.markNotified("ask") }
      }

/**
 * TextView の点灯処理（bid）。
 */
fun Observable<RxOptional<PriceState>>.bindPriceBidBlink(
    textView: TextView,
    color: Int = textView.context.getColorFromTheme(R.attr.lg_color_text),
    duration: Long = 600
): Disposable =
    priceBidBlink().subscribe {
        // The callback marks "bid" on the emitted state, the same key that priceBidBlink checked.
        textView.blinkValueUpDownText(
          color,
          textView.context.getColorFromTheme(R.attr.lg_color_blink_up),
          textView.context.getColorFromTheme(R.attr.lg_color_blink_down),
          (it.previousPrice as? FxPrice)?.bid,
          (it.currentPrice as? FxPrice)?.bid,
          duration
        ) { it.markNotified("bid") }
      }

/**
 * TextView の点灯処理（last）。
 */
fun Observable<RxOptional<PriceState>>.bindPriceLastBlink(
    textView: TextView,
    color: Int = textView.context.getColorFromTheme(R.attr.lg_color_text),
    duration: Long = 600
): Disposable =
  priceLastBlink().subscribe {
    // The callback marks the default key, which priceLastBlink checks by calling isChanged with no
    // key.
    textView.blinkValueUpDownText(
      color,
      textView.context.getColorFromTheme(R.attr.lg_color_blink_up),
      textView.context.getColorFromTheme(R.attr.lg_color_blink_down),
      it.previousPrice?.last,
      it.currentPrice?.last,
      duration
    ) { it.markNotified() }
  }

/** Blinks [textView] when the last price changes (see [bindPriceLastBlink]). */
fun Observable<RxOptional<PriceState>>.bindPriceUpdateHighlight(textView: TextView, color: Int): Disposable =
    bindPriceLastBlink(textView, color)

/** Blinks [textView] when the bid of an exchange rate changes, the price the home screen shows (see [bindPriceBidBlink]). */
fun Observable<RxOptional<PriceState>>.bindFxPriceUpdateHighlight(textView: TextView, color: Int): Disposable =
    bindPriceBidBlink(textView, color)

/** The up/down status of the latest price change (see [status]). */
fun Observable<RxOptional<PriceState>>.toPriceChange(): Observable<RxOptional<PriceStatus>> = status()
