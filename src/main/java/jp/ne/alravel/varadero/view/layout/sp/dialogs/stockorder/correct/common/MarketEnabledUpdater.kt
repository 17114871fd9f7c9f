/*
 * Keeps a price-type selector in step with the chosen market: each emitted market value enables
 * MARKET unless the market is JNX.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderPriceType

import io.reactivex.functions.Consumer

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * 市場が JNX のとき値段種別の成行を選択不可にするコンシューマー.
 */
internal class MarketEnabledUpdater<T>(
    private val model: EnumSelectViewModel<OrderPriceType>
) : Consumer<RxOptional<out InquiryOrderMarketType>> {

    override fun accept(optional: RxOptional<out InquiryOrderMarketType>) {

        // An empty optional compares unequal to JNX, so MARKET stays selectable when no market is
        // known.
        model.setEnabled(
            optional.value != InquiryOrderMarketType.JNX,
            OrderPriceType.MARKET
        )
    }
}
