/*
 * Builds its own small Kodein container holding only the Context, the database and the
 * schema-version DAO, plus an initialize context that always reports not initialized, so each call
 * runs the initializer's full check. The single test runs the initializer twice on the same
 * database and compares the stored version with the highest numbered script in the sql assets.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.app.SQLiteDatabaseBinding
import jp.ne.alravel.varadero.app.SchemaVersionDaoBinding
import jp.ne.alravel.varadero.dao.db.MarketDao
import jp.ne.alravel.varadero.dao.db.SchemaVersionDao
import jp.ne.alravel.varadero.models.Market
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * The bundled scripts bring a new database up to the newest schema version; a database already
 * at that version is left as it is.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseLocalFileInitializerTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Singletons, so both runs and MarketDao work on one database and one version DAO.
     */
    private val kodein = Kodein {
        bind<Context>() with instance(app)
        bind<SQLiteDatabase>() with singleton { SQLiteDatabaseBinding(this) }
        bind<SchemaVersionDao>() with singleton { SchemaVersionDaoBinding(this) }
    }

    /**
     * A fresh InitializeStateHolder on each getState call, so no state carries over between runs.
     */
    private val initContext = object : Initializable {
        override fun isInitialized() = false
        override fun getContext(): Context = app
        override fun getState() = InitializeStateHolder()
    }

    private fun runInitializer() = runBlocking {
        DatabaseLocalFileInitializer(kodein, "sql").run(this, initContext)
    }

    @Test
    fun newDatabaseGetsTheScriptsOnceAndKeepsItsRowsOnTheNextStart() {
        // The newest version is the largest leading number in the asset file names, taken as the
        // part before the first dot.
        val newest = app.assets.list("sql")!!.maxOf { it.substringBefore('.').toInt() }
        val versions = kodein.direct.instance<SchemaVersionDao>()
        // A database no script has touched reports version 0.
        assertEquals(0, versions.findFirst()!!.version)

        runInitializer()
        assertEquals(newest, versions.findFirst()!!.version)
        // Written after the first run, so only a second run that applies scripts again could
        // remove or change it.
        val markets = MarketDao(kodein)
        markets.upsert(Market("1", "T1").apply { name = "Prime" })

        // Up to date: no script runs again, so the row stays.
        runInitializer()
        assertEquals(newest, versions.findFirst()!!.version)
        assertEquals("Prime", markets.findOne("1", "T1")!!.name)
    }
}
