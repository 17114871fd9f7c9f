/*
 * Maps ApplicationProperty beans to and from one SQLite table keyed on the key column. It does
 * this by giving BaseDao the table name, the column lists, the key values and two conversion
 * lambdas. valuesBinder writes a bean into ContentValues, and cursorMapper rebuilds a bean from
 * the current cursor row. Both take their column names from ApplicationPropertyTable.instance, so
 * they stay in step with allColumns.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.ne.alravel.varadero.models.ApplicationProperty

import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseApplicationPropertyDao (db: SQLiteDatabase): BaseDao<ApplicationProperty>(db, ApplicationPropertyTable.instance.tableName) {

    private val allColumns = arrayOf<String>(ApplicationPropertyTable.instance.keyColumn.name, ApplicationPropertyTable.instance.valueColumn.name)

    private val keyColumns = arrayOf(ApplicationPropertyTable.instance.keyColumn.name)

    /**
     * Returns the bean's key values in the same order as keyColumns. Its single element is the
     * key, so changing the key columns means changing this array too.
     */
    override fun toColumnValues(bean: ApplicationProperty): Array<Any> = arrayOf(bean.key)

    override val valuesBinder: (ContentValues, ApplicationProperty) -> Unit = { values: ContentValues, bean: ApplicationProperty ->
        run {
            with (ApplicationPropertyTable.instance) {
                values.put(keyColumn.name, bean.key)
                values.put(valueColumn.name, bean.value)
            }
        }
    }

    override val cursorMapper = { cursor: Cursor ->
        run {
            with (ApplicationPropertyTable.instance) {
                val bean = ApplicationProperty(
                        cursor.getString(keyColumn)
                )
                bean.value = cursor.getStringOrNull(valueColumn)
                bean
            }
        }
    }

    override val primaryKeys = keyColumns

    override val columns = allColumns
}
