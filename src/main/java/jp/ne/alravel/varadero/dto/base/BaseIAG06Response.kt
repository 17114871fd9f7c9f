/*
 * Reads the IAG06 gateway response body as a positional list in which only the first value is
 * used, storing it as token; copyTo copies token only, not commonData.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull

/**
 * IAG06 - XHash Login
 *
 */
abstract class BaseIAG06Response : Dto<BaseIAG06Response>, GwResponse {

    /**
     * 認証情報
     */
    var token: String? = null

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()
        token = iter.nextValueOrEmpty().nonEmptyOrNull()
    }

    override fun copyTo(model: BaseIAG06Response) {
        model.token = token
    }
}
