/*
 * Decodes the IQ020 response body into a filename and a text value, read in that order, and copies
 * both to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQ020Response : Dto<BaseIQ020Response>, GwResponse {

    /**
     * ファイルエントリ名称
     */
    var filename: String? = null

    /**
     * テキストファイル本文
     */
    var text: String? = null

    /**
     * Starts as EMPTY and is not set by fillGwResponse.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        val sp = StringParsers

        // The first body value is the filename and the second is the text; fillGwResponse reads
        // nothing after them.
        this.filename = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi))

        // text: テキストファイル本文
        this.text = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi))
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    override fun copyTo(model: BaseIQ020Response) {
        model.filename = this.filename
        model.text = this.text
    }
}
