/*
 * Captures the Android SQLiteDatabase type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import android.database.sqlite.SQLiteDatabase
import org.kodein.di.TypeReference

class SQLiteDatabaseToken : TypeReference<SQLiteDatabase>()
