/*
 * After a gateway response arrives, fills each News item's datetime from its date and time
 * strings.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH27Response
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.News

import org.kodein.di.LateInitKodein

class IQH27Response : BaseIQH27Response() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // A null list leaves nothing to fill. Each item is parsed on its own.
        list?.forEach { news: News -> news.datetime = StringParsers.parseDateWithTime(news.date, news.time) }
    }
}
