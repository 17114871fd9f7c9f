package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseApplicationPropertyDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction and adds no members of its own.
 */
class ApplicationPropertyDao constructor(kodein: Kodein) : BaseApplicationPropertyDao(kodein.direct.instance<SQLiteDatabase>())
