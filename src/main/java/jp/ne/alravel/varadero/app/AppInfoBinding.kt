/*
 * Kodein binding body that creates an AppInfo and links its own Kodein to the resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.AppInfo
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object AppInfoBinding : (NoArgSimpleBindingKodein<*>) -> AppInfo {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): AppInfo {
        val appInfo = AppInfo()
        // The container is set as the base before the instance is returned, so its lookups go
        // through the container from first use.
        appInfo.kodein.baseKodein = receiver.kodein
        return appInfo
    }
}
