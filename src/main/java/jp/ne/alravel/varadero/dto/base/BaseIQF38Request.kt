/*
 * Builds the IQF38 request body from only a branch code and an account code. toGwRequestBody emits
 * both as name/value pairs, with "" for null. copyTo transfers both fields to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQF38Request : Dto<BaseIQF38Request>, GwRequest {

    /**
     * The ID is fixed to the companion's API_ID, "IQF38".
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
     * The result always holds two entries, with branchCD first and accountCD second.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val map = mutableListOf<Pair<String, String>>()

        map += "branchCD" to (branchCD?.htsValue() ?: "")

        map += "accountCD" to (accountCD?.htsValue() ?: "")

        return map
    }

    /**
     * 自分の値を model にコピーします。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQF38Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
    }

    companion object {
        /**
         * API_ID
         */
        const val API_ID = "IQF38"
    }
}
