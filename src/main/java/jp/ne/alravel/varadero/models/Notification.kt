/*
 * Models a single notice entry, fetches notices with the IQH03 query through gwHttpDao, and stores
 * them. findAndSaveNotification splits one response into two groups: shortfall messages built from
 * string resources, which go only into notificationCache, and ordinary notices, which replace the
 * rows in dao after being trimmed to MAX_DISPLAY_COUNT. findPastNotification sends the same query
 * with past messages included and returns entries marked read, without storing them. An entry's
 * identity is its msgNo alone, which drives equality, hashing, cache keys and the carry-over of
 * read state.
 */
package jp.ne.alravel.varadero.models

import android.content.Context
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.switchmap.DateTimeParser
import jp.ne.alravel.varadero.dao.db.NotificationDao
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.IQH03Request
import jp.ne.alravel.varadero.dto.IQH03Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.base.BaseNotification
import jp.ne.alravel.varadero.models.extensions.findNotifications
import jp.ne.alravel.varadero.service.NotificationCache
import org.json.JSONObject
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.DateFormats

/**
 * お知らせデータクラス
 */
data class Notification(override var msgNo: String) : BaseNotification() {

    /**
     *　不足メッセージの場合、不足メッセージ管理区分
     */
    var insufficientMessageAdminKbn: String? = null

    /**
     *　不足メッセージの場合、不足発生クリア区分
     */
    var insufficientMessageClearedKbn: String? = null

    /**
     *　不足メッセージかどうかの判断区分
     */
    var isInsufficientMessage: Boolean? = null

    /**
     *　不足発生クリア区分が"2"以外かどうか
     */
    val isInsufficientCleared: Boolean
        get() = this.insufficientMessageClearedKbn != "2"
    /**
     *　不足メッセージ管理区分が"-1"かどうか
     */
    val isNetStockDueDate: Boolean
        get() = this.insufficientMessageAdminKbn == "-1"

    /**
     * 表示開始日オプショナル(null許可)
     * @return Date
     */
    val dispStartDatetime: Date?
        get() = this.dispStartDtTm?.let { DateTimeParser.parseCompactDateTime(it) }
    /**
     * 別インスタンスにコピー
     */
    override fun copyTo(model: BaseNotification) {
        // The base class copies the shared fields first; the shortfall fields are copied only when
        // the target is also a Notification, so other BaseNotification targets keep theirs.
        super.copyTo(model)
        if (model is Notification) {
            model.isInsufficientMessage = this.isInsufficientMessage
            model.insufficientMessageAdminKbn = this.insufficientMessageAdminKbn
            model.insufficientMessageClearedKbn = this.insufficientMessageClearedKbn
        }
    }

    /**
     * 同等比較演算子オーバーライド
     * notificationオブジェクトの比較実行
     * @param other 対象オブジェクト
     * @return 比較結果
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality ignores every field except msgNo, so two entries with the same msgNo but
        // different titles or read flags compare equal; hashCode below matches this.
        return if (other is Notification) this.msgNo == other.msgNo else false
    }
    /**
     * ハッシュ値取得
     * @return メッセージIDのハッシュ値
     */
    override fun hashCode(): Int {
        return this.msgNo.hashCode()
    }
    /**
     * JSONオブジェクトに変換
     * @return JSONオブジェクト
     */
    fun toJSON(): JSONObject {
        // In org.json, put with a null value removes the key, so a null field, such as
        // isInsufficientMessage on an ordinary notice, is left out of the result rather than
        // written as null.
        val json = JSONObject()
        json.put("msgNo", this.msgNo)
        json.put("msgTitle", this.msgTitle)
        json.put("dispStartDtTm", this.dispStartDtTm)
        json.put("displayKbn", this.displayKbn)
        json.put("contentKbn", this.contentKbn)
        json.put("tabType", this.tabType)
        json.put("isRead", this.isRead)
        json.put("isInsufficientMessage", this.isInsufficientMessage)
        json.put("insufficientMessageAdminKbn", this.insufficientMessageAdminKbn)
        json.put("insufficientMessageClearedKbn", this.insufficientMessageClearedKbn)
        return json
    }
    /**
     * 文字列取得処理
     * メッセージIDを含む文字列を取得する
     * @return 文字列表現
     */
    override fun toString(): String {
        return "Notification(msgNo=${this.msgNo})"
    }

    /**
     * kodein must be given its base container before dao, gwHttpDao or notificationCache are read,
     * because each is resolved lazily on first access.
     */
    companion object {
        private const val serialVersionUID = 1L

        /**
         * KODEINインスタンス取得
         */
        val kodein = LateInitKodein()
        /**
         * 最大表示件数
         */
        const val MAX_DISPLAY_COUNT = 999
        /**
         * 優先度
         */
        val priorityByAdminKbn = mapOf("1" to 1, "3" to 2, "2" to 3)
        /**
         * お知らせデータベースアクセサ
         */
        val dao by kodein.instance<NotificationDao>()
        /**
         * GW HTTPアクセス
         */
        val gwHttpDao by kodein.instance<GwHttpDao>()
        /**
         * キャッシュアクセサ宣言
         */
        val notificationCache by kodein.instance<NotificationCache>()

        /**
         * 保存されたお知らせリスト取得
         * 
         * @return お知らせリスト
         */
        fun findCachedNotifications(isRead: Boolean): List<Notification> {
            // Reads straight from dao, filtered by the read flag; notificationCache is not
            // consulted, and shortfall entries are never written to dao here.
            return dao.findByIsRead(isRead)
        }

        /**
         * Any exception from sendRequest propagates before the cache or dao is touched, so the
         * stored state stays as it was.
         */
        suspend fun findAndSaveNotification(id: ScreenId, context: Context): List<Notification> {
            // IQH03 お知らせ情報照会APIリクエストの生成
            val request = IQH03Request().apply {
                // This request differs from the one in findPastNotification only in msgTimeKbn.
                msgTimeKbn = "0" // 0:過去を含まない場合
                contentKbn = "0" // 0:一般メッセージ
                dispKbn = "1" // 1:個別表示
            }

            // IQH03 お知らせ情報照会APIリクエスト
            val response = gwHttpDao.sendRequest(id, request, ::IQH03Response)

            // 不足メッセージのリストを生成
            val insufficientNotifications = createInsufficientNotifications(context, response)

            // １．不足メッセージをキャシュする
            notificationCache.clear()
            // The cache was cleared just before, so a shortfall reported by an earlier call but
            // absent from this response is no longer cached.
            insufficientNotifications.forEach { notificationCache.put(it.msgNo, it) }

            // ２．お知らせを保存する
            val notifications = buildNotificationsFromDetails(response)
                .toMutableList()
            // Example: 1002 built entries give an overflow of 3, so the three that sort first by
            // dispStartDtTm are dropped and 999 remain; with 999 or fewer, nothing is removed.
            val overflow = notifications.size - MAX_DISPLAY_COUNT
            if (overflow > 0) {
                // dispStartDtTm is compared as a string, and sortedBy puts nulls first, so entries
                // without a start time go before any dated one; because equality is by msgNo,
                // removeAll also drops any other entry sharing a msgNo with one taken.
                notifications.removeAll(notifications.sortedBy { it.dispStartDtTm }.take(overflow))
            }
            // The stored set is replaced as a whole rather than merged; read flags were already
            // carried over by buildNotificationsFromDetails before this delete.
            dao.deleteAll()
            dao.batchInsert(notifications)
            notificationCache.notifyRefresh()

            // Shortfall entries come first, in priority order with any liquidation entry last,
            // followed by the stored notices in response order minus any trimmed ones.
            return insufficientNotifications + notifications
        }

        /**
         * Sends the query with past messages included; the result is neither cached nor written to
         * dao.
         */
        suspend fun findPastNotification(id: ScreenId): List<Notification> {
            // IQH03 過去お知らせ情報照会APIリクエストの生成
            val request = IQH03Request().apply {
                msgTimeKbn = "1" // 1:過去を含む場合
                contentKbn = "0" // 0:一般メッセージ
                dispKbn = "1" // 1:個別表示
            }

            // IQH03 お知らせ情報照会APIリクエストのリクエスト
            val response = gwHttpDao.sendRequest(id, request, ::IQH03Response)

            return buildPastNotifications(response)
        }
        /**
         * 不足お知らせリスト取得メソッド
         */
        private fun createInsufficientNotifications(context: Context, response: IQH03Response): MutableList<Notification> {
            // データ処理
            val dateFormat = context.getString(R.string.date_pattern_md_in_japanese)
            // Entries whose adminKbn is not "1", "2" or "3" get no message id and are dropped, and
            // a null insufficientList yields an empty list; the rest are ordered by
            // priorityByAdminKbn, so adminKbn ["2","1","3"] becomes ["1","3","2"].
            val insufficientNotifications = response.insufficientList?.mapNotNull { insufficient ->
                val messageId =
                        when (insufficient.adminKbn) {
                            "1" -> R.string.M9014
                            "2" -> R.string.M9016
                            "3" -> R.string.M9015
                            else -> null
                        }
                messageId?.let {
                    // The msgNo depends only on adminKbn, so two shortfalls with the same adminKbn
                    // get the same msgNo and compare equal.
                    Notification("insufficient_" + insufficient.adminKbn).apply {
                        // limitDt is formatted with the month-day pattern from resources and
                        // inserted into the chosen message.
                        this.msgTitle = context.getString(it,
                                DateFormats.format(insufficient.limitDt, dateFormat))
                        this.tabType = "individual"
                        this.isInsufficientMessage = true
                        this.insufficientMessageAdminKbn = insufficient.adminKbn
                        this.insufficientMessageClearedKbn = insufficient.cleardKbn
                    }
                }
            }?.sortedBy { i ->
                priorityByAdminKbn[i.insufficientMessageAdminKbn] ?: 99
            }?.toMutableList() ?: mutableListOf()

            // LQD管理情報
            response.liquidationDT?.let {
                val title = R.string.M9017
                // This entry is added after the sort, so it always comes last; adminKbn "-1" makes
                // isNetStockDueDate true, and cleared "2" makes isInsufficientCleared false.
                val notification = Notification("liquidationDT").apply {
                    this.msgTitle = context.getString(title,
                            DateFormats.format(it, dateFormat))
                    this.tabType = "individual"
                    this.isInsufficientMessage = true
                    this.insufficientMessageAdminKbn = "-1"
                    this.insufficientMessageClearedKbn = "2"
                }
                insufficientNotifications.add(notification)
            }
            return insufficientNotifications
        }

        /**
         * お知らせ詳細からお知らせリストを生成（保存済みの既読状態を引き継ぐ）
         */
        private fun buildNotificationsFromDetails(response: IQH03Response): List<Notification> {
            // Earlier entries are keyed by msgNo; if several share a msgNo, associateBy keeps the
            // last one.
            val originNotificationMap = Notification.findNotifications().associateBy { it.msgNo }

            return response.messageDetailList
                    ?.mapNotNull { messageDetail ->
                        val msgNo = messageDetail.msgNo
                        val tabType = messageDetail.getTabType()
                        // Details that lack a msgNo, or whose getTabType returns null, are
                        // skipped.
                        if (msgNo != null && tabType != null) {
                            val originNotification = originNotificationMap[msgNo]
                            Notification(msgNo).apply {
                                this.tabType = tabType
                                this.msgTitle = messageDetail.msgTitle
                                this.dispStartDtTm = messageDetail.dispStartDtTm
                                this.displayKbn = messageDetail.displayKbn
                                this.contentKbn = messageDetail.contentKbn
                                // An entry is read when its tab is "stock", or when the earlier
                                // copy was read and its title is unchanged, since && binds tighter
                                // than ||. Example: a read notice whose title changed comes back
                                // unread, and a new msgNo is unread unless its tab is stock.
                                this.isRead = tabType == "stock"
                                        || originNotification?.isRead == true &&
                                        originNotification.msgTitle == messageDetail.msgTitle
                            }
                        } else {
                            null
                        }
                    } ?: emptyList()
        }

        /**
         * お知らせ詳細から過去お知らせリストを生成
         */
        private fun buildPastNotifications(response: IQH03Response): List<Notification> {
            return response.messageDetailList
                    ?.mapNotNull { messageDetail ->
                        val msgNo = messageDetail.msgNo
                        // Only details with displayKbn "1" or "2" and contentKbn "1", "2" or "3"
                        // become past entries; any others, and those without a msgNo, are skipped.
                        if (msgNo != null
                                && listOf("1", "2")
                                        .contains(messageDetail.displayKbn)
                                && listOf("1",
                                        "2",
                                        "3")
                                        .contains(messageDetail.contentKbn)
                        ) {
                            Notification(msgNo).apply {
                                this.tabType = "past"
                                this.msgTitle = messageDetail.msgTitle
                                this.dispStartDtTm = messageDetail.dispStartDtTm
                                this.displayKbn = messageDetail.displayKbn
                                this.contentKbn = messageDetail.contentKbn
                                // Past entries are always marked read with tabType "past",
                                // whatever state is stored.
                                this.isRead = true
                            }
                        } else {
                            null
                        }
                    } ?: emptyList()
        }
    }
}
