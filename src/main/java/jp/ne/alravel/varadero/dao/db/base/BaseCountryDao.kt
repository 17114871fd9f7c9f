/*
 * Maps Country beans to a table keyed on the country code, which also holds a short and a full
 * name. valuesBinder writes code, name and nameFull. cursorMapper builds a Country from its code
 * and then sets both names.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.ne.alravel.varadero.models.Country

import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseCountryDao (db: SQLiteDatabase): BaseDao<Country>(db, CountryTable.instance.tableName) {

    private val allColumns = arrayOf<String>(CountryTable.instance.codeColumn.name, CountryTable.instance.nameColumn.name, CountryTable.instance.nameFullColumn.name)

    private val keyColumns = arrayOf(CountryTable.instance.codeColumn.name)

    /**
     * Key values in keyColumns order, which here is only the code.
     */
    override fun toColumnValues(bean: Country): Array<Any> = arrayOf(bean.code)

    override val valuesBinder: (ContentValues, Country) -> Unit = { values: ContentValues, bean: Country ->
        run {
            with (CountryTable.instance) {
                values.put(codeColumn.name, bean.code)
                values.put(nameColumn.name, bean.name)
                values.put(nameFullColumn.name, bean.nameFull)
            }
        }
    }

    override val cursorMapper = { cursor: Cursor ->
        run {
            with (CountryTable.instance) {
                val bean = Country(
                        cursor.getString(codeColumn)
                )
                // Both names are read with getStringOrNull, while code uses getString; only the
                // code is passed to the constructor.
                bean.name = cursor.getStringOrNull(nameColumn)
                bean.nameFull = cursor.getStringOrNull(nameFullColumn)
                bean
            }
        }
    }

    override val primaryKeys = keyColumns

    override val columns = allColumns
}
