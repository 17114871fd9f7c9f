/*
 * Lets callers handle notification channels the same way on releases before and after Android O.
 * Channel creation is skipped on older releases. Notification builders are made with or without a
 * channel id to match the release. getNotificationManager and supportsNotificationChannels are the
 * shared helpers the other two functions rely on.
 */
package jp.ne.alravel.varadero.utils

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

object NotificationChannels {
    @TargetApi(Build.VERSION_CODES.O)
    fun ensureChannel(context: Context, notificationChannel: NotificationChannel) {
        if (!supportsNotificationChannels()) return
        val notificationManager = getNotificationManager(context)
        // A channel whose id is already registered is left unchanged, so repeated calls create the
        // channel only once.
        if (notificationManager.getNotificationChannel(notificationChannel.id) != null) return
        notificationManager.createNotificationChannel(notificationChannel)

    }


    fun createNotificationBuilder(context: Context, channelId: String): NotificationCompat.Builder = when {
        // Below O the single-argument builder is used and channelId is ignored.
        supportsNotificationChannels() -> NotificationCompat.Builder(context, channelId)
        else -> NotificationCompat.Builder(context)
    }

    fun getNotificationManager(
        context: Context
    ): NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun supportsNotificationChannels(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
