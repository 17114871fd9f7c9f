/*
 * Models a portfolio group of favourite symbols, identified by group id and sort order, with a
 * per-instance cache of its symbols that is filled on demand. The first count or list request
 * fetches through FavoriteSymbol.getByGroupId and keeps the result, so later requests reuse it.
 * The companion reads and writes groups through a Kodein-provided DAO and builds default group
 * names from an Android string resource.
 */
package jp.ne.alravel.varadero.models

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.FavoriteGroupDao
import jp.ne.alravel.varadero.dao.db.base.FavoriteGroupTable
import jp.ne.alravel.varadero.models.base.BaseFavoriteGroup
import jp.ne.alravel.varadero.models.extensions.find
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

/**
 * ポートフォリオグループクラス
 *
 * @property groupId Int グループ番号
 * @property sortOrder Int ソート順番号
 * @property cachedFavoriteSymbols List<FavoriteSymbol>? キャッシュ
 * @see FavoriteGroupDao
 */
data class FavoriteGroup (override var groupId: Int, override var sortOrder: Int) : BaseFavoriteGroup() {
    /**
     * ポートフォリオグループに当てはめる銘柄をキャッシュしておく
     */
    private var cachedFavoriteSymbols: List<FavoriteSymbol>? = null

    /**
     * 銘柄を取得してキャッシュに入れて返す
     *
     * @return List<FavoriteSymbol> 銘柄リスト
     */
    fun fetchAndCacheFavoriteSymbols(): List<FavoriteSymbol> {
        val favoriteSymbols = fetchFavoriteSymbols()
        // Stored before returning, so the count and list getters then use this result instead of
        // querying again.
        cachedFavoriteSymbols = favoriteSymbols
        return favoriteSymbols
    }

    /**
     * ポートフォリオグループに当てはめる銘柄を返す
     *
     * @return List<FavoriteSymbol> 銘柄リスト
     */
    fun fetchFavoriteSymbols(): List<FavoriteSymbol> {
        // Always queries and never reads or updates the cache.
        return FavoriteSymbol.getByGroupId(groupId)
    }

    /**
     * キャッシュから取得してなければ取得して件数を返す
     *
     * @return Int 銘柄数
     */
    val cachedFavoriteSymbolsCount: Int get() = cachedFavoriteSymbols?.count() ?: fetchAndCacheFavoriteSymbols().count()

    /**
     * キャッシュから条件を満たす銘柄を返す(なければ取得してからキャッシュに入れ返す)
     *
     * @return List<FavoriteSymbol> 銘柄リスト
     */
    fun getCachedOrFetchFavoriteSymbols(): List<FavoriteSymbol> {
        // An empty cached list is not null, so it is kept rather than fetched again.
        return cachedFavoriteSymbols ?: fetchAndCacheFavoriteSymbols()
    }

    /**
     * そのグループに銘柄が最大まで登録されているかどうかを返す
     * @return Boolean 最大までか
     */
    fun isFullRegistered(): Boolean {
        // Uses the cached count when one exists, so symbols added after the cache was filled are
        // not counted until fetchAndCacheFavoriteSymbols runs again. For example, a count of 49
        // gives false and 50 gives true.
        return cachedFavoriteSymbolsCount >= 50
    }

    /**
     * Only groupId and sortOrder are compared; name and the cached list are ignored, so groups
     * with different names but the same two numbers are equal.
     */
    override fun equals(other: Any?): Boolean {
        // 自分自身と比較する場合は等価
        if (this === other) return true

        // 別のクラスと比較する場合は非等価
        if (other !is FavoriteGroup) return false

        // それ以外はフィールドを個別に比較（重要フィールドを比較されたし）
        return (groupId == other.groupId &&
                sortOrder == other.sortOrder)
    }

    /**
     * Built from the same two fields as equals, so groupId 2 and sortOrder 1 give 2*31+1 = 63.
     */
    override fun hashCode(): Int {
        // equals で同値と判断するフィールドは、必ずハッシュ値に含めるべし！
        return groupId * 31 +
                sortOrder
    }

    override fun toString(): String {
        // 必要に応じて上手く表示させる
        return "FavoriteGroup(" +
                "groupId=$groupId, " +
                "sortOrder=$sortOrder" +
                ")"
    }

    /**
     * ポートフォリオクラス
     */
    companion object {
        /**
         * シリアル化Id
         */
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()

        /**
         * Resolved on first access, which requires kodein to be initialised first.
         */
        val dao by kodein.instance<FavoriteGroupDao>()

        val context by kodein.instance<Context>()

        /**
         * Returns true when dao.update completes; any Exception it throws is caught and reported
         * as false.
         */
        fun tryRemove(favoriteGroup: FavoriteGroup): Boolean {
            return try {
                dao.update(favoriteGroup)
                true
            } catch (ex: Exception) {
                false
            }
        }

        /**
         * 全グループが登録上限に達しているかを返す
         */
        fun noGroupFull(): Boolean {
            // True when none of the groups from find() has room left, and also when find() returns
            // no groups. Checking each group can trigger a fetch if its symbols are not yet
            // cached.
            return find().none { !it.isFullRegistered() }
        }

        fun createGroup(targetGroupId: Int, fgc: Int): FavoriteGroup {
            // fgc becomes the new group's sortOrder.
            val favoriteGroup = FavoriteGroup(targetGroupId, fgc)
            // The number shown in the name is one-based, so targetGroupId 0 is formatted with "1".
            favoriteGroup.name = context.getString(R.string.favorite_group_name_format, (targetGroupId.plus(1)).toString())
            return favoriteGroup
        }

        fun getAll(): List<FavoriteGroup> {
            return dao.newQueryBuilder().apply {
                // Groups come back ordered by the sort order column, smallest first.
                orderByAsc(FavoriteGroupTable.instance.sortOrderColumn.name)
            }.fetchAll()
        }

        fun saveAll(list: List<FavoriteGroup>) {
            // Passes the list as given to dao.batchUpdate in a single call.
            dao.batchUpdate(list)
        }
    }
}
