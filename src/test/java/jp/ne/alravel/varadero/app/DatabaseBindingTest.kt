/*
 * Builds a minimal Kodein container holding only the application Context and the SQLiteDatabase
 * singleton. It checks that the database is handed out once, opens the app's varadero.sqlite path
 * and has a SchemaVersion row at version 0.
 */
package jp.ne.alravel.varadero.app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The database binding opens the app's database file through the Context bound beside it.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseBindingTest {

    @Test
    fun databaseBindingOpensTheAppDatabaseWithItsSchemaVersion() {
        val app = RuntimeEnvironment.getApplication()
        val kodein = Kodein {
            bind<Context>() with instance(app)
            // The singleton is created on the first lookup and reused afterwards;
            // SQLiteDatabaseBinding receives the binding context to look up the Context bound
            // above.
            bind<SQLiteDatabase>() with singleton { SQLiteDatabaseBinding(this) }
        }
        val db = kodein.direct.instance<SQLiteDatabase>()
        // assertSame on two lookups proves the singleton scope.
        assertSame(db, kodein.direct.instance<SQLiteDatabase>())
        assertEquals(app.getDatabasePath("varadero.sqlite").absolutePath, File(db.path).absolutePath)
        // use closes the cursor, and moveToFirst positions it on the first row before getInt(0)
        // reads it.
        db.rawQuery("SELECT version FROM SchemaVersion", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }
}
