/*
 * Holds news detail state as Rx subjects: an index from filename to News, and the chosen font
 * size, which starts from ApplicationProperty.newsFontSize.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import jp.ne.alravel.varadero.enums.NewsFontSize
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.News
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject

class NewsDetailStore {
    @RxField
    val newsByFilename = optionalSubject<Map<String, News>>(null)

    @RxField
    val fontSize = optionalSubject(ApplicationProperty.newsFontSize)

    fun setFontSize(fontSize: NewsFontSize) {
        this.fontSize.onNextOptional(fontSize)
    }

    fun indexNews(list: List<News>?) {
        // A null list leaves the previous index untouched.
        list ?: return
        // Duplicate filenames keep the last news, and all news without a filename share one key,
        // so only the last of those stays.
        val map = list.associateBy { it.filename ?: "" }
        newsByFilename.onNextOptional(map)
    }
}
