/*
 * Builds a foreign exchange DAO on the Kodein-provided SQLiteDatabase and keeps that Kodein as its
 * own, which makes the DAO KodeinAware.
 */
package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseForeignExchangeDao
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ForeignExchangeDao constructor(override val kodein: Kodein) : BaseForeignExchangeDao(kodein.direct.instance<SQLiteDatabase>()), KodeinAware
