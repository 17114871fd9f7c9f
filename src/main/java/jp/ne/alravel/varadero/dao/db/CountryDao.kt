package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseCountryDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction and adds no members of its own.
 */
class CountryDao constructor(kodein: Kodein) : BaseCountryDao(kodein.direct.instance<SQLiteDatabase>())
