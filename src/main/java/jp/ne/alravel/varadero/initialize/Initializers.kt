/*
 * Builds the ordered list of startup steps, each given the same Kodein container. The order is
 * local SQL database setup, cache reset, notifications, version check, resource download, server
 * database files, a group of four master-data steps, small-tick master, download completion and
 * chart settings. The version check comes before the resource steps and stores the server response
 * in ProjectInitializeContext, whose token lookups return null until it has run.
 */
package jp.ne.alravel.varadero.initialize

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.initialize.resource.ForeignExchangeMasterInitializer
import jp.ne.alravel.varadero.initialize.resource.PriceUnitMasterInitializer
import jp.ne.alravel.varadero.initialize.resource.ResourceDownloadCompletionInitializer
import jp.ne.alravel.varadero.initialize.resource.ResourceDownloadInitializer
import jp.ne.alravel.varadero.initialize.resource.SmallTickMasterInitializer
import jp.ne.alravel.varadero.initialize.resource.StockMasterInitializer
import jp.ne.alravel.varadero.initialize.resource.UrlResourceInitializer
import org.kodein.di.Kodein
import simplex.laguna.util.initializer.Initializer
import simplex.laguna.util.initializer.ParallelInitializer

fun createInitializers(kodein: Kodein): List<Initializer> = run {
    // Built as a mutable list and then copied with toList, so callers receive a separate read-only
    // list.
    mutableListOf<Initializer>(
            DatabaseLocalFileInitializer(kodein, "sql"),
            CacheInitializer(kodein),
            NotificationInitializer(kodein),
            VersionCheckInitializer(kodein),
            ResourceDownloadInitializer(kodein),
            DatabaseServerFileInitializer(kodein),
            ParallelInitializer(R.string.init_updating).apply {
                addChild(StockMasterInitializer(kodein))
                addChild(ForeignExchangeMasterInitializer(kodein))
                addChild(PriceUnitMasterInitializer(kodein))
                addChild(UrlResourceInitializer(kodein))
            },
            SmallTickMasterInitializer(kodein),
            ResourceDownloadCompletionInitializer(kodein),
            ChartSettingsInitializer(kodein)
    ).toList()
}
