package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.OrderInput
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalSubject

/**
 * The BehaviorSubjects replay their latest order input and loading state to each new subscriber.
 */
abstract class StockOrderInputViewModel(context: Context, kodein: Kodein)
    : BaseStockOrderViewModel(kodein) {

    val orderInputSubject: BehaviorSubject<RxOptional<OrderInput>> = optionalSubject()
    val loadingSubject: BehaviorSubject<Boolean> = booleanSubject()
}
