package jp.ne.alravel.varadero.models

import org.kodein.di.generic.instance

import jp.ne.alravel.varadero.fcm.FcmPreferenceManager

import simplex.laguna.util.environment.DeviceInfo
import simplex.laguna.util.environment.UuidProvider

class AppInfo : LoginInfo {
    val kodein = org.kodein.di.LateInitKodein()

    private val fcmPreference: FcmPreferenceManager by kodein.instance<FcmPreferenceManager>()

    /**
     * Rebuilt on each read, for example "Android/<osVersion>/<deviceModel>".
     */
    override val userAgent: String
        get() = DeviceInfo.let { "Android/${it.osVersion}/${it.deviceModel}" }
    override val platform get() = UuidProvider.getUuid()
    override val platformCode get() = "1"
    /**
     * Fixed once per instance, while platform and fcmToken are read again on every access.
     */
    override val environmentCode = "0"
    
    /**
     * Read on each access, so a token stored later is returned.
     */
    override val fcmToken get() = fcmPreference.fcmToken
    override val appVersion = "1.0.0"
    override val storedLanguage get() = ApplicationProperty.siteId2
    override var isNotificationEnabled
        get() = ApplicationProperty.hasLoggedIn
        set(value) {
            ApplicationProperty.hasLoggedIn = value
        }
}
