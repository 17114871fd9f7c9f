package jp.ne.alravel.varadero.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.widget.Toast
import androidx.core.app.NotificationCompat
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.LauncherActivity
import jp.ne.alravel.varadero.dto.FcmNotification
import jp.ne.alravel.varadero.utils.NotificationChannels
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.extensions.toEnumString

class FcmHandlerService(override val kodein: Kodein) : KodeinAware {
    val context: Context by instance()

    private val notificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * resolve notification defaults from the current ringer mode.
     * @return NotificationCompat.DEFAULT_VIBRATE on vibrate mode,
     *         sound and vibration on normal mode,
     *         or 0 otherwise.
     */
    private fun resolveRingerMode() = when (context.getSystemService(Context.AUDIO_SERVICE)
            .let { it as AudioManager }
            .ringerMode) {
        AudioManager.RINGER_MODE_VIBRATE -> NotificationCompat.DEFAULT_VIBRATE
        AudioManager.RINGER_MODE_NORMAL -> NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE
        else -> 0
    }

    private fun createLauncherPendingIntent(): PendingIntent {
        val intent = Intent(context, LauncherActivity::class.java)
        return PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                intent,
                // Android 12 and later require the mutability flag on every PendingIntent.
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * toast is off until enableToast is called.
     */
    private var toastEnabled = false

    fun showNotification(fcmNotification: FcmNotification) {
        // notifications without a message are dropped; title stays null when the type is
        // unrecognized.
        val message = fcmNotification.message ?: return
        val pendingIntent = createLauncherPendingIntent()
        val title = fcmNotification.fcmNotificationType?.toEnumString(context)
        val builder = NotificationChannels.createNotificationBuilder(context, "default").apply {
            // set small icon on notification bar.
            setSmallIcon(R.drawable.ic_stat_name)
            // set title. expand/compact to show contentTitle.
            setContentTitle(title)
            // set override ticker title.
            setTicker(title)
            // set message. expand/compact to show contentText.
            setContentText(message)
            // if notification clicked then dismiss it.
            setAutoCancel(true)
            // set sound/vibration defaults by ringer mode.
            setDefaults(resolveRingerMode())
            // show no badge icon.
            setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
            // set pending intent to display application.
            setContentIntent(pendingIntent)
        }
        // id comes from uptime truncated to Int, so each notification gets a new id and stacks
        // rather than replacing an earlier one.
        notificationManager.notify(SystemClock.uptimeMillis().toInt(), builder.build())

        if (toastEnabled) {
            // Toast must be created on the main thread, while FCM delivers messages on a
            // background thread.
            launchInMainScope(immediate = true) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun disableToast() {
        toastEnabled = false
    }

    fun enableToast() {
        toastEnabled = true
    }
}
