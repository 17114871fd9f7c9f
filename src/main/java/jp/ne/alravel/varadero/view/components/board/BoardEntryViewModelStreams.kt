package jp.ne.alravel.varadero.view.components.board

import jp.ne.alravel.varadero.models.extensions.last
import jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry.BoardEntryViewModel
import simplex.laguna.core.rx.mapOptional

// The board entry screen's streams under the names the board binds them by
// (see BoardUI.bindBoardEntryViewModel).
internal val BoardEntryViewModel.stock get() = stockSubject
internal val BoardEntryViewModel.stockPrice get() = stockPriceSubject
internal val BoardEntryViewModel.quotes get() = stockPriceSubject.mapOptional { it?.toQuotes() }
internal val BoardEntryViewModel.lastPrice get() = stockPriceSubject.last
internal val BoardEntryViewModel.price get() = priceSubject
internal val BoardEntryViewModel.triggerPrice get() = triggerPriceSubject
internal val BoardEntryViewModel.reservedPrice get() = reservedPriceSubject

/** A market order: the price arrow shows at the market-order row. */
internal val BoardEntryViewModel.isMarketPrice get() = normalMarketStream
/** A market order for the reserved price of a conditional order. */
internal val BoardEntryViewModel.isReservedMarketPrice get() = nonNormalMarketStream
/** The price is entered for every condition but a trigger order. */
internal val BoardEntryViewModel.priceEnabled get() = getNotTriggerStream()
internal val BoardEntryViewModel.triggerPriceEnabled get() = getNormalConditionStream()
internal val BoardEntryViewModel.reservedPriceEnabled get() = getNotNormalStream()

/**
 * The entry's buy/sell side as it is now: the side stream comes from a subject, so its first value
 * is at hand at once.
 */
internal val BoardEntryViewModel.buySellType: io.reactivex.subjects.BehaviorSubject<simplex.laguna.core.rx.RxOptional<jp.ne.alravel.varadero.enums.BuySellType>>
    get() = io.reactivex.subjects.BehaviorSubject.createDefault(simplex.laguna.core.rx.RxOptional(getBuySellTypeStream().blockingFirst()))
