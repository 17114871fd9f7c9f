package jp.ne.alravel.varadero.app

import android.database.sqlite.SQLiteDatabase
import org.kodein.di.u

class SQLiteDatabaseToken : u<SQLiteDatabase>()
