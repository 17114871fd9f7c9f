/*
 * Reads the settlement reservation type from an order-inquiry element, and passes null through
 * when the element is absent.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.PaymentReserveType

/**
 * 注文の自動決済種別を取得するためのマッパー.
 */
internal object PaymentReserveTypeGetter : (IQH78Element?) -> PaymentReserveType? {

    override fun invoke(element: IQH78Element?): PaymentReserveType? = element?.paymentReserveKbn
}
