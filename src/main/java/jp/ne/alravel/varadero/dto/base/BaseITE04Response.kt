/*
 * Parses the ITE04 gateway response body into its single acceptance-time field and copies that
 * field onto another instance; commonData starts as EMPTY and is not set here.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers

/**
 * ITE04 のレスポンスDTO
 */
abstract class BaseITE04Response : GwResponse, Dto<BaseITE04Response> {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /** 受付時刻 */
    var applyTM: String? = null

    override fun fillGwResponse(body: List<String>) {
        val it = body.iterator()
        // Only the first body value is read; any further values are ignored.
        this.applyTM = StringParsers.nonEmptyOrNull(nextValueOrEmpty(it))
    }

    fun copyTo(o: Any) {
        copyTo(o as BaseITE04Response)
    }

    /** 自身の値をモデルオブジェクトへコピーする */
    override fun copyTo(model: BaseITE04Response) {
model.applyTM = this.applyTM

    }
}
