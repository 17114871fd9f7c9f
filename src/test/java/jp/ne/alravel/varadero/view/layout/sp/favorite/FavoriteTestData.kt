/*
 * Builds a fresh on-disk SQLite database for watch list tests and wires it, through a Kodein
 * container, into the favourite, stock and property models. kodein() has to run before groups(),
 * which writes through FavoriteGroup.dao. stocks() only constructs Stock objects and nothing in it
 * inserts them.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.ApplicationPropertyDao
import jp.ne.alravel.varadero.dao.db.FavoriteGroupDao
import jp.ne.alravel.varadero.dao.db.FavoriteSymbolDao
import jp.ne.alravel.varadero.dao.db.StockDao
import jp.ne.alravel.varadero.dao.db.schema.SchemaVersionHelper
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.findAll
import jp.ne.alravel.varadero.service.FavoriteSymbolCache
import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RuntimeEnvironment
import simplex.laguna.dataaccess.execSQLFile

/**
 * The watch list tables of the app's schema in a fresh database, with the favourite and stock
 * models pointed at it. Each call starts from empty tables.
 */
object FavoriteTestData {

    private var kodein: Kodein? = null

    fun kodein(): Kodein {
        val app = RuntimeEnvironment.getApplication()
        // Deleting the file first means the helper opens an empty database instead of the previous
        // call's rows.
        app.deleteDatabase("favorites-test.sqlite")
        val db = SchemaVersionHelper(app, "favorites-test.sqlite").writableDatabase
        // Script names such as "3.sql" give version 3. Sorting the numbers runs 10.sql after
        // 9.sql, where string order would put it before 2.sql.
        app.assets.list("sql")!!.map { it.substringBefore('.').toInt() }.sorted().forEach { version ->
            db.execSQLFile(app.assets.open("sql/$version.sql").bufferedReader().use { it.readLines().joinToString("") })
        }
        val k = Kodein {
            bind<Context>() with instance(app)
            bind<SQLiteDatabase>() with instance(db)
            bind<FavoriteGroupDao>() with singleton { FavoriteGroupDao(kodein) }
            bind<FavoriteSymbolDao>() with singleton { FavoriteSymbolDao(kodein) }
            bind<FavoriteSymbolCache>() with singleton { FavoriteSymbolCache() }
            bind<StockDao>() with singleton { StockDao(kodein) }
            bind<StockCache>() with singleton { StockCache() }
            bind<ApplicationPropertyDao>() with singleton { ApplicationPropertyDao(kodein) }
        }
        // The models resolve their DAOs once per process; later tests reuse the first binding's
        // objects, so the tables are cleared instead of rebinding.
        if (kodein == null) {
            FavoriteGroup.kodein.baseKodein = k
            FavoriteSymbol.kodein.baseKodein = k
            Stock.kodein.baseKodein = k
            ApplicationProperty.kodeinContainer.baseKodein = k
            kodein = k
        }
        // The symbol cache is cleared alongside its table so that cached symbols do not outlive
        // the deleted rows.
        FavoriteSymbol.dao.deleteAll()
        FavoriteSymbol.cache.clear()
        FavoriteGroup.dao.deleteAll()
        // This returns the first call's container, the one the models were bound to, not the k
        // just built.
        return kodein!!
    }

    /** Groups 0..count-1 in that sort order. */
    fun groups(count: Int): List<FavoriteGroup> {
        // Each group gets its index as both arguments, so count 3 gives groups 0, 1 and 2 in that
        // order.
        val groups = (0 until count).map { FavoriteGroup.createGroup(it, it) }
        FavoriteGroup.dao.batchInsert(groups)
        return FavoriteGroup.getAll()
    }

    /**
     * With count 2 and from 5, the codes are "1005" and "1006", both on market "T1".
     */
    fun stocks(count: Int, from: Int = 0): List<Stock> = (from until from + count).map { Stock("${1000 + it}", "T1") }
}
