/*
 * Maps the single-column schema version table for BaseDao. The version column is both the only
 * stored value and the whole primary key, so a bean is written, read and located by the same
 * integer. The binder and cursor mapper are built once as fields, and the overriding getters hand
 * them out.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.SchemaVersion
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt

open class BaseSchemaVersionDao(db: SQLiteDatabase) : BaseDao<SchemaVersion>(db, SchemaVersionTable.instance.tableName) {
    // NOTE: データベースに保存されているバージョン情報。

    private val keyColumns = arrayOf(SchemaVersionTable.instance.versionColumn.name)


    private val beanToValuesMapper = { values: ContentValues, bean: SchemaVersion ->
        values.put(SchemaVersionTable.instance.versionColumn.name, bean.version)
        Unit
    }

    private val cursorToBeanMapper = { cursor: Cursor ->
        SchemaVersion(
                version = cursor.getInt(SchemaVersionTable.instance.versionColumn)
        )
    }


    /**
     * Returns the key values in keyColumns order, which here is just the version, so two beans
     * with the same version address the same row.
     */
    override fun toColumnValues(bean: SchemaVersion) = arrayOf<Any>(
            bean.version
    )


    override val valuesBinder: (ContentValues, SchemaVersion) -> Unit get() = beanToValuesMapper

    override val cursorMapper: (Cursor) -> SchemaVersion get() = cursorToBeanMapper

    override val columns = arrayOf(
            SchemaVersionTable.instance.versionColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns
}
