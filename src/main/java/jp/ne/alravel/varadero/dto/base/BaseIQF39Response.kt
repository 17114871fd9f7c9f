/*
 * Represents the IQF39 response, which reads no fields from the body. Only commonData exists,
 * starting as CommonData.EMPTY, and copyTo does not transfer even that.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse

abstract class BaseIQF39Response : Dto<BaseIQF39Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * レスポンスに有効なデータ項目がないため、何もしません。
     *
     *  @param body レスポンス配列データ
     */
    override fun fillGwResponse(body: List<String>) {
    }

    /**
     * コピーする値はありません。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQF39Response) {}
}
