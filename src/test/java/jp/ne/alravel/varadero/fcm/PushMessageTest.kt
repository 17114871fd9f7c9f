/*
 * Delivers a data message to a freshly created messaging service as the platform would, then reads
 * posted notifications through Robolectric's shadow of NotificationManager. The push setting lives
 * in the database, so the schema is created before the test and process state is reset after it.
 * The same message is sent twice, first with push disabled and then enabled, so the single
 * notification at the end can only come from the second delivery.
 */
package jp.ne.alravel.varadero.fcm

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.LauncherActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.FcmNotificationType
import jp.ne.alravel.varadero.initialize.DatabaseLocalFileInitializer
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.models.ApplicationProperty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push trigger message becomes a notification that opens the app; push turned off drops it. One
 * test: the settings' DAO is resolved once per process (see ApplicationProperty.dao).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class PushMessageTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /** The settings live in the app's database, whose tables the first start's initializer creates. */
    @Before
    fun schema() {
        val app = RuntimeEnvironment.getApplication()
        val kodein = (app as KodeinAware).kodein
        // Runs the initializer with the bundled sql scripts inside runBlocking, so the tables
        // exist before any setting is written.
        runBlocking { DatabaseLocalFileInitializer(kodein, "sql").run(this, ProjectInitializeContext(app, kodein.direct.instance())) }
    }

    /**
     * Read fresh on each access, listing every notification posted so far in this test.
     */
    private val notifications: List<Notification>
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(message: String) {
        // A new service per message, built through Robolectric so its create step runs before the
        // message arrives.
        val service = Robolectric.buildService(ProjectFcmMessagingService::class.java).create().get()
        // The message type marks it as a trigger, and the message field is what the notification
        // must show as its text.
        val remoteMessage = RemoteMessage.Builder("000000000000@fcm.googleapis.com")
            .setData(mapOf("messageType" to FcmNotificationType.TRIGGER.rawValue, "message" to message))
            .build()
        // As delivered: FirebaseMessagingService dispatches a received data message to onMessageReceived.
        service.handleIntent(remoteMessage.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE"))
    }

    @Test
    fun aTriggerMessageBecomesANotificationThatOpensTheLauncherUnlessPushIsOff() {
        ApplicationProperty.isPushNotificationEnabled = false
        receive("7203 reached 2,000")
        // Checked right after the disabled delivery, so an empty list means the message was
        // dropped.
        assertTrue(notifications.isEmpty())

        ApplicationProperty.isPushNotificationEnabled = true
        receive("7203 reached 2,000")
        // single() also fails if the disabled delivery had posted anything, since both would be
        // listed.
        val notification = notifications.single()
        assertEquals("7203 reached 2,000", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification's content intent is a PendingIntent; Robolectric keeps the Intent it
        // wraps, which must target LauncherActivity.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
    }
}
