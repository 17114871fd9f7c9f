/*
 * Supplies the LoginInfo values from device details, the stored FCM token and ApplicationProperty.
 * Most values are computed again on each access, while appKbn and version are fixed at
 * construction. kodein must be initialised before deviceToken is first read, because fcmPreference
 * is resolved through it.
 */
package jp.ne.alravel.varadero.models

import org.kodein.di.generic.instance

import jp.ne.alravel.varadero.fcm.FcmPreferences

import simplex.laguna.util.environment.DeviceInfo
import simplex.laguna.util.environment.UuidProvider

class AppInfo : LoginInfo {
    val kodein = org.kodein.di.LateInitKodein()

    private val fcmPreference: FcmPreferences by kodein.instance<FcmPreferences>()

    override val userAgent: String
        get() = DeviceInfo.let { "Android/${it.osVersion}/${it.deviceModel}" }
    override val uuid: String get() = UuidProvider.uuid
    override val deviceType get() = "1"
    /**
     * Fixed once per instance, while uuid and deviceToken are read again on every access.
     */
    override val appKbn = "0"
    
    override val deviceToken get() = fcmPreference.getFcmToken()
    override val version = "1.0.0"
    override val universalLinks get() = ApplicationProperty.siteId
    /**
     * Backed by hasLoggedIn, so setting it also rewrites that stored property.
     */
    override var isTutorialShown
        get() = ApplicationProperty.hasLoggedIn
        set(value) {
            ApplicationProperty.hasLoggedIn = value
        }
}
