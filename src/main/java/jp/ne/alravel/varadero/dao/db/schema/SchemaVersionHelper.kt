package jp.ne.alravel.varadero.dao.db.schema

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SchemaVersionHelper(context: Context, dbName: String) : SQLiteOpenHelper(context, dbName, null, 1) {

    override fun onCreate(database: SQLiteDatabase?) {

        // With a null database nothing is created, so the version table would be missing.
        database?.apply {
            execSQL("CREATE TABLE SCHEMA_VERSION (version int);")

            // The version starts at 0. The quoted '0' is stored as an integer through the INT
            // column affinity.
            execSQL("INSERT INTO SCHEMA_VERSION (version) VALUES ('0');")
        }
    }

    /**
     * The helper version is fixed at 1, so this is never reached with a real upgrade.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
