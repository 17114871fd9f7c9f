/*
 * Builds a database from the app's numbered SQL scripts and hands it to MarketDao and CountryDao
 * through Kodein. It checks that a market row is found only with its two key arguments in the
 * right order. It checks that an upsert on an existing key updates that row in place, and that
 * CountryDao.findAll honours its limit.
 */
package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.schema.SchemaVersionHelper
import jp.ne.alravel.varadero.models.Country
import jp.ne.alravel.varadero.models.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.dataaccess.execSQLFile

/**
 * Master DAOs, built from Kodein, read and write the tables the app's schema scripts create.
 */
@RunWith(RobolectricTestRunner::class)
class MasterDaoQueryTest {

    /**
     * Scripts run in the numeric order of the part of their name before the first dot, so 2.sql
     * runs before 10.sql, which a text sort would not do. Each file's lines are joined with no
     * separator before execSQLFile gets them, and a null asset listing throws at the !!.
     */
    private fun kodeinWithSchema(): Kodein {
        val app = RuntimeEnvironment.getApplication()
        val db = SchemaVersionHelper(app, "master-dao-test.sqlite").writableDatabase
        app.assets.list("sql")!!.map { it.substringBefore('.').toInt() }.sorted().forEach { version ->
            db.execSQLFile(app.assets.open("sql/$version.sql").bufferedReader().use { it.readLines().joinToString("") })
        }
        // The container binds only the database, so a DAO built on it has nothing else to resolve.
        return Kodein { bind<SQLiteDatabase>() with instance(db) }
    }

    @Test
    fun marketRowsAreKeyedByExchangeThenCodeAndCountriesListUpToTheLimit() {
        val kodein = kodeinWithSchema()
        val markets = MarketDao(kodein)
        markets.upsert(Market("1", "T1").apply { name = "Prime" })
        markets.upsert(Market("2", "T1").apply { name = "Other" })
        // Same key again: the row is updated, not added.
        markets.upsert(Market("1", "T1").apply { name = "Prime market"; nameEng = "Prime" })

        // Three upserts on two distinct keys leave two rows.
        assertEquals(2, markets.count())
        val prime = markets.findOne("1", "T1")!!
        assertEquals("Prime market", prime.name)
        assertEquals("Prime", prime.nameEng)
        // Swapping the two arguments finds nothing, so the order of the key parts matters.
        assertNull(markets.findOne("T1", "1"))
        // update on a key with no row returns false and does not insert one.
        assertFalse(markets.update(Market("3", "T1")))

        val countries = CountryDao(kodein)
        countries.batchInsert(listOf(Country("JP"), Country("US"), Country("GB")))
        // A limit of 2 cuts the three inserted rows to two, and a null limit returns all three.
        assertEquals(2, countries.findAll(2).size)
        assertEquals(3, countries.findAll(limit = null).size)
    }
}
