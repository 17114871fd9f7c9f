/*
 * Holds three nullable bank fields for one IQH34 element. copyTo copies all three, one by one,
 * onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH34Element: Dto<BaseIQH34Element> {
    var bjpBankNo: String? = null

    /**
     * 金融機関コード
     */
    var bankNo: String? = null

    /**
     * 金融機関名
     */
    var bankNm: String? = null

    override fun copyTo(model: BaseIQH34Element) {
        with(model) {
            bjpBankNo = this@BaseIQH34Element.bjpBankNo
            bankNo = this@BaseIQH34Element.bankNo
            bankNm = this@BaseIQH34Element.bankNm
        }
    }
}
