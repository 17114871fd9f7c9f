/*
 * Adds the figures the margin close header shows, each mapped from the margin order summary, and a
 * day-trade check on the order view type.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.correct

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.BaseOrderCorrectEntryViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.mapOptional

/**
 * 信用注文訂正入力画面ViewModel
 *
 */
class MarginOrderCorrectEntryViewModel(
    context: Context,
    kodein: Kodein,
    orderViewType: OrderViewType
) : BaseOrderCorrectEntryViewModel(context, kodein, orderViewType) {

    /**
     * 評価額
     */
    val qotNominal = paymentReserveSummary.mapOptional { it?.nominal }

    /**
     * 注文金額
     */
    val orderNominal = paymentReserveSummary.mapOptional { it?.orderNominal }

    /**
     * 評価損益
     */
    val unrealizedPL = paymentReserveSummary.mapOptional { it?.unrealizedPL }

    /**
     * デイトレ信用取引判定
     */
    fun isDayTrade(): Boolean {
        // True for day margin new and day margin close trades only.
        return orderViewType.run {
            isDayMarginNewTrade() || isDayMarginCloseTrade()
        }
    }

    /** The margin balance summary the correction was opened from. */
    val paymentReserveSummary get() = marginOrderSummary
}
