/*
 * Computes the quantity still open on an order as ordered nominal minus executed nominal. It
 * returns null if the element or either nominal is missing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.IQH78Element

/**
 * 注文数量から約定数量を引いた残数量を取得するためのマッパー.
 */
internal object OrderQuantityGetter : (IQH78Element?) -> BigDecimal? {

    override fun invoke(element: IQH78Element?): BigDecimal? {

        if (null != element) {
            val orderNominal = element.orderNominal
            if (null != orderNominal) {
                val execNominal = element.execNominal
                if (null != execNominal) {
                    // For example, 1000 ordered with 300 executed gives 700.
                    return orderNominal - execNominal
                }
            }
        }
        return null
    }
}
