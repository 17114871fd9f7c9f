package jp.ne.alravel.varadero.app

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.schema.SchemaVersionHelper
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Each call builds a fresh SchemaVersionHelper over the file named below and returns its writable
 * database.
 */
internal object SQLiteDatabaseBinding : (NoArgSimpleBindingKodein<*>) -> SQLiteDatabase {
    // Looks up the Context in the container (no tag) and opens the writable database with it.
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): SQLiteDatabase = SchemaVersionHelper(
        receiver.dkodein.Instance(TT(ContextTypeToken()), null),
        "varadero.sqlite"
    ).writableDatabase
}
