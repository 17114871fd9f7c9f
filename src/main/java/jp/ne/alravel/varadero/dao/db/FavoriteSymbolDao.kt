package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseFavoriteSymbolDao
import jp.ne.alravel.varadero.dao.db.base.FavoriteSymbolTable
import jp.ne.alravel.varadero.models.FavoriteSymbol
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Dao for お気に入り銘柄
 */
class FavoriteSymbolDao(kodein: Kodein) : BaseFavoriteSymbolDao(kodein.direct.instance<SQLiteDatabase>()) {
    /**
     * 指定条件のお気に入り銘柄を取得
     *
     * @param groupId お気に入りグループID
     * @return お気に入り銘柄リスト
     */
    fun findByGroupId(groupId: Int): List<FavoriteSymbol> {
        val qb = queryBuilder()
        qb.where {
            // Only symbols of the given group are returned; an unknown group id gives an empty
            // list.
            add(FavoriteSymbolTable.instance.groupIdColumn.name to groupId)
        }
        // Results follow the stored sort order, lowest first.
        qb.orderByAsc(FavoriteSymbolTable.instance.sortOrderColumn.name)
        return qb.fetchAll()
    }

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findAll(limit: Int?): List<FavoriteSymbol> = findAllWithLimit(limit)
}
