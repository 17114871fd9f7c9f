/*
 * Holds the search conditions for gateway request IQE35 and turns them into an ordered list of
 * name/value pairs for the request body. The conditions are branch and account codes, a search
 * code, a market type and a paging range, and all of them are nullable. toGwRequestBody reads
 * every field. copyTo transfers the same six fields to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

/**
 * （ダークプール）受注註文照会 メッセージ作成
 */
abstract class BaseIQE35Request : Dto<BaseIQE35Request>, GwRequest {

    /**
     * This returns the companion's API_ID, so every subclass sends under "IQE35" unless it
     * overrides this getter.
     */
    override val gwRequestId: String
        get() = API_ID

    /**
     * 支店コード
     */
    var branchCD: String? = null

    /**
     * 口座コード
     */
    var accountCD: String? = null

    /**
     * 検索銘柄コード
     */
    var srchDscrCD: String? = null

    /**
     * 検索対象市場
     */
    var searchMarketCD: SearchMarketType? = null

    /**
     * ページング行開始位置
     */
    var pagingFrom: Int? = null

    /**
     * ページング行終了位置
     */
    var pagingTo: Int? = null

    /**
     * Pairs are appended in a fixed order, and a null field still adds its key with the value "",
     * so the list always has six entries. Strings pass through htsValue(), the market enum through
     * its htsValue property, and the two Ints through intToString().
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val map = mutableListOf<Pair<String, String>>()

        map += "branchCD" to (branchCD?.htsValue() ?: "")

        map += "accountCD" to (accountCD?.htsValue() ?: "")

        map += "srchDscrCD" to (srchDscrCD?.htsValue() ?: "")

        map += "searchMarketCD" to (searchMarketCD?.htsValue ?: "")

        map += "pagingFrom" to (pagingFrom?.intToString() ?: "")

        map += "pagingTo" to (pagingTo?.intToString() ?: "")

        return map
    }

    /**
     * 自分の値を model にコピーします。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQE35Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
        model.srchDscrCD = this.srchDscrCD
        model.searchMarketCD = this.searchMarketCD
        model.pagingFrom = this.pagingFrom
        model.pagingTo = this.pagingTo
    }

    companion object {
        /**
         * API_ID
         */
        const val API_ID = "IQE35"
    }
}
