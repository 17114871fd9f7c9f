/*
 * Brings the app database up to date by running the SQL scripts whose version is newer than the
 * stored schema version, then reloads the in-memory caches and restarts polling. `run` awaits the
 * SQL step before touching the caches, so every reload reads tables that already hold the applied
 * changes. `SchemaVersionDao` both supplies the current version and records each applied version,
 * so a later run skips scripts already applied.
 */
package jp.ne.alravel.varadero.initialize

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.SchemaVersionDao
import jp.ne.alravel.varadero.dao.http.subscriber.PollingIntervalUpdater
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.service.CountryCache
import jp.ne.alravel.varadero.service.IndustryCache
import jp.ne.alravel.varadero.service.MarketCache
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.service.SearchNewsCategoryCache
import jp.ne.alravel.varadero.service.UrlResourceCache

import simplex.laguna.core.utils.Logger
import simplex.laguna.dataaccess.execSQLFile
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

import kotlinx.coroutines.CoroutineScope

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * サーバ上のアップデートファイルを解釈しアプリの DB 内容を更新するためのイニシャライザです。
 */
class DatabaseServerFileInitializer(
    override val kodein: Kodein) : Initializer, KodeinAware {
    private val schemaVersionDao: SchemaVersionDao by instance()
    private val newsCategoryCache: SearchNewsCategoryCache by instance()
    private val countryCache: CountryCache by instance()
    private val urlResourceCache: UrlResourceCache by instance()
    private val messageResourceCache: MessageResourceCache by instance()
    private val marketCache: MarketCache by instance()
    private val industryCache: IndustryCache by instance()
    private val subscribeManager: PollingIntervalUpdater by instance()

    override val priority: Int?
        get() = R.string.init_conf_update

    /**
     * The order matters: caches reload only after the awaited SQL work finishes, and polling
     * intervals refresh last.
     */
    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        executeSql(scope, context)
        refreshCaches()
        refreshSubscriptions()
    }

    private suspend fun executeSql(scope: CoroutineScope, context: Initializable) {
        with(scope) {
            this.asyncWithInitializerPool {
                // The context must be a `ProjectInitializeContext`, because only it carries
                // `sqlVersions`; any other type fails the whole initializer with
                // `ResourceUpdateException`.
                val projectContext = (context as? ProjectInitializeContext)
                    ?: throw VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")
                // With no schema version row, no SQL runs, but `run` still reloads the caches and
                // refreshes the subscriptions.
                val schemaVersion = this@DatabaseServerFileInitializer
                    .schemaVersionDao.findFirst() ?: return@asyncWithInitializerPool
                val currentVersion = schemaVersion.version
                // Example: at version 3 with scripts (5,a), (2,c), (4,b), script 2 is filtered out
                // and 4 then 5 run in ascending order.
                projectContext.sqlVersions
                    .filter { it.first > currentVersion }
                    .sortedWith(Comparator<Pair<Int, String>>{ (target1, _), (target2, _) ->
                    target1.compareTo(target2)
                })
                .forEach { (version, sql) ->
                    Logger.instance.logVerboseTagged("Initializer", "SQL=$sql")
                    // The version is stored right after each script succeeds. If a script fails,
                    // earlier scripts stay recorded and the failed and later ones are attempted
                    // again next time.
                    try {
                        schemaVersionDao.db.execSQLFile(sql)
                        schemaVersionDao.updateVersion(version)
                    } catch (e:Throwable) {
                        throw VaraderoException.ResourceUpdateException("Failed to execute $version.sql", e)
                    }
                }
            }.await()
        }
    }

    private fun refreshSubscriptions() {
        // `start` is called before `updateIntervals`, so the intervals are applied to a running
        // updater.
        subscribeManager.start()
        subscribeManager.updateIntervals()
    }

    private fun refreshCaches() {
        newsCategoryCache.reload()
        countryCache.reload()
        urlResourceCache.reload()
        messageResourceCache.reload()
        marketCache.reload()
        industryCache.reload()
    }
}
