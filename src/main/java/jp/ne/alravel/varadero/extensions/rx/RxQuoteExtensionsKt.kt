/*
 * Derives price text and price colors for a quote stream. bindPriceColor and priceBackgroundColor
 * both pass theme colors to changeColor, which combines the price's differences from a last value
 * and from a last close into one color per emission. bindPriceColor subscribes that color into a
 * TextView's text color, while priceBackgroundColor returns the stream for the caller to bind. The
 * bind functions return their Disposable, and the caller must dispose it to stop updating the
 * view.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.price
import simplex.laguna.core.extensions.isZero
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.subtract
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.views.lgSignColor

fun Observable<RxOptional<Quote>>.bindPriceColor(
        context: Context,
        to : TextView,
        last: Observable<RxOptional<BigDecimal>>,
        lastClose: Observable<RxOptional<BigDecimal>>
): Disposable {
    // The colors fill plusColor, minusColor, valueEqualsZeroColor, valueNotEqualsZeroColor and
    // emptyColor in that order, with the normal text color used for the last two.
    return this.changeColor(
        last,
        lastClose,
        context.getColorFromTheme(R.attr.lg_color_value_up),
        context.getColorFromTheme(R.attr.lg_color_value_down),
        context.getColorFromTheme(R.attr.lg_color_text_light),
        context.getColorFromTheme(R.attr.lg_color_text),
        context.getColorFromTheme(R.attr.lg_color_text)
    ).subscribe {
        to.applyTextColor(it)
    }

}

fun Observable<RxOptional<Quote>>.bindPrice(
    to: TextView,
    stock: Observable<RxOptional<Stock>>,
    default: String = to.context.getString(R.string.number_format_default)
): Disposable {
    // The price uses a variable number of fraction digits. When no default is given, it is read
    // from number_format_default through the view's own context.
    return this.price().symbolPriceFormat(stock, fractionType = FractionType.VARIABLE, defaultString = default).subscribe(to.text())
}

fun Observable<RxOptional<Quote>>.priceBackgroundColor(
        context: Context,
        last: Observable<RxOptional<BigDecimal>>,
        lastClose: Observable<RxOptional<BigDecimal>>
): Observable<Int> {
    // Every color passed here is clear except valueEqualsZeroColor, which takes the current-quote
    // color.
    return changeColor(
        last,
        lastClose,
        context.getColorFromTheme(R.attr.lg_color_clear),
        context.getColorFromTheme(R.attr.lg_color_clear),
        context.getColorFromTheme(R.attr.lg_color_current_quote),
        context.getColorFromTheme(R.attr.lg_color_clear),
        context.getColorFromTheme(R.attr.lg_color_clear)
    )
}

// When the change from the last value is zero that change decides the color, otherwise the change from the last close does.
fun Observable<RxOptional<Quote>>.changeColor(
        lastValue: Observable<RxOptional<BigDecimal>>,
        lastCloseValue: Observable<RxOptional<BigDecimal>>,
        plusColor: Int,
        minusColor: Int,
        valueEqualsZeroColor: Int,
        valueNotEqualsZeroColor: Int,
        emptyColor: Int
): Observable<Int> {
    // price() is called twice, so this stream is subscribed to separately for each difference.
    // combineLatest emits only after both differences have emitted, and then again whenever either
    // one changes. For example, with price 100, last 100 and last close 98, byLast is 0, so 0 is
    // passed with valueEqualsZeroColor. If last were 99, byLast would be 1, so byLastClose 2 is
    // passed with valueNotEqualsZeroColor.
    return Observables.combineLatest(
            this.price().subtract(lastValue),
            this.price().subtract(lastCloseValue)
    ) { byLast, byLastClose ->
        lgSignColor(
                if (byLast.value?.isZero() == true) byLast.value else byLastClose.value,
                plusColor, minusColor, emptyColor, if (byLast.value?.isZero() == true) valueEqualsZeroColor else valueNotEqualsZeroColor,
                null, null
        )
    }
}
