/*
 * Reads the IQF38 response body into two sort-rule values: the first value becomes
 * marginSortRuleKbn and the second becomes optionSortRuleKbn. Each value stays null when
 * StringParsers.nonEmptyOrNull rejects it. copyTo transfers both fields but not commonData.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQF38Response : Dto<BaseIQF38Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * 信用銘柄ソートルール区分
     */
    var marginSortRuleKbn: String? = null

    /**
     * ＯＰ銘柄ソートルール区分
     */
    var optionSortRuleKbn: String? = null

    /**
     * Only the first two values are read, margin before option; any further values in the body are
     * ignored.
     */
    override fun fillGwResponse(body: List<String>) {
        val splitResult = body.iterator()

        marginSortRuleKbn = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())

        optionSortRuleKbn = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())
    }

    /**
     * 自分の値を model にコピーします。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQF38Response) {
        model.marginSortRuleKbn = this.marginSortRuleKbn
        model.optionSortRuleKbn = this.optionSortRuleKbn
    }
}
