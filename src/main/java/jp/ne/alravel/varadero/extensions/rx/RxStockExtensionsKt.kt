/*
 * Turns a stream of optional stocks into streams the UI binds to: flags, a display name, exchange
 * or market labels marked "*" on the primary exchange, and formatted prices. The two formatters
 * merge a second stream with the stock stream through combineLatest, so they stay silent until
 * both have emitted once.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.base.BaseMarket
import jp.ne.alravel.varadero.models.extensions.getName
import jp.ne.alravel.varadero.models.extensions.isDelisting
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap

/**
 * [Stock]がお気に入り登録されているかを示すストリーム。上場廃止銘柄はfalseとなる。
 */
val Observable<RxOptional<Stock>>.isFavorite: Observable<Boolean>
    get() {
        return mapOptional {
            when (it) {
                // An empty stock stays empty here instead of becoming false, which leaves its
                // handling to unwrap.
                null -> null
                else -> !it.isDelisting && it.isFavoriteRegistered
            }
        }.unwrap()
    }

/**
 * 銘柄名を返すストリーム。値が無い場合は上場廃止銘柄名の文言を使う。
 */
fun Observable<RxOptional<Stock>>.nameWithDelisting(context: Context): Observable<String> {
    // The fallback text is read from resources once, when this function builds the stream, not on
    // each emission.
    return getName()
        .mapDefault(context.getString(R.string.component_stock_info_view_delisted_stock_name))
}

/**
 * 取引所名を返すストリーム。主市場の場合は末尾に「*」を付ける。
 */
fun Observable<RxOptional<Stock>>.primaryMarkedStockExchangeName(): Observable<RxOptional<String>> {
    return mapOptional {
        it?.let { stock: Stock ->
            stock.exchange?.let { exchange: Exchange ->
                if (exchange.code == stock.primaryExchangeCode) {
                    // An exchange with no name gives an empty result, never a bare "*"; the name
                    // "X" on the primary exchange gives "X*".
                    exchange.name?.let { name -> "$name*" }
                } else {
                    exchange.name
                }
            }
        }
    }
}

/**
 * 市場名(無ければ取引所名)を返すストリーム。主市場の場合は末尾に「*」を付ける。
 */
fun Observable<RxOptional<Stock>>.primaryMarkedStockMarketName(): Observable<RxOptional<String>> {
    return mapOptional {
        // A missing exchange empties the result even when a market exists; the exchange name fills
        // in if the market or its name is null, and the "*" follows the exchange code, not the
        // market.
        it?.let { stock: Stock ->
            stock.exchange?.let { exchange: Exchange ->
                (stock.market
                    ?.let { market: BaseMarket ->
                        market.name
                    } ?: exchange.name)
                    .let { name: String? ->
                        if (exchange.code == stock.primaryExchangeCode) name?.let { n -> "$n*" } else name
                    }
            }
        }
    }
}

/**
 * 銘柄に従って値幅を整形するストリーム。整形できない場合は[defaultString]となる。
 */
fun Observable<RxOptional<Pair<BigDecimal?, BigDecimal?>>>.stockChangePriceFormat(
    stock: Observable<RxOptional<Stock>>,
    withSign: Boolean = false,
    fractionType: FractionType = FractionType.UNSPECIFIED,
    defaultString: String = RxPlaceholder.INSTANCE.placeholder
): Observable<String> {
    // Re-formats on each emission of either stream; defaultString covers an empty stock or a null
    // from formatChangePrice.
    return Observable.combineLatest(this, stock, BiFunction { priceChange, stock ->
        stock.value?.formatChangePrice(priceChange.value?.first,priceChange.value?.second, withSign, fractionType) ?: defaultString
    })
}

/**
 * 銘柄に従って価格を整形するストリーム。整形できない場合は[defaultString]となる。
 */
fun Observable<RxOptional<BigDecimal>>.stockPriceFormat(
    stock: Observable<RxOptional<Stock>>,
    withSign: Boolean = false,
    fractionType: FractionType = FractionType.UNSPECIFIED,
    defaultString: String = RxPlaceholder.INSTANCE.placeholder
): Observable<String> {
    // An empty price reaches formatPrice as null instead of being replaced by defaultString here.
    return Observable.combineLatest(this, stock, BiFunction { price, stock ->
        stock.value?.formatPrice(price.value, withSign, fractionType) ?: defaultString
    })
}

/**
 * 上場廃止銘柄ではないかを示すストリーム。
 */
val Observable<RxOptional<Stock>>.visibleForDelisting: Observable<Boolean>
    get() {
        // For an empty stock, null == false gives false, the same result as a delisted stock; only
        // an explicit false yields true.
        return this.isDelisting.mapOptional { it == false }.unwrap()
    }

/**
 * Delegates to the market-name variant, which prefers the market name over the exchange name.
 */
fun Observable<RxOptional<Stock>>.primaryMarkedStockName() = primaryMarkedStockMarketName()
