/*
 * Drives the whole app under Robolectric, from the launcher into the main activity, with the
 * gateway address pointing at a port nothing listens on, and waits for the first dialog the dialog
 * manager creates. It then checks three things: that the initializer state holder ended in
 * INITIALIZE_ERROR, that exactly one dialog appeared under the restart route, and that completing
 * that dialog with OK finishes the main activity and starts the launcher.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.LauncherActivity
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder
import stubs.server.StubServer

/**
 * With the gateway unreachable the initializer chain fails; the loading screen shows the restart
 * alert, and confirming it starts the app again from the launcher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class LoadingFailureTest {

    @After
    fun tearDown() {
        // Both resets run after every test, so a later test in the same sandbox does not inherit
        // the dead address or this test's process state.
        System.clearProperty(ServerAddress.PROPERTY)
        FreshProcess.reset()
    }

    @Test
    fun unreachableGatewayEndsInTheRestartAlert() {
        // An address nothing listens on any more.
        val gone = StubServer.start(0).also { it.stop() }.baseUrl()
        // Set before the content provider and the activities are created, so anything that reads
        // ServerAddress.PROPERTY during startup sees the closed port.
        System.setProperty(ServerAddress.PROPERTY, gone)
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)

        val shown = mutableListOf<Pair<String, DialogFragment>>()
        // Subscribed before the activities start, so a dialog created during startup is not
        // missed; each emission is a route name paired with its fragment.
        val subscription = DialogManager.dialogCreated.subscribe { shown += it }
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Robolectric only records the intent the launcher started, so MainActivity is built from
        // that recorded intent and keeps its extras.
        val next: Intent = shadowOf(launcher).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Waits up to 20 seconds. Each round advances the paused main looper by 100 ms and sleeps
        // 20 ms of real time, so the failing connection on other threads can post its result.
        val end = System.currentTimeMillis() + 20_000
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        subscription.dispose()

        val state = (app as KodeinAware).kodein.direct.instance<InitializeStateHolder>()
        assertEquals(InitializeState.INITIALIZE_ERROR, state.stateSubject.value)
        // single() also fails if more than one dialog appeared.
        assertEquals(MainActivity.ROUTE_APP_RESTART, shown.single().first)
        (shown.single().second as DialogResultProvider).result.complete(DialogActionType.OK)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        assertEquals(LauncherActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
