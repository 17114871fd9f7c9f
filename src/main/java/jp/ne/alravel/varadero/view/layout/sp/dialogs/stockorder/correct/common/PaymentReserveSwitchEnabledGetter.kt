/*
 * Enables the settlement-reservation switch whenever the element's market is not JNX; a null
 * element gives null instead of false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType

/**
 * 市場が JNX でなければ決済予約スイッチを有効とするマッパー.
 */
internal object PaymentReserveSwitchEnabledGetter : (IQH78Element?) -> Boolean? {

    override fun invoke(element: IQH78Element?): Boolean? {

        if (null != element) {
            return element.marketCD != InquiryOrderMarketType.JNX
        }

        return null
    }
}
