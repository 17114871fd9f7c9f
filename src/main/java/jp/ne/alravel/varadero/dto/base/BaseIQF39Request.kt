/*
 * Builds the IQF39 request body from branch, account, PIN number and two sort-rule values, all
 * held as strings. toGwRequestBody lists all five in a fixed order and sends "" for any null.
 * copyTo transfers all five fields. The two sort-rule fields share their names with the values
 * parsed from the IQF38 response.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQF39Request : Dto<BaseIQF39Request>, GwRequest {

    /**
     * The ID is fixed to the companion's API_ID, "IQF39".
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
     * ＰＩＮ番号
     */
    var pinNo: String? = null

    /**
     * 信用銘柄ソートルール区分
     */
    var marginSortRuleKbn: String? = null

    /**
     * ＯＰ銘柄ソートルール区分
     */
    var optionSortRuleKbn: String? = null

    /**
     * Every field passes through htsValue(), and the list always has five entries in this order,
     * including pinNo.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val map = mutableListOf<Pair<String, String>>()

        map += "branchCD" to (branchCD?.htsValue() ?: "")

        map += "accountCD" to (accountCD?.htsValue() ?: "")

        map += "pinNo" to (pinNo?.htsValue() ?: "")

        map += "marginSortRuleKbn" to (marginSortRuleKbn?.htsValue() ?: "")

        map += "optionSortRuleKbn" to (optionSortRuleKbn?.htsValue() ?: "")

        return map
    }

    /**
     * 自分の値を model にコピーします。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQF39Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
        model.pinNo = this.pinNo
        model.marginSortRuleKbn = this.marginSortRuleKbn
        model.optionSortRuleKbn = this.optionSortRuleKbn
    }

    companion object {
        /**
         * API_ID
         */
        const val API_ID = "IQF39"
    }
}
