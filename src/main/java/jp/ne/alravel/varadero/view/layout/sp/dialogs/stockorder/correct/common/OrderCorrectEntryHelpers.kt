package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import simplex.laguna.ui.views.DecimalEntryModel

// Values the correction entry screen reads under the names it calls them.

/** A trigger (逆指値) order; a trailing order is not one. */
internal fun OrderConditionType.isTriggerCondition(): Boolean = this == OrderConditionType.TRIGGER

/** The same test for an order whose condition may be missing (missing gives false). */
internal fun RxOptional<OrderConditionType>.isTriggerCondition(): Boolean = value?.isTriggerCondition() == true

/** A conditional order (trigger or trailing), i.e. one with a trigger price besides its order price. */
internal fun OrderConditionType.isNotMarketOrderCondition(): Boolean =
    this == OrderConditionType.TRIGGER || this == OrderConditionType.TRAILING

/** A formatted number with the yen unit; a missing number shows the placeholder alone. */
internal fun Observable<RxOptional<String>>.unitYen(context: Context): Observable<String> =
    map { optional -> optional.value?.let { it + context.getString(R.string.unit_yen) } ?: RxPlaceholder.INSTANCE.placeholder }

/** The value entered in the picker. */
internal val DecimalEntryModel.inputSubject: BehaviorSubject<RxOptional<BigDecimal>> get() = decimalValue

/** [predicate] over the order's condition; a missing condition stays missing. */
internal fun Observable<RxOptional<OrderConditionType>>.mapOptional(predicate: NotTrailingPredicate): Observable<RxOptional<Boolean>> =
    map { RxOptional(it.value?.let(predicate)) }
