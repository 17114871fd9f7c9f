/*
 * Exercises `BaseDao` on an in-memory SQLite database, using a `Row` mapper that reads columns by
 * name, plus key lookup, count and the `where`/order builder.
 */
package simplex.laguna.dataaccess

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CursorReadersTest {

    data class Row(val code: String, val seq: Int, val name: String?)

    private val code = Column("code")
    private val seq = Column("seq")
    private val name = Column("name")

    private val db = SQLiteDatabase.create(null).apply {
        execSQLFile("CREATE TABLE item (code TEXT, seq INTEGER, name TEXT, PRIMARY KEY (code, seq));")
    }

    private val dao = object : BaseDao<Row>(db, "item") {
        override val primaryKeys = arrayOf("code", "seq")
        override val columns = arrayOf("code", "seq", "name")
        // `name` may be null, so it is read with `getStringOrNull`. The key columns are read as
        // non-null.
        override val cursorMapper: (Cursor) -> Row = { Row(it.getString(code), it.getInt(seq), it.getStringOrNull(name)) }
        override val valuesBinder: (ContentValues, Row) -> Unit = { values, row ->
            values.put("code", row.code)
            values.put("seq", row.seq)
            values.put("name", row.name)
        }
        // Returns the key values in the same order as `primaryKeys`.
        override fun toColumnValues(bean: Row): Array<Any> = arrayOf(bean.code, bean.seq)
    }

    @After
    fun close() = db.close()

    @Test
    fun readsColumnsByNameIncludingNull() {
        dao.batchInsert(listOf(Row("7203", 1, "Toyota"), Row("7203", 2, null), Row("6758", 1, "Sony")))

        assertEquals(Row("7203", 2, null), dao.findOne("7203", 2))
        assertNull(dao.findOne("9999", 1))
        assertEquals(3, dao.count())
    }

    @Test
    fun whereBindsValuesAndMatchesNullWithIsNull() {
        dao.batchInsert(listOf(Row("7203", 1, "Toyota"), Row("7203", 2, null), Row("6758", 1, "Sony")))

        // The pairs in `where` are ANDed by default. Descending `seq` puts row 2 before row 1.
        val toyota = dao.findAll { where { add("code" to "7203") }; orderByDesc("seq") }
        assertEquals(listOf(2, 1), toyota.map { it.seq })

        // A null value must match rows whose column IS NULL, so only the unnamed row comes back.
        val unnamed = dao.findAll { where { add("name" to null) } }
        assertEquals(listOf(Row("7203", 2, null)), unnamed)

        // With `isAnd = false` the pairs are ORed: code 6758 matches Sony and seq 2 matches the
        // unnamed 7203 row.
        val either = dao.findAll { where(isAnd = false) { add("code" to "6758"); add("seq" to 2) }; orderByAsc("code") }
        assertEquals(listOf("6758", "7203"), either.map { it.code })
    }
}
