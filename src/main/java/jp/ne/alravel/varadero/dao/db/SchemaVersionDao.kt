/*
 * Keeps the schema version in its own table, which construction creates with one row of version 0
 * when tableExists reports it missing.
 */
package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseSchemaVersionDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SchemaVersionDao constructor(kodein: Kodein) : BaseSchemaVersionDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Runs at construction, so the table exists before updateVersion can be called.
     */
    init {
        createTableIfAbsent()
    }

    private fun createTableIfAbsent() {
        if (!tableExists()) {
            db.execSQL("CREATE TABLE $tableName (version INTEGER,  PRIMARY KEY (version));")
            db.execSQL("INSERT INTO $tableName (version) VALUES ('0');")
        }
    }

    fun updateVersion(version: Int) {
        // There is no WHERE clause, so every row takes the new version.
        db.execSQL("UPDATE SchemaVersion SET version = ?", arrayOf(version))
    }
}
