/*
 * Startup step that requires a ProjectInitializeContext and runs the version lookup through
 * asyncWithInitializerPool. It waits on that work with await before run returns.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.ApplicationInfo
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class VersionCheckInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    val appContext: Context by instance()

    override val priority: Int?
        get() = R.string.init_version_checking

    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        // Any other context type fails with ResourceUpdateException instead of a
        // ClassCastException, because the response has to be written into this class.
        val projectContext = context as? ProjectInitializeContext
                ?: throw VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")
        // Fetch the version info, keep it in the context, then reject unsupported app, OS or device versions
        scope.asyncWithInitializerPool {
            val response = ApplicationInfo.findVersionInfo(ScreenId.NOT_SCREEN)
            // Stored before the check, so the response stays in the context even when the check
            // below throws.
            projectContext.response = response
            val checker = createVersionChecker(appContext)
            checker.checkVersionAndThrow(response)
        }.await()
    }
}
