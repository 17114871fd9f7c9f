/*
 * Maps an order-inquiry element to its execution condition, and gives null when the element itself
 * is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType

/**
 * 注文の執行条件を取得するためのマッパー.
 */
internal object OrderConditionTypeGetter : (IQH78Element?) -> OrderConditionType? {

    override fun invoke(element: IQH78Element?): OrderConditionType? = element?.conditionKbn
}
