package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.OrderInput
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject

/**
 * View model of the screens that show an entered order read-only. The streams replay their latest
 * value to each new subscriber.
 */
abstract class StockOrderInputViewModel(context: Context, kodein: Kodein)
    : BaseStockOrderViewModel(kodein) {

    val orderInput: BehaviorSubject<RxOptional<OrderInput>> get() = orderInputSubject
    val skipConfirmationEnabled: BehaviorSubject<Boolean> = booleanSubject()

    /** The cross order answer (ITH05) shown in the cross order rows. */
    val crossOrderResponse: Observable<RxOptional<ITH05Response>> get() = ith05ResponseSubject

    /** The stock whose trading unit the quantities are shown in. */
    val stockUnit: Observable<RxOptional<Stock>> get() = stockSubject

    /** The trade stock whose primary market names the market rows. */
    val primaryMarket: Observable<RxOptional<TradeStock>> get() = tradeStockSubject
}
