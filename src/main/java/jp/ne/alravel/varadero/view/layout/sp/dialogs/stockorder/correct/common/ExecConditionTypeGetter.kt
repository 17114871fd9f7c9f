/*
 * Mapping function that reads the execcond value of an order element, giving null when the element
 * itself is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderExecCondType

/**
 * このオブジェクトは、執行条件区分を抜き取る。
 */
internal object ExecConditionTypeGetter : (IQH78Element?) -> OrderExecCondType? {
    override fun invoke(input: IQH78Element?): OrderExecCondType? = input?.execcond
}
