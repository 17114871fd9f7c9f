/*
 * Picks the first element of an order-inquiry response; a null response, a null list or an empty
 * list all yield null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response

/**
 * 注文照会応答の先頭要素を取得するマッパー.
 */
internal object OrderExecutionGetter : (IQH78Response?) -> IQH78Element? {

    override fun invoke(response: IQH78Response?): IQH78Element? = response?.list?.getOrNull(0)
}
