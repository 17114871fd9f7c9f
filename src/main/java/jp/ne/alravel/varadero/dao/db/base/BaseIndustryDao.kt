package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.Industry
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * 業種コードのデータベースオブジェクトです。
 */
open class BaseIndustryDao(database:SQLiteDatabase) : BaseDao<Industry>(database,IndustryTable.tableName) {
    /**
     * There is a single-column key, so only code is returned, matching primaryKeys.
     */
    override fun toColumnValues(bean: Industry): Array<Any?> {
        return arrayOf(bean.code)
    }

    /**
     * Every column listed in columns is written, the key included.
     */
    override val mapBeanToValues = { values:ContentValues,bean: Industry ->
        values.put(IndustryTable.codeColumn.name, bean.code)
        values.put(IndustryTable.nameColumn.name, bean.name)
        values.put(IndustryTable.marketIndexCodeColumn.name, bean.marketIndexCode)
        values.put(IndustryTable.dataIndexColumn.name, bean.dataIndex)
        values.put(IndustryTable.sortOrderColumn.name, bean.sortOrder)
    }

    /**
     * Only code is read as non-null. Name and marketIndexCode may be null, while dataIndex and
     * sortOrder are read as integers.
     */
    override val mapCursorToBean = fun(cursor: Cursor): Industry {
        return Industry(cursor.getString(IndustryTable.codeColumn)).apply {
            name = cursor.getStringOrNull(IndustryTable.nameColumn)
            marketIndexCode = cursor.getStringOrNull(IndustryTable.marketIndexCodeColumn)
            dataIndex = cursor.getInt(IndustryTable.dataIndexColumn)
            sortOrder = cursor.getInt(IndustryTable.sortOrderColumn)
        }
    }

    override val primaryKeys = arrayOf(IndustryTable.codeColumn.name)

    /**
     * The same five columns, in the same order, that mapBeanToValues writes.
     */
    override val columns: Array<String> = arrayOf(IndustryTable.codeColumn.name, IndustryTable.nameColumn.name, IndustryTable.marketIndexCodeColumn.name, IndustryTable.dataIndexColumn.name, IndustryTable.sortOrderColumn.name)
}
