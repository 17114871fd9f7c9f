/*
 * Mapping function that reads isOrderMatching from an order element, giving null when the element
 * itself is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element

/**
 * このオブジェクトは、注文が約定済みかどうかを
 * 抜き取る。
 */
internal object IsOrderMatchingGetter : (IQH78Element?) -> Boolean? {
    override fun invoke(input: IQH78Element?): Boolean? = input?.isOrderMatching
}
