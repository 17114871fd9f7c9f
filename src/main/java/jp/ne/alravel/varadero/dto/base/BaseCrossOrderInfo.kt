/*
 * Keeps two string codes, spAccKbn and tradeKbn, both null by default; copyTo assigns both onto
 * the target.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseCrossOrderInfo : Dto<BaseCrossOrderInfo> {
    var spAccKbn: String? = null
    var tradeKbn: String? = null
    override fun copyTo(model: BaseCrossOrderInfo) {
        model.spAccKbn = spAccKbn
        model.tradeKbn = tradeKbn
    }
}
