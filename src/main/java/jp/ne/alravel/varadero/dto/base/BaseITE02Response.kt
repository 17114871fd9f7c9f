/*
 * Parses an ITE02 gateway response body into applyTM, and copyTo passes that value to another
 * instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseITE02Response : Dto<BaseITE02Response>, GwResponse {
    /**ApplyTM */
    var applyTM: String? = null

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * Reads only the first body entry, ignores the rest, and leaves commonData untouched.
     */
    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()
        applyTM = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(iterator))
    }

    /**
     * Unchecked cast: other types throw ClassCastException.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseITE02Response)
    }

    override fun copyTo(model: BaseITE02Response) {

        model.applyTM = this.applyTM
    }

}
