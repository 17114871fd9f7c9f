/*
 * Extension functions on a stream of optional symbol prices that pull out single fields with
 * mapOptional, format them as text, and bind the text and a theme-aware color to a TextView. Field
 * accessors such as priceLast and priceChange feed the formatters. The bind functions subscribe
 * the formatted stream to a text consumer chosen by rebuildLayout: textWithLayout with
 * stringProvider when it is set, RxTextView.text otherwise. Functions that bind both text and
 * color subscribe to the source twice and gather both subscriptions in one CompositeDisposable, so
 * the caller disposes a single handle. heatMapColor sorts a percentage into one of seven color
 * attributes by fixed bands.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.color
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.extensions.isZero
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import jp.ne.alravel.varadero.models.StockPrice
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.rx.changeColorWithTheme
import simplex.laguna.ui.rx.textWithLayout

/**
 * Binds the formatted change ratio as the view's text, and the raw ratio, passed through
 * changeColorWithTheme, as the same view's text color.
 */
fun <P : SymbolPrice?> Observable<RxOptional<P>>.bindPriceChangeRatio(
        to: TextView,
        rebuildLayout: Boolean = false,
        stringProvider: View? = null
): Disposable {
    // Holds both subscriptions below, so disposing the returned value ends the text binding and
    // the color binding together.
    val disposables = CompositeDisposable()
    // Makes the same choice as bindTarget: the layout-rebuilding consumer only when rebuildLayout
    // is true, with stringProvider passed through.
    val fmtDtView: Consumer<in CharSequence> = if (rebuildLayout)
        to.textWithLayout(stringProvider) else RxTextView.text(to)
    // Each chain subscribes to this upstream separately, so every emitted price reaches both the
    // text path and the color path.
    this.priceChangeRatioFormat()
            .subscribe(fmtDtView)
            .addTo(disposables)

    // Color follows the numeric ratio, not the formatted text, so the symbol whose ratio text is
    // emptied in priceChangeRatioFormat is still colored by its value.
    this.priceChangeRatio()
            .changeColorWithTheme(to.context)
            .subscribe(to.color())
            .addTo(disposables)
    return disposables
}

/**
 * Formats the last price against the symbol stream with FractionType.UNSPECIFIED and the
 * number_format_default string. It returns the single text subscription directly, with no color
 * binding.
 */
fun <T : Symbol, P : SymbolPrice?> Observable<RxOptional<P>>.bindSymbolLastPrice(
        to: TextView,
        symbol: Observable<RxOptional<T>>,
        rebuildLayout: Boolean = false,
        stringProvider: View? = null
): Disposable {
    val fmtDtView: Consumer<in CharSequence> = if (rebuildLayout)
        to.textWithLayout(stringProvider) else RxTextView.text(to)
    // Passes false as the second argument where bindSymbolPriceChange passes true; otherwise the
    // formatting call matches that function's call.
    return this.priceLast()
            .symbolPriceFormat(
                    symbol,
                    false,
                    FractionType.UNSPECIFIED,
                    to.context.getString(R.string.number_format_default)
            )
            .subscribe(fmtDtView)
}

fun <T : Symbol, P : SymbolPrice?> Observable<RxOptional<P>>.bindCurrentPrice(
        to: TextView,
        symbol: Observable<RxOptional<T>>,
        rebuildLayout: Boolean = false,
        stringProvider: View? = null
): Disposable {
    val fmtDtView: Consumer<in CharSequence> = if (rebuildLayout)
        to.textWithLayout(stringProvider) else RxTextView.text(to)
    // Same as bindSymbolLastPrice except for FractionType.VARIABLE (stock prices follow their tick size).
    return this.priceLast()
            .symbolPriceFormat(
                    symbol,
                    false,
                    FractionType.VARIABLE,
                    to.context.getString(R.string.number_format_default)
            )
            .subscribe(fmtDtView)
}

/**
 * Binds the price change both as text and as a theme color, and both come from one priceChange
 * stream.
 */
fun <T : Symbol, P : SymbolPrice?> Observable<RxOptional<P>>.bindSymbolPriceChange(
        to: TextView,
        symbol: Observable<RxOptional<T>>,
        rebuildLayout: Boolean = false,
        stringProvider: View? = null
): Disposable {

    val disposables = CompositeDisposable()
    // Kept in a local so the text chain and the color chain are built from the same extraction;
    // each subscribe still starts its own upstream subscription.
    val value = priceChange()
    value
            .symbolPriceFormat(
                    symbol,
                    true,
                    FractionType.UNSPECIFIED,
                    to.context.getString(R.string.number_format_default)
            )
            .subscribe(bindTarget(to, rebuildLayout, stringProvider))
            .addTo(disposables)
    value
            .changeColorWithTheme(to.context)
            .subscribe(to.color())
            .addTo(disposables)
    return disposables
}

/**
 * Projects one field. The lambda returns null both when the price is null and when the field
 * itself is null.
 */
fun <P : SymbolPrice?> Observable<RxOptional<P>>.isShowPriceLastTime(): Observable<RxOptional<Boolean>> {
    return this.mapOptional { it?.isShowLastTime }
}

fun <P : SymbolPrice?> Observable<RxOptional<P>>.priceChange(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional { it?.change }
}

fun <P : SymbolPrice?> Observable<RxOptional<P>>.priceChangeRatio(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional { it?.changeRatio }
}

/**
 * Formats the ratio as a percent string. defaultString stands in only when formatDecimal returns
 * null, not when the ratio is missing.
 */
fun <P : SymbolPrice?> Observable<RxOptional<P>>.priceChangeRatioFormat(
        defaultString: String = RxPlaceholder.INSTANCE.placeholder
): Observable<String> {
    // A null price or a null changeRatio leaves the lambda with null, and that empty result goes
    // to mapDefault with "--%".
    return this.mapOptional { q ->
        q?.changeRatio?.let {
            // No change ratio is shown for this symbol
            if (q.abstractedSymbol?.code == "N225CMEG") {
                // Gives empty text, without a percent sign, for that one symbol code; every other
                // symbol gets a number followed by %.
                return@let ""
            }
            // Example: a ratio of 1.5 goes to formatDecimal with 2 as its second argument. Its
            // result, or defaultString when the result is null, is then suffixed with %.
            return@let (NumberFormats.formatDecimal(
                    it,
                    2,
                    true,
                    false,
                    null
            ) ?: defaultString) + "%"
        }
    }.mapDefault("--%")
}

fun <P : SymbolPrice?> Observable<RxOptional<P>>.priceLast(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional { it?.last }
}

fun <P : SymbolPrice?> Observable<RxOptional<P>>.priceLastTime(): Observable<RxOptional<Date>> {
    return this.mapOptional { it?.lastTime }
}

/**
 * Formats the last trade time, and the pattern depends on the price's isShowLastTime flag.
 */
fun <P : SymbolPrice?> Observable<RxOptional<P>>.priceLastTimeFormat(
        format: String = "MM/dd HH:mm",
        defaultString: String = "--/-- --:--"
): Observable<String> {
    // A null price or a null lastTime leaves the lambda with null, which goes to mapDefault with
    // defaultString.
    return this.mapOptional { q ->
        q?.lastTime?.let {
            // When isShowLastTime is false, only MM/dd is used, and a failed format falls back to
            // --/-- rather than the full defaultString.
            val onlySeconds = !q.isShowLastTime
            DateFormats.format(
                    it,
                    if (onlySeconds) "MM/dd" else format
            )
                    ?: (if (onlySeconds) "--/--" else defaultString)
        }
    }.mapDefault(defaultString)
}

// Maps a change ratio (in percent) to a heat map color attribute
fun Observable<RxOptional<BigDecimal>>.heatMapColor(): Observable<Int> {
    // A null percentage maps to the clear attribute before any band is checked.
    return this.map { percentage ->
        if (percentage.value == null) {
            return@map R.attr.lg_color_clear
        }
        return@map percentage.value?.let {
            when {
                // Bands are closed on the side away from zero. Example: 8 falls in plus2, 5 gives
                // plus2, 4 gives plus1, and -4 gives minus1.
                it > BigDecimal.valueOf(8) -> {
                    R.attr.lg_color_heatmap_plus3
                }
                it > BigDecimal.valueOf(4) && it <= BigDecimal.valueOf(8) -> {
                    R.attr.lg_color_heatmap_plus2
                }
                it > BigDecimal.valueOf(0) && it <= BigDecimal.valueOf(4) -> {
                    R.attr.lg_color_heatmap_plus1
                }
                // Zero is the only value that neither the positive bands nor the negative bands
                // claim, so it is tested here and gets clear.
                it.isZero() -> R.attr.lg_color_clear
                it >= BigDecimal.valueOf(-4) && it < BigDecimal.valueOf(0) -> {
                    R.attr.lg_color_heatmap_minus1
                }
                it >= BigDecimal.valueOf(-8) && it < BigDecimal.valueOf(-4) -> {
                    R.attr.lg_color_heatmap_minus2
                }
                // Everything below -8 lands here. Example: -9 gives minus3, while -8 itself stays
                // in minus2.
                it < BigDecimal.valueOf(-8) -> {
                    R.attr.lg_color_heatmap_minus3
                }
                else -> R.attr.lg_color_clear
            }

        }
    }
}

// The market and home screens bind prices under these names.
fun <T : Symbol, P : SymbolPrice?> Observable<RxOptional<P>>.bindPrice(to: TextView, symbol: Observable<RxOptional<T>>) =
        bindSymbolLastPrice(to, symbol)

/**
 * The ratio is formatted the same for every symbol, so symbol is not read.
 */
fun <T : Symbol, P : SymbolPrice?> Observable<RxOptional<P>>.bindChangeRate(
        to: TextView,
        symbol: Observable<RxOptional<T>>,
        rebuildLayout: Boolean = false
) = bindPriceChangeRatio(to, rebuildLayout)

/**
 * Only a stock price carries a volume; other prices show the placeholder.
 */
fun <P : SymbolPrice?> Observable<RxOptional<P>>.bindVolume(to: TextView, rebuildLayout: Boolean = false): Disposable =
        mapOptional { (it as? StockPrice)?.volume }
                .numberFormat()
                .subscribe(bindTarget(to, rebuildLayout, null))

/**
 * The text consumer for a price view: through textWithLayout (with the view whose layout is
 * rebuilt) when rebuildLayout is set, else RxTextView's plain text consumer.
 */
private fun bindTarget(to: TextView, rebuildLayout: Boolean, stringProvider: View?): Consumer<in CharSequence> =
        if (rebuildLayout) to.textWithLayout(stringProvider) else RxTextView.text(to)
