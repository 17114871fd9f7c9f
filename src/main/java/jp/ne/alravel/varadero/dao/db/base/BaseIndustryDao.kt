/*
 * Maps Industry beans to and from the table named by IndustryTable, as an open subclass of
 * BaseDao, with code as the only key. valuesBinder writes five columns and cursorMapper reads the
 * same five back. columns lists them in that order, and every name comes from
 * IndustryTable.instance.
 */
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
open class BaseIndustryDao(database:SQLiteDatabase) : BaseDao<Industry>(database,IndustryTable.instance.tableName) {
    /**
     * Holds a single value, because primaryKeys names only the code column.
     */
    override fun toColumnValues(bean: Industry): Array<Any> {
        return arrayOf(bean.code)
    }

    /**
     * The ContentValues keys are the column names themselves, the same strings that columns lists.
     */
    override val valuesBinder = { values:ContentValues,bean: Industry ->
        values.put(IndustryTable.instance.codeColumn.name, bean.code)
        values.put(IndustryTable.instance.nameColumn.name, bean.name)
        values.put(IndustryTable.instance.marketIndexCodeColumn.name, bean.marketIndexCode)
        values.put(IndustryTable.instance.dataIndexColumn.name, bean.dataIndex)
        values.put(IndustryTable.instance.sortOrderColumn.name, bean.sortOrder)
    }

    override val cursorMapper = fun(cursor: Cursor): Industry {
        // Only code is a constructor argument. name and marketIndexCode are read with
        // getStringOrNull and may be null, while dataIndex and sortOrder are read with getInt.
        return Industry(cursor.getString(IndustryTable.instance.codeColumn)).apply {
            name = cursor.getStringOrNull(IndustryTable.instance.nameColumn)
            marketIndexCode = cursor.getStringOrNull(IndustryTable.instance.marketIndexCodeColumn)
            dataIndex = cursor.getInt(IndustryTable.instance.dataIndexColumn)
            sortOrder = cursor.getInt(IndustryTable.instance.sortOrderColumn)
        }
    }

    override val primaryKeys = arrayOf(IndustryTable.instance.codeColumn.name)

    override val columns: Array<String> = arrayOf(IndustryTable.instance.codeColumn.name, IndustryTable.instance.nameColumn.name, IndustryTable.instance.marketIndexCodeColumn.name, IndustryTable.instance.dataIndexColumn.name, IndustryTable.instance.sortOrderColumn.name)
}
