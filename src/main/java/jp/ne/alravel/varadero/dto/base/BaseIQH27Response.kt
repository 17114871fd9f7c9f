/*
 * Parses the IQH27 gateway response into a flag, a next key and a list of News rows of seven
 * values each. fillGwResponse reads the body through one iterator in order: flag, next key, row
 * count, then the rows; copyTo passes every field on to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.News

// IQH27
abstract class BaseIQH27Response : Dto<BaseIQH27Response>, GwResponse {
    open var ableFlg: String? = null

    /** 次キー */
    open var nextkey: String? = null

    open var list: List<News>? = null

    override fun copyTo(model: BaseIQH27Response) {
        model.ableFlg = ableFlg
        model.nextkey = nextkey

        // The model gets a new list, but its News objects are the same ones this instance holds.
        model.list = list?.toList()
    }

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    override fun fillGwResponse(body: List<String>) {
        val itr = body.iterator()
        with(StringParsers) {
            ableFlg = itr.nextValueOrEmpty().nonEmptyOrNull()
            nextkey = itr.nextValueOrEmpty().nonEmptyOrNull()
            // A missing or non-integer count yields an empty list rather than null, so once
            // filled, list is never null.
            val list_c = itr.nextValueOrEmpty().toIntOrNull()
            list = (list_c?.let { c ->
                (0 until c).mapNotNull {
                    // A row is started only while values remain; if the body ends partway through
                    // a row, that row's remaining fields are still read through nextValueOrEmpty.
                    if (!itr.hasNext())
                        return@mapNotNull null
                    News().also {
                        it.filename = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.date = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.time = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.group = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.title = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.pdfFlag = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.pdfUrl = itr.nextValueOrEmpty().nonEmptyOrNull()
                    }
                }
            }?: emptyList())
        }
    }
}
