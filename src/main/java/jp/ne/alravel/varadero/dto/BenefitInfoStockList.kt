/*
 * Holds the BenefitInfoStock entries as a list that starts empty.
 */
package jp.ne.alravel.varadero.dto

class BenefitInfoStockList {
    //優待情報
    var yutais: List<BenefitInfoStock> = emptyList()
}
