package jp.ne.alravel.varadero.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.ne.alravel.varadero.dto.FcmNotification
import jp.ne.alravel.varadero.enums.FcmNotificationType
import jp.ne.alravel.varadero.models.ApplicationProperty
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.Logger

class ProjectFcmMessagingService : FirebaseMessagingService(), KodeinAware {
    /**
     * the application context must implement KodeinAware, or this cast throws on first injection.
     */
    override val kodein: Kodein by lazy { (applicationContext as KodeinAware).kodein }

    private val handlerService: FcmHandlerService by instance()

    /**
     * missing keys leave the matching fields null; any messageType other than trigger gives a null
     * type.
     */
    private fun parseFcmNotification(data: Map<String, String>): FcmNotification {
        Logger.logVerbose("parseFcmNotification.data=${data}")
        // only the trigger type is recognized.
        val notificationType = when (data["messageType"]) {
            FcmNotificationType.TRIGGER.rawValue -> FcmNotificationType.TRIGGER
            else -> null
        }
        val message = data["message"]

        val fcmNotification = FcmNotification()
        fcmNotification.fcmNotificationType = notificationType
        fcmNotification.message = message

        return fcmNotification
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // check if fcm is disabled.
        val isFcmDisabled = try {
            // fcm is disabled when the user turned push notifications off in the settings.
            !ApplicationProperty.isPushNotificationEnabled
        } catch (ignore: Exception) {
            // if fail to check application property then fcm is enabled.
            false
        }
        if (isFcmDisabled) {
            Logger.logInfoTagged("FCM", "drop message because fcm disabled.")
            return
        }
        try {
            parseFcmNotification(remoteMessage.data).also {
                handlerService.showNotification(it)
            }
        } catch (e: IllegalArgumentException) {
            Logger.logWarningTagged("FCM", "parseFcmNotification failed.", e)
        }
    }

    /**
     * Called when a new fcm token is issued.
     */
    override fun onNewToken(fcmToken: String) {
        // resolved on each call, since the token is only saved here.
        val fcmPreference: FcmPreferences by instance()

        // save the new token.
        fcmPreference.setFcmToken(fcmToken)
        Logger.logInfoTagged("FCM", "onTokenRefresh success.")
    }
}
