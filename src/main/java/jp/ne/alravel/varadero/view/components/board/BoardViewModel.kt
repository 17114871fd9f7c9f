/*
 * Holds the reactive state for a quote board: the selected stock, its price and quotes, and three
 * PriceInfo markers. Each marker places a price on a 20-row grid, where rows 0–9 index
 * sellQuotesBoard and rows 10–19 index buyQuotesBoard. updateIndexFromQuotes maps a marker's price
 * to a row and position attribute, and updatePriceFromQuotes reads the price back from the
 * marker's current row. The derived visible and indexOfBackground streams feed the view. Companion
 * helpers turn price and amount streams into blinks on a View and map quote types to labels.
 */
package jp.ne.alravel.varadero.view.components.board

import android.content.Context
import android.view.View

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Quotes
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice

import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.filterOptionalValueChanged
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.extensions.blink
import simplex.laguna.ui.extensions.getColorFromTheme

class BoardViewModel {

    val stockSubject = optionalSubject<Stock>()

    val stockPriceSubject = optionalSubject<StockPrice>()

    val quotesSubject = optionalSubject<Quotes>()

    val priceSubject = optionalSubject<BigDecimal>()

    /**
     * Where a marker's price sits relative to its row: JUST means the price equals that row's
     * price. HALF_UP is set when the row is the first one priced below the target, so the target
     * lies just above it. HALF_DOWN is set when the target falls past the last priced row.
     */
    enum class PositionAttribute {
        JUST,
        HALF_UP,
        HALF_DOWN
    }

    /**
     * Every subject here starts with a value or an empty optional, so the lazy combineLatest
     * streams below can emit as soon as they are subscribed.
     */
    class PriceInfo {

        val indexSubject = intSubject(0)

        val positionAttributeSubject = optionalSubject(PositionAttribute.HALF_UP)

        val quotePriceSubject = optionalSubject<BigDecimal>()

        val enabledSubject = booleanSubject(false)

        val highlightSubject = booleanSubject(false)

        /**
         * True only for enabled=false and highlight=true; the other three combinations give false.
         */
        val visible by lazy {
            Observables.combineLatest(enabledSubject, highlightSubject).map { (l, r) -> !l && r }.distinctUntilChanged()
        }

        /**
         * Emits the row index only for an exact (JUST) match while visible; any other state emits
         * an empty optional, so no row gets a background.
         */
        val indexOfBackground by lazy {
            Observables.combineLatest(indexSubject, positionAttributeSubject, visible).map { (index, attr, show) ->
                RxOptional(if (attr.value == PositionAttribute.JUST && show) {
                    index
                } else {
                    null
                })
            }.distinctUntilChanged()
        }

        /**
         * Requires both markers to be currently visible. Beyond that, they match when both enabled
         * flags are true, or when they share the same index and position attribute.
         */
        fun matches(priceInfo: PriceInfo?): Boolean {
            return visible.evaluateValue() && priceInfo != null && priceInfo.visible.evaluateValue()
                    && (enabledSubject.someValue() && priceInfo.enabledSubject.someValue()
                    || (indexSubject.someValue() == priceInfo.indexSubject.someValue() && positionAttributeSubject.someValue() == priceInfo.positionAttributeSubject.someValue()))
        }

        /**
         * Leaves index and attribute unchanged when neither side has a priced row, or when a
         * search below finds no row.
         */
        fun updateIndexFromQuotes(quotes: Quotes?) {

            // A non-null quotePriceSubject value means a limit price; null falls through to the
            // quantity-only branches.
            val price = quotePriceSubject.someValue().value

            var numSellPrices = 0
            quotes?.sellQuotesBoard?.forEach { if (it.price != null) { numSellPrices++ } }

            var numBuyPrices = 0
            quotes?.buyQuotesBoard?.forEach { if (it.price != null) { numBuyPrices++ } }

            if (numSellPrices + numBuyPrices == 0) {
                return
            }

            var index: Int?
            val attr: PositionAttribute

            when {
                price != null -> { // Limit

                    // Scans sell rows from index 0 and stops at the first priced row that equals
                    // or is below the target. Example: sell prices [105, 104, 103] with target
                    // 103.5 skip rows 0 and 1 and stop at row 2 with HALF_UP.
                    quotes?.sellQuotesBoard?.forEachIndexed { i, quote ->
                        val quotePrice = quote.price
                        if (quotePrice != null) {
                            if (quotePrice.compareTo(price) == 0) { // 板の上から、その値段に一致するものがあった
                                indexSubject.onNext(i)
                                positionAttributeSubject.onNextOptional(PositionAttribute.JUST)
                                return
                            } else if (quotePrice.compareTo(price) < 0) { // 板の上から、その値段よりも下がるものがあった
                                indexSubject.onNext(i)
                                positionAttributeSubject.onNextOptional(PositionAttribute.HALF_UP)
                                return
                            }
                        }
                    }

                    // With no priced buy rows, a target below every sell price goes after the last
                    // priced sell row.
                    if (numBuyPrices == 0) {

                        // 板の下からあたって、最後に番号があった場所を返す

                        index = quotes?.sellQuotesBoard?.indexOfLast { it.price != null }

                        if (index != null && index != -1) {
                            indexSubject.onNext(index)
                            positionAttributeSubject.onNextOptional(PositionAttribute.HALF_DOWN)
                            return
                        }
                    }

                    // Same scan over buy rows, with the index shifted by 10 into the buy half of
                    // the grid.
                    quotes?.buyQuotesBoard?.forEachIndexed { i, quote ->
                        val quotePrice = quote.price
                        if (quotePrice != null) {
                            if (quotePrice.compareTo(price) == 0) { // 板の下から、その値段に一致するものがあった
                                indexSubject.onNext(i + 10)
                                positionAttributeSubject.onNextOptional(PositionAttribute.JUST)
                                return
                            } else if (quotePrice.compareTo(price) < 0) { // 板の下から、その値段よりも下がるものがあった
                                indexSubject.onNext(i + 10)
                                positionAttributeSubject.onNextOptional(PositionAttribute.HALF_UP)
                                return
                            }
                        }
                    }

                    // だめなら、板の下からあたって、最後に番号があった場所を返す
                    index = quotes?.buyQuotesBoard?.indexOfLast { it.price != null }
                    // The target is below every priced row, so it goes after the last priced buy
                    // row. With none found it falls back to row 19, the last buy row.
                    indexSubject.onNext(if (index != null && index != -1) index + 10 else 9 + 10)
                    positionAttributeSubject.onNextOptional(PositionAttribute.HALF_DOWN)
                    return
                }
                // Without a price and with the current index in the sell half, the marker moves to
                // the first priced sell row, HALF_UP.
                indexSubject.someValue() < 10 -> { // 売り数量

                    index = quotes?.sellQuotesBoard?.indexOfFirst { it.price != null }

                    attr = PositionAttribute.HALF_UP

                    if (index == null || index == -1) {
                        return
                    }
                }
                else -> { // 指定なし（文字が見えるようにするため）

                    // Without a price and in the buy half, the marker goes after the last priced
                    // buy row, offset by 10.
                    index = quotes?.buyQuotesBoard?.indexOfLast { it.price != null }

                    if (index == null || index == -1) {
                        return
                    }

                    attr = PositionAttribute.HALF_DOWN

                    indexSubject.onNext(10 + index!!)
                    positionAttributeSubject.onNextOptional(attr)
                    return
                }
            }

            // Only the sell-quantity branch reaches here; the other branches publish and return on
            // their own.
            indexSubject.onNext(index!!)
            attr.let(positionAttributeSubject::onNextOptional)
        }

        /**
         * Inverse of updateIndexFromQuotes. Example: index 12 reads buyQuotesBoard[2].price. An
         * index outside 0..19 publishes an empty optional.
         */
        fun updatePriceFromQuotes(quotes: Quotes?) {
            val index = indexSubject.someValue()

            val price = when (index) {
                in 0..9 -> quotes?.sellQuotesBoard?.get(index)?.price
                in 10..19 -> quotes?.buyQuotesBoard?.get(index - 10)?.price
                else -> null
            }
            quotePriceSubject.onNextOptional(price)
        }
    }

    val primaryPriceInfo = PriceInfo()

    val secondaryPriceInfo = PriceInfo()

    val tertiaryPriceInfo = PriceInfo()

    companion object {

        // Counts as a change only when the new value is non-null and differs from the previous
        // one. Examples: (100, null) gives true, (100, 100) gives false, and (null, anything)
        // gives false.
        fun compareChangedValue(left: BigDecimal?, right: BigDecimal?): Boolean {
            return left != null && (right == null || left != right)
        }

        fun filterPriceChanged(price: Observable<RxOptional<BigDecimal>>, amount: Observable<RxOptional<BigDecimal>>): Observable<RxOptional<BigDecimal>> {
            // Passes on changed prices paired with the latest amount. If that amount is empty, it
            // emits an empty optional instead of the price. withLatestFrom emits nothing until
            // amount has produced a value.
            return price.filterOptionalValueChanged(null, ::compareChangedValue).withLatestFrom(amount) { left, right -> if (right.value == null) RxOptional<BigDecimal>(null) else RxOptional<BigDecimal>(left.value) }
        }

        fun filterAmountChanged(amount: Observable<RxOptional<BigDecimal>>): Observable<RxOptional<BigDecimal>> {
            return amount.filterOptionalValueChanged(null, ::compareChangedValue).map { RxOptional<BigDecimal>(it.value) }
        }

        // Both subscriptions go into one CompositeDisposable, so the caller stops both blink
        // sources by disposing the returned value.
        fun blinkOnChange(price: Observable<RxOptional<BigDecimal>>, amount: Observable<RxOptional<BigDecimal>>, toBlinkView: View): Disposable {

            val disposable = CompositeDisposable()

            val priceBlinker = object : Consumer<BigDecimal> {

                override fun accept(t: BigDecimal) {
                    // The flag is read on every event, so changing the setting takes effect
                    // without resubscribing.
                    if (!ApplicationProperty.isUpdatedDataFlashing) {
                        return
                    }

                    val context = toBlinkView.context
                    // Colors are resolved from the view's context theme on each blink, not cached.
                    val base = context.getColorFromTheme(R.attr.lg_color_clear)
                    val blink = context.getColorFromTheme(R.attr.lg_color_blink_bg)
                    toBlinkView.blink(base, blink)
                }
            }
            filterPriceChanged(price, amount).unwrap().subscribe(priceBlinker).addTo(disposable)

            val amountBlinker = object : Consumer<RxOptional<BigDecimal>> {

                override fun accept(t: RxOptional<BigDecimal>) {
                    if (!ApplicationProperty.isUpdatedDataFlashing) {
                        return
                    }

                    val context = toBlinkView.context
                    val base = context.getColorFromTheme(R.attr.lg_color_clear)
                    val blink = context.getColorFromTheme(R.attr.lg_color_blink_bg)
                    toBlinkView.blink(base, blink)
                }
            }
            filterAmountChanged(amount).subscribe(amountBlinker).addTo(disposable)

            return disposable
        }

        fun mapQuoteTypeToLabel(context: Context, type: Observable<RxOptional<QuoteType>>): Observable<String> {
            // An absent quote type maps to an empty string, so the label stream always emits a
            // value for each type event.
            return type.map { it.value?.toEnumString(context, "short") ?: "" }
        }
    }
}
