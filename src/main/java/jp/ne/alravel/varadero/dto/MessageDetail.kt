/*
 * Maps a notice's displayKbn and contentKbn codes to the tab key it is shown under.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseMessageDetail
import org.kodein.di.LateInitKodein

/**
 * お知らせ
 */
class MessageDetail : BaseMessageDetail() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()

    }

    /**
     * displayKbn "2" with contentKbn "1" or "2" gives "individual"; displayKbn "1" with those
     * contentKbn values gives the other tab. contentKbn "3" gives "stock" with any displayKbn, and
     * any other combination gives null.
     */
    fun getTabType(): String? {
        return when {
            displayKbn == "2" && contentKbn == "2" ->
                "individual"
            displayKbn == "2" && contentKbn == "1" ->
                "individual"
            displayKbn == "1" && contentKbn == "2" ->
                "matsui"
            displayKbn == "1" && contentKbn == "1" ->
                "matsui"
            contentKbn == "3" ->
                "stock"
            else -> null
        }
    }
}
