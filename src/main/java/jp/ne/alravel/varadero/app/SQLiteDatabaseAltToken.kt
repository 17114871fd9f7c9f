/*
 * Captures the Android SQLiteDatabase type as a Kodein type key.
 */
package jp.ne.alravel.varadero.app

import android.database.sqlite.SQLiteDatabase

import org.kodein.di.TypeReference

class SQLiteDatabaseAltToken : TypeReference<SQLiteDatabase>()
