/*
 * Collects a where clause, ORDER BY terms and a limit, then runs a single SQLiteDatabase.query and
 * maps its rows through the mapper. Each fetch call runs a fresh query and closes its cursor.
 */
package simplex.laguna.dataaccess

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class QueryBuilder<T>(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val projection: Array<String>,
    private val mapper: (Cursor) -> T
) {
    private var whereClause: WhereBuilder? = null
    private val orderClauses: MutableList<String> = mutableListOf()
    private var limit: Int? = null

    fun query(): Cursor {
        val where = whereClause?.build()
        // With no where block, the selection is empty text and the arguments are null, so every
        // row matches.
        val whereClause = where?.first ?: ""
        val whereArgs = where?.second?.toTypedArray()
        // Terms keep call order, so the first orderBy call is the primary sort key.
        val orderByString = if(orderClauses.isNotEmpty()) orderClauses.joinToString(",") else null
        val limitString = limit?.toString()

        return db.query(tableName, projection, whereClause, whereArgs, null, null, orderByString, limitString)
    }

    fun orderByAsc(column: String) {
        if (column.isNotBlank()) orderClauses.add("$column ASC")
    }

    fun orderByDesc(column: String) {
        if (column.isNotBlank()) orderClauses.add("$column DESC")
    }

    fun where(isAnd: Boolean = true, init: WhereBuilder.() -> Unit) {
        val builder = WhereBuilder(isAnd)
        builder.init()
        // A later where call replaces the earlier builder instead of combining with it.
        this.whereClause = builder
    }

    fun setLimit(limit: Int?) {
        this.limit = limit
    }

    fun fetchAll(): List<T> = mapAll(mapper)
    fun <R> mapAll(customMapper: (Cursor) -> R): List<R> = query().use { cursor ->
        cursor.moveToFirst()
        val result = mutableListOf<R>()
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the result is
        // an empty list.
        while(!cursor.isAfterLast) {
            result.add(customMapper(cursor))
            cursor.moveToNext()
        }
        result
    }

    fun fetchFirst(): T? = query().use { cursor ->
        when (cursor.moveToFirst()) {
            true -> mapper(cursor)
            else -> null
        }
    }
}
