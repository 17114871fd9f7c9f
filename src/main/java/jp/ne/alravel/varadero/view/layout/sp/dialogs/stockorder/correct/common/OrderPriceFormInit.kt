/*
 * Builds the order price section of an order-correction entry form on a YogaLayout by calling
 * layout methods of the held fragment in sequence, feeding them streams from its view model. The
 * price type segment's visibility is derived first, by combining the order-matching stream with
 * whether the condition type is not trailing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.Observable
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.containers.YogaLayout

/**
 * fragment is internal so the callback classes built here can reach it through this instance.
 */
internal class OrderPriceFormInit
(internal val fragment: BaseOrderCorrectEntryFragment<*>) : (YogaLayout) -> Unit {
    // An empty condition type maps to true via mapDefault, so the segment shows whenever matching
    // is true or no trailing condition is set; for example, trailing with matching empty hides it.
    override fun invoke(lg: YogaLayout) {
        // 注文価格タイプセグメントの表示可否を、
        // 逆指値条件種類が追跡でないことにも連動させる
        val priceFormVisibility: Observable<Boolean> = Observable.combineLatest(
                fragment.vm.isOrderMatching,
                fragment.vm.orderConditionType.mapOptional(
                        NotTrailingPredicate
                ).mapDefault(
                        true
                ),
                PriceFormVisibilityCombiner()
        )

        // 注文価格タイプのセグメントを生成
        fragment.layoutOrderPriceTypeSegment(
                lg,
                fragment.vm.orderPriceTypeSelect,
                priceFormVisibility
        )

        // 価格指定です
        fragment.layoutPricePicker(
                lg,
                fragment.vm.priceInput,
                "orderPrice",
                fragment.vm.priceSelection,
                PricePickerProvider.createNumberPickerStyle(
                        fragment
                )
        )

        fragment.layoutPriceLimitText(
                lg,
                fragment.vm.orderAmountText
        )

        // Both callbacks hold this instance; invoking them opens the NORMAL price picker or the
        // board entry modal through fragment.
        fragment.layoutChartAndQuoteInput(
                lg,
                fragment.vm.priceSelection,
                OpenNormalPricePicker(this),
                OpenBoardEntryModal(this)
        )

        fragment.layoutAboutExecutionAmount(
                lg,
                fragment.vm.aboutCorrectExecutionAmount,
                booleanSubject(true)
        )
    }
}
