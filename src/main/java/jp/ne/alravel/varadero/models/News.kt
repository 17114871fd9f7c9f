/*
 * Models a news item that is listed through a paged gateway search and later given its body text
 * by a second gateway request. The companion's find turns a NewsSearchCondition into an IQH27
 * request and wraps the returned items and next key in a NextKeyPaginate; fetchDetail then sends
 * IQ020 with one item's filename and stores the returned text. Both calls go through the GwHttpDao
 * obtained from the companion's LateInitKodein, which must be given its base Kodein before either
 * call runs. Category names are looked up in NewsCategory's cache; groups 9, 10 and 12 also get an
 * icon, a label and a sort rank.
 */
package jp.ne.alravel.varadero.models

import org.kodein.di.generic.instance

import android.content.Context
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.IQ020Request
import jp.ne.alravel.varadero.dto.IQ020Response
import jp.ne.alravel.varadero.dto.IQH27Request
import jp.ne.alravel.varadero.dto.IQH27Response
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.dto.NextKeyPaginate
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.models.base.BaseNews
import simplex.laguna.core.utils.PrimaryKeyed

class News : BaseNews(), PrimaryKeyed {

    var datetime: Date? = null

    fun categoryName(): String? {
        return NewsCategory.getCategoryName(group)
    }

    /**
     * Switches to the main dispatcher and overwrites text with the response text, so filename must
     * already be set, normally from a find result.
     */
    suspend fun fetchDetail(screenId: ScreenId) {
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            val request = IQ020Request()
            request.filename = filename

            val response = gwDao.sendRequest(screenId, request, ::IQ020Response)
            text = response.text
        }
    }

    val hasPdf: Boolean
        get() {
            return "1" == pdfFlag
        }

    /**
     * A missing filename yields an empty key, so all items without one share the same key.
     */
    override fun getPrimaryKey(): String {
        return filename ?: ""
    }

    val tdCategoryIcon: Int?
        get() {
            return when (group) {
                "9" -> R.drawable.ic_red_circle
                "10" -> R.drawable.ic_blue_rectangle
                "12" -> R.drawable.ic_yellow_diamond
                else -> null
            }
        }

    fun tdCategoryName(context: Context): String? {
        return when (group) {
            "9" -> context.getString(R.string.stock_detail_timely_closure_label_settlement)
            "10" -> context.getString(R.string.stock_detail_timely_closure_label_revise_performance)
            "12" -> context.getString(R.string.stock_detail_timely_closure_label_breaking_news)
            else -> null
        }
    }

    /**
     * Groups 9, 10 and 12 rank 1, 2 and 3; any other group gets 100 and sorts after them.
     */
    fun tdCategorySortOrder(): Int {
        return when (group) {
            "9" -> 1
            "10" -> 2
            "12" -> 3
            else -> 100
        }
    }

    companion object {
        private val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()
        val gwDao: GwHttpDao by kodein.instance<GwHttpDao>()

        suspend fun find(screenId: ScreenId, condition: NewsSearchCondition): NextKeyPaginate<News> {
            val request = IQH27Request()
            request.date = condition.date?.htsValue()
            request.productcode = condition.symbol?.code
            request.group = joinedNewsCategories(condition.newsCategories)
            // With no next key in the condition, a single space is sent instead of null.
            request.nextKey = condition.nextKey ?: " "
            request.reqn = condition.requestCount.toString()

            val response = gwDao.sendRequest(screenId, request, ::IQH27Response)

            return NextKeyPaginate<News>().apply {
                time = response.commonData.serverDatetime
                list = response.list ?: emptyList<News>()
                // An ableFlg of "0" clears the next key; any other value, null included, keeps the
                // server's nextkey.
                nextKey = if (response.ableFlg != "0") response.nextkey else null
            }
        }

        // Comma-separated category ids, or null when there are none
        fun joinedNewsCategories(newsCategories: List<NewsCategorySettings>?): String? {
            // A null list gives null; an empty list joins to "" and also gives null; ids "1" and
            // "3" give "1,3".
            return newsCategories?.let { categoryCodes ->
                val joinedString = categoryCodes
                    .joinToString(",") { it.categoryId }
                return@let if (joinedString.isNotEmpty()) joinedString else null
            }
        }
    }

}
