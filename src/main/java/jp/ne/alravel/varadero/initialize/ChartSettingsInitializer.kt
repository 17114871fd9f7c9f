/*
 * Startup step that copies the "chart_settings" asset files into the app's data directory, using
 * the application Context resolved from Kodein.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Context
import jp.co.matsui.stockapp.R
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.environment.copyAssetFilesToDataDir
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class ChartSettingsInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    val appContext: Context by instance()

    /**
     * Uses the same R.string.init_updating resource id as the parallel master-data group in
     * createInitializers.
     */
    override val priority: Int?
        get() = R.string.init_updating

    /**
     * Fixed at true for every instance; nothing in this class changes it.
     */
    override val isBypassed: Boolean
        get() = true

    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        appContext.copyAssetFilesToDataDir("chart_settings")
    }
}
