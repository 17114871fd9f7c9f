/*
 * Reads and writes the FCM token under the key fcmToken in the preference store named fcm.
 */
package jp.ne.alravel.varadero.fcm

import android.content.Context
import simplex.laguna.application.prefs.PreferenceStore

class FcmPreferences(context: Context) : PreferenceStore(context, "fcm") {
    fun getFcmToken() = getValue("fcmToken", false)

    fun setFcmToken(fcmToken: String?) {
        putValue("fcmToken", fcmToken, false)
    }
}
