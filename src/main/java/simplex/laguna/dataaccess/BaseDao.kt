/*
 * Gives each table a generic DAO over SQLiteDatabase. Subclasses supply key and column names, a
 * cursor-to-bean mapper and a bean-to-ContentValues binder, and the base builds insert, update,
 * upsert, delete, count and query calls from them. Reads go through QueryBuilder with the table,
 * columns and cursorMapper. Key-matched writes bind toArgs to the placeholders of
 * primaryKeySelection, and batch methods run their single-row calls in one transaction. Dates are
 * stored as text through a per-thread SimpleDateFormat.
 */
package simplex.laguna.dataaccess

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseDao<T>(
    val db: SQLiteDatabase,
    val tableName: String
) {
    abstract val primaryKeys: Array<String>
    /** 3. 主キー select パラメーター */
    val primaryKeySelection: String by lazy {
        // For keys ["id", "code"] this yields "id=? AND code=?". It is lazy because the base class
        // initializes before the subclass sets primaryKeys.
        primaryKeys.map { "$it=?" }.joinToString(" AND ")
    }
    abstract val columns: Array<String>
    /** 1. データベースオブジェクトに付け替え用のクロージャ */
    abstract val cursorMapper: (Cursor) -> T

    /** 2. 値設定用のクロージャ */
    abstract val valuesBinder: (ContentValues, T) -> Unit
    protected fun toContentValues(bean: T): ContentValues {
        val contentValues = ContentValues()
        valuesBinder.invoke(contentValues, bean)
        return contentValues
    }
    abstract fun toColumnValues(bean: T): Array<Any>
    /**
     * Each value is turned into text with toString and bound in order to the ? placeholders of
     * primaryKeySelection, so the values must line up one to one with primaryKeys.
     */
    protected fun toArgs(bean: T) : Array<String> {
        return toColumnValues(bean).map { it.toString() }.toTypedArray()
    }

    protected fun formatDate(date: Date?): String? {
        return date?.let { dateFormat.format(it) }
    }

    /**
     * A null flag is stored as 0, the same as false.
     */
    protected fun booleanToInt(bool: Boolean?): Int {
        return when(bool) {
            true -> 1
            false -> 0
            null -> 0
        }
    }
    /**
     * Any value other than 1, such as 2 or -1, reads as false.
     */
    protected fun intToBoolean(int: Int): Boolean {
        return int == 1
    }
    protected fun parseBigDecimal(str: String?): BigDecimal? {
        // The literal text "null" maps to null; any other text goes to the BigDecimal constructor.
        return if (str == "null") null else BigDecimal(str)
    }

    protected fun parseDate(value: String): Date? {
        return dateFormat.parse(value)
    }

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on
         * first use.
         */
        protected val dateFormatHolder: ThreadLocal<SimpleDateFormat> =
            object : ThreadLocal<SimpleDateFormat>() {
                protected override fun initialValue(): SimpleDateFormat {
                    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
                }
            }

        protected val dateFormat: SimpleDateFormat
            get() = dateFormatHolder.get()!!
    }

    fun queryBuilder(): QueryBuilder<T> {
        return QueryBuilder(db, tableName, columns, cursorMapper)
    }

    fun insert(bean: T): Long {
        val contentValues = toContentValues(bean)
        return db.insertOrThrow(tableName, null, contentValues)
    }

    fun update(bean: T): Boolean {
        val contentValues = toContentValues(bean)
        val args = toArgs(bean)
        // True only when exactly one row changed; zero or several matched rows both give false.
        val updated = db.update(tableName, contentValues, primaryKeySelection, args) == 1
        return updated
    }

    fun batchUpdate(beanList: List<T>) {
        db.inTransaction {
            beanList.forEach { bean -> update(bean) }
        }
    }

    fun batchInsert(beanList: List<T>) {
        db.inTransaction {
            beanList.forEach { insert(it) }
        }
    }

    fun batchDelete(beanList: List<T>) {
        db.inTransaction {
            beanList.forEach { delete(it) }
        }
    }

    fun upsert(bean: T) {
        val contentValues = toContentValues(bean)
        // Inserts only when the update matched no row; the same ContentValues serve both
        // statements.
        if (db.update(tableName, contentValues, primaryKeySelection, toArgs(bean)) == 0) {
            db.insertOrThrow(tableName, null, contentValues)
        }
    }

    fun delete(bean: T): Boolean {
        return db.delete(tableName, primaryKeySelection, toArgs(bean)) == 1
    }

    fun deleteWhere(selection: String, args: Array<String>): Boolean {
        return db.delete(tableName, selection, args) == 1
    }

    fun deleteAll() {
        db.delete(tableName, null, null)
        // VACUUM rebuilds the database file to reclaim freed pages, and SQLite rejects it inside
        // an open transaction.
        db.execSQL("VACUUM")
    }

    fun findAll(block: (QueryBuilder<T>.() -> Unit)?): List<T> {
        // The optional block sets where, order or limit on the builder before every row is
        // fetched.
        return queryBuilder()
            .also { block?.invoke(it) }
            .fetchAll()
    }

    fun findAllWithLimit(limit: Int?): List<T> {
        return findAllSorted(emptyList(), limit)
    }

    fun findAllSorted(sortColumns: List<OrderingTerm>, limit: Int?): List<T> {
        val qb = queryBuilder()
        sortColumns.forEach {
            when (it.asc) {
                true -> qb.orderByAsc(it.column)
                false -> qb.orderByDesc(it.column)
            }
        }
        qb.setLimit(limit)
        return qb.fetchAll()
    }

    fun findFirst(block: (QueryBuilder<T>.() -> Unit)? = null): T? {
        // Limit 1 is set first, so a block that calls setLimit replaces it.
        return queryBuilder().also { it.setLimit(1) }
            .also { block?.invoke(it) }
            .fetchFirst()
    }
    
    fun findOne(vararg keys: Any): T? {
        // The key count must equal the primary key count so that the arguments line up with the ?
        // placeholders.
        if (keys.size != primaryKeys.size) throw IllegalArgumentException("Keys size is not equals primaryKyes size. TableName=${tableName}, keys.size=${keys.size}, primaryKeys.size=${primaryKeys.size}.")
        return queryBuilder().run {
            where { addCondition(primaryKeySelection to keys.asList()) }
            fetchFirst()
        }
    }

    fun count(): Int {
        return countWhere(null, emptyArray())
    }

    fun countWhere(whereClause: String?, whereArgs: Array<String>?): Int {
        return DatabaseUtils.queryNumEntries(db, tableName, whereClause, whereArgs).toInt()
    }

    fun tableExists(): Boolean {
        return db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", arrayOf(tableName))
            .use { cursor ->
                cursor.count > 0
            }
    }
}
