/*
 * Reads an IQH01 gateway response body into nextkey and a list of IQH01Element. The body is a flat
 * list of strings consumed strictly by position. copyTo passes those two fields to another
 * instance with a new list.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH01Element
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH01Response : Dto<BaseIQH01Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var nextkey: String? = null
    var list: List<IQH01Element>? = null

    override fun copyTo(model: BaseIQH01Response) {
        model.nextkey = this.nextkey
        model.list = this.list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {

        val iter = body.iterator()
        val p = StringParsers

        this.nextkey = p.nonEmptyOrNull(iter.nextOrEmpty())
        this.list = emptyList<IQH01Element>().let lt@ {

            // The count token sets how many seven-token elements follow. If it is not an integer,
            // the list stays empty and nothing more is read. For example, ["K", "2", then 14
            // tokens] gives nextkey "K" and two elements.
            val cnt = iter.nextOrEmpty().toIntOrNull() ?: return@lt it
            ArrayList<IQH01Element>().apply {

                for (i in 0 until cnt) {

                    // The check runs only before each element, so an element whose seven tokens
                    // are cut short is still built and added.
                    if (!iter.hasNext()) break //念のため。iterationの途中でデータが足りない場合はこれ以降の読み取りを行わない。
                    val e = IQH01Element()

                    e.time = p.nonEmptyOrNull(iter.nextOrEmpty())
                    e.gzane = p.parseDecimal(iter.nextOrEmpty())
                    e.zenhaba = p.parseDecimal(iter.nextOrEmpty())
                    e.uri1kh = p.parseDecimal(iter.nextOrEmpty())
                    e.kai1kh = p.parseDecimal(iter.nextOrEmpty())
                    e.baibtka = p.parseDecimal(iter.nextOrEmpty())
                    e.execNominal = p.parseDecimal(iter.nextOrEmpty())

                    add(e)
                }
            }
        }
    }


}
