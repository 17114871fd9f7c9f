/*
 * Applies the small-tick master file from context.resourceMap to stored stocks when the SMALL_TICK
 * resource is outdated. resourceMap must already hold the file, so the download step has to run
 * first; a missing entry throws ResourceUpdateException. All unit types are reset, then each
 * listed stock gets its row's category, and the changed stocks are written in one batch. The token
 * is saved only after that batch update.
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

class SmallTickMasterInitializer(override val kodein: Kodein) :
    Initializer, KodeinAware {

    val stockDao: StockDao by instance()
    private val resourceType = ResourceConstant.ResourceType.SMALL_TICK

    override val priority: Int?
        get() = R.string.init_updating

    override suspend fun run(coroutineScope: CoroutineScope, initializable: Initializable) {
        coroutineScope.asyncWithInitializerPool {
            val context = (initializable as? ProjectInitializeContext) ?: throw
            VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")

            if (!context.isResourceOutdated(resourceType)) return@asyncWithInitializerPool

            val master = context.resourceMap[resourceType.fileName]
                ?: throw VaraderoException.ResourceUpdateException("Failed ${resourceType.fileName} is null.")

            // The reset happens before any rows are applied, so only stocks named in the file get
            // a unit type set by this step.
            stockDao.resetUnitType()

            // The first and last lines are skipped and blank lines are ignored. Rows whose key and
            // value match no stored stock are dropped by mapNotNull, so only found stocks reach
            // batchUpdate.
            val stockList = master.lines()
                .drop(1)
                .dropLast(1)
                .mapNotNull {
                    if (it.isBlank()) return@mapNotNull null

                    val line = ResourceCsvRow(it)
                    stockDao.findOne(line.getKey(), line.getValue())?.apply {
                        unitType = line.getCategory()
                    }
                }

            stockDao.batchUpdate(stockList)
            ApplicationProperty.saveResourceToken(context.getResourceToken(resourceType), resourceType.fileName)
        }.await()
    }
}
