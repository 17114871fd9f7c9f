/*
 * Replaces the stored stock master with the CSV text held by the initialization context, but only
 * when the context reports the stock resource as outdated. run casts the context to
 * ProjectInitializeContext and parses every non-blank line through StockRecordParser. It then
 * empties and refills the stock table. Finally it clears the small-tick token and saves the new
 * stock token.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.StockDao
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.initialize.ResourceConstant
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.saveResourceToken
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class StockMasterInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    val stockDao: StockDao by instance()

    val resourceType = ResourceConstant.ResourceType.STOCK

    override val priority: Int?
        get() = R.string.init_updating

    /**
     * A wrong context type, missing master text or bad line throws before deleteAll, so the
     * existing table stays as it was.
     */
    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        scope.asyncWithInitializerPool {
            val ctx = (context as? ProjectInitializeContext)
                ?: throw VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")
            // When the resource is current, nothing is parsed or deleted and both tokens stay
            // unchanged.
            if (ctx.isResourceOutdated(resourceType).not()) return@asyncWithInitializerPool

            val master = ctx.resourceMap[resourceType.fileName]
                ?: throw VaraderoException.ResourceUpdateException("Failed ${resourceType.fileName} is null.")
            // toList forces every line to parse before the table is touched; blank lines, such as
            // one left by a trailing newline, are skipped.
            val stocks = master.lines().asSequence()
                .filterNot { it.isBlank() }
                .map { line ->
                    StockRecordParser.parseStock(Stock, line)
                }.toList()
            // deleteAll followed by batchInsert gives a full replacement rather than a merge.
            stockDao.deleteAll()
            stockDao.batchInsert(stocks)
            // 銘柄マスタを更新したので呼値マスタのトークンを破棄する
            ApplicationProperty.saveResourceToken(null, ResourceConstant.ResourceType.SMALL_TICK.fileName)
            // The stock token is saved last, so it is written only after the insert has returned
            // without throwing.
            ApplicationProperty.saveResourceToken(ctx.getResourceToken(resourceType), resourceType.fileName)
        }.await()
    }
}
