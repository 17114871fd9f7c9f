package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.AppInfo
import org.kodein.di.bindings.k

internal object AppInfoBinding : (k) -> AppInfo {
    override fun invoke(receiver: k): AppInfo {
        val appInfo = AppInfo()
        appInfo.kodein.a(receiver.kodein)
        return appInfo
    }
}
