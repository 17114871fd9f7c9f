/*
 * Registers the app's default notification channel while the app initializes, doing the work on
 * the initializer pool and waiting for it to finish. The channel has the id "default" and a
 * localized name, with badges turned off. Devices where `NotificationChannels` reports no channel
 * support are left unchanged. The initializer sets `isBypassed` to true.
 */
package jp.ne.alravel.varadero.initialize

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.NotificationChannels

import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

import kotlinx.coroutines.CoroutineScope

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 *  通知に関して設定を行います。
 */
class NotificationInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    override val isBypassed = true

    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        // Awaiting keeps `run` from returning before the channel exists.
        scope.asyncWithInitializerPool {
            val applicationContext = context.context
            createDefaultChannel(applicationContext)
        }.await()
    }

    /**
     * `TargetApi` only silences the API-level lint warning. The runtime check below is what keeps
     * `NotificationChannel` off older devices.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createDefaultChannel(context: Context) {
        if (NotificationChannels.supportsNotificationChannels()) {
            // NotificationChannel を作成します。
            val channel = NotificationChannel(
                /* id */                        "default",
                /* name */                      context.applicationContext
                                                    .getString(R.string.fcm_channel_name_default),
                /* importance */                NotificationManager.IMPORTANCE_DEFAULT)
            // Notifications posted to this channel show no badge on the launcher icon.
            channel.setShowBadge(false)
            NotificationChannels.ensureChannel(context, channel)
        }
    }
}
