package jp.ne.alravel.varadero.app

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.schema.SchemaVersionHelper
import org.kodein.di.bindings.k
import org.kodein.di.c

/**
 * Each call builds a fresh SchemaVersionHelper over the file named below and returns its writable
 * database.
 */
internal object BindDb1 : (k<*>) -> SQLiteDatabase {
    // Looks up the Context in the container (no tag) and opens the writable database with it.
    override fun invoke(receiver: k<*>): SQLiteDatabase = SchemaVersionHelper(
        receiver.d().a(c(ContextTypeToken()), null),
        "varadero.sqlite"
    ).writableDatabase
}
