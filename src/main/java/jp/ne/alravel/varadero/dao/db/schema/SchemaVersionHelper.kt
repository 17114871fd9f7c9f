package jp.ne.alravel.varadero.dao.db.schema

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SchemaVersionHelper(context: Context, dbName: String) : SQLiteOpenHelper(context, dbName, null, 1) {

    override fun onCreate(database: SQLiteDatabase?) {

        // The table is the one SchemaVersionDao reads; with a null database nothing is created,
        // and SchemaVersionDao creates it on first use.
        database?.apply {
            execSQL("CREATE TABLE SchemaVersion (version INTEGER,  PRIMARY KEY (version));")

            // The version starts at 0. The quoted '0' is stored as an integer through the INTEGER
            // column affinity.
            execSQL("INSERT INTO SchemaVersion (version) VALUES ('0');")
        }
    }

    /**
     * The helper version is fixed at 1, so this is never reached with a real upgrade.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
