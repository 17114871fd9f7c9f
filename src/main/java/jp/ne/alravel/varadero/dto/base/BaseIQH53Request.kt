/*
 * Holds the search options for the gateway request identified by API_ID. It turns them into the
 * ordered key/value body the gateway expects, or copies them to another instance. Unlike the
 * string fields, maxSize and onlyMainMarket are typed and are converted to text only when the body
 * is built.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.booleanToString
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

abstract class BaseIQH53Request : Dto<BaseIQH53Request>, GwRequest {

    companion object {
        const val API_ID = "IQH53"
    }

    /**
     * 検索文字列
     */
    var keyWord: String? = null

    /**
     * 最大取得件数
     */
    var maxSize: Int? = null

    /**
     * 主要市場のみ
     */
    var onlyMainMarket: Boolean? = null

    /**
     * 取扱い種別 - 貸株or信用
     */
    var loanOrMarginType: String? = null

    /**
     * 取扱い種別 - 日計り貸株or信用銘柄
     */
    var dayLoanOrMarginBrandType: String? = null

    /**
     * 取扱い種別 - 一般信用
     */
    var generalMarginHandleType: String? = null

    /**
     * 取扱い種別 - 短期信用
     */
    var shortMarginHandleType: String? = null

    override val gwRequestId: String
        get() = API_ID

    /**
     * Seven pairs are produced in this order; a null option becomes an empty string, strings go
     * through htsValue, and maxSize and onlyMainMarket go through intToString and booleanToString.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val result = ArrayList<Pair<String, String>>()

        result.add("keyWord" to (keyWord?.htsValue() ?: ""))
        result.add("maxSize" to (this.maxSize?.intToString() ?: ""))
        result.add("onlyMainMarket" to (this.onlyMainMarket?.booleanToString() ?: ""))
        result.add("loanOrMarginType" to (loanOrMarginType?.htsValue() ?: ""))
        result.add("dayLoanOrMarginBrandType" to (dayLoanOrMarginBrandType?.htsValue() ?: ""))
        result.add("generalMarginHandleType" to (generalMarginHandleType?.htsValue() ?: ""))
        result.add("shortMarginHandleType" to (shortMarginHandleType?.htsValue() ?: ""))

        return result
    }

    override fun copyTo(model: BaseIQH53Request) {
        // Copies every option, nulls included, so the target matches this instance.
        model.keyWord                   = keyWord
        model.maxSize                   = maxSize
        model.onlyMainMarket            = onlyMainMarket
        model.loanOrMarginType          = loanOrMarginType
        model.dayLoanOrMarginBrandType  = dayLoanOrMarginBrandType
        model.generalMarginHandleType   = generalMarginHandleType
        model.shortMarginHandleType     = shortMarginHandleType
    }
}
