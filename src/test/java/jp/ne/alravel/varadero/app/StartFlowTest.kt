/*
 * Drives the app's start from LauncherActivity into MainActivity under Robolectric with the real
 * application and its Kodein container. One test runs the initializers against a stub server and
 * waits for the first-launch screen. The others go through start(), which marks initialization
 * done and installs an authenticated session, so no server is started. Screens are found by the
 * router's fragment tags, and error dialogs are caught through DialogManager and answered
 * directly. FreshProcess.reset runs after each test.
 */
package jp.ne.alravel.varadero.app

import android.content.Intent
import android.os.Looper
import android.widget.ScrollView
import com.google.firebase.provider.FirebaseInitProvider
import java.time.Duration
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.DatabaseLocalFileInitializer
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Session
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder
import stubs.server.StubServer

/**
 * The start flow from the launcher: the loading screen runs the initializers against the stand-in
 * servers, then sends a first launch to the advertising screen and a returning user to the chosen
 * tab; a maintenance answer offers a restart, a denied app version stops the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StartFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * These are getters, not stored fields: each read returns the application Robolectric created
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val kodein get() = (app as KodeinAware).kodein

    /**
     * This runs before every test, so both the first-launch test and start() build activities with
     * these settings already in place.
     */
    @Before
    fun nativeLibraries() {
        // SoLoader.init needs a native library folder, which Robolectric leaves unset.
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        // Activities get contexts with a display, and the manifest's Firebase provider runs.
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    @Test
    fun loadingRunsTheInitializersAgainstTheStandInThenShowsTheFirstLaunchScreen() {
        val server = StubServer.start(0)
        try {
            // The address must be set before the initializers and launcher run, so they reach the
            // stub.
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
            // runBlocking waits until the settings tables exist, before the first-launch flag
            // below is written.
            runBlocking { DatabaseLocalFileInitializer(kodein, "sql").run(this, ProjectInitializeContext(app, kodein.direct.instance())) }
            // Forces the first-launch branch whatever earlier runs left behind.
            ApplicationProperty.isInitialLaunch = true
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            // The intent the launcher started is handed to MainActivity, as the system would pass
            // it on.
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
            // Right after setup the loading screen is showing, before the initializers finish.
            assertNotNull(main.shown("loading"))
            // The deadline is 20 s; each turn idles the looper 100 ms and sleeps so background
            // HTTP threads can progress.
            val end = System.currentTimeMillis() + 20_000
            while (main.shown("initial_launch_advertising") == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            // INITIALIZED shows the advertising screen followed finished initializers. A timeout
            // instead fails here, or at the !! below.
            assertEquals(InitializeState.INITIALIZED, kodein.direct.instance<InitializeStateHolder>().stateSubject.value)
            val advertising = main.shown("initial_launch_advertising")!!
            // Scrolled to its end, the screen shows its Login and "Use app" buttons in the window.
            val scroll = AppUnderTest.viewsUnder(advertising.requireView()).filterIsInstance<ScrollView>().single()
            // Scrolling by the content's full height overshoots, and ScrollView clamps the offset
            // to its maximum, which lands at the end.
            scroll.scrollTo(0, scroll.getChildAt(0).height)
            for (text in listOf(R.string.initial_launch_advertising_button_login, R.string.initial_launch_advertising_button_use_app)) {
                val button = advertising.requireView().findViewWithText(app.getString(text))
                // Index 1 of the window location is the y coordinate.
                val y = IntArray(2).also { button.getLocationInWindow(it) }[1]
                // Each button needs a non-zero height and must lie fully inside the decor view
                // vertically. The message shows y and height on failure.
                assertTrue("$y + ${button.height}", button.height > 0 && y >= 0 && y + button.height <= main.window.decorView.height)
            }
            // "Use app" leaves the first-launch screen for the home tab and ends the first launch.
            advertising.requireView().findViewWithText(app.getString(R.string.initial_launch_advertising_button_use_app)).performClick()
            // One second of looper time lets the navigation to the tabs complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNotNull(main.shown("main"))
            assertEquals(false, ApplicationProperty.isInitialLaunch)
        } finally {
            server.stop()
        }
    }

    /** Launches as the launcher icon does, with the initializers done and a user logged in. */
    private fun start(initialLaunch: Boolean): MainActivity {
        // The settings' tables, as the loading screen's first initializer creates them.
        runBlocking { DatabaseLocalFileInitializer(kodein, "sql").run(this, ProjectInitializeContext(app, kodein.direct.instance())) }
        // The caller chooses the first-launch flag.
        ApplicationProperty.isInitialLaunch = initialLaunch
        // With the state already INITIALIZED and a USER_AUTHENTICATED session set, the launch
        // proceeds as for a returning, logged-in user.
        kodein.direct.instance<InitializeStateHolder>().setState(InitializeState.INITIALIZED)
        kodein.direct.instance<LoginSessionHolder>().session =
            Session().apply { sessionType = Session.SessionType.USER_AUTHENTICATED }
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next: Intent = shadowOf(launcher).nextStartedActivity
        // The launcher must have gone to MainActivity before it is built.
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // idle() runs pending main-looper tasks, such as fragment transactions, so the routed
        // screen is attached on return.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * single() fails when no view or several views match the text.
     */
    private fun android.view.View.findViewWithText(text: String): android.view.View {
        val found = ArrayList<android.view.View>()
        findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return found.single()
    }

    /**
     * The router adds each screen under rootFragment's child manager tagged "lgRouter_" plus its
     * path, so "main" looks up "lgRouter_main". The result is null when that screen is not
     * present.
     */
    private fun MainActivity.shown(path: String): Fragment? =
        router.rootFragment.childFragmentManager.findFragmentByTag("lgRouter_$path")

    @Test
    fun aReturningUserGoesStraightToTheTabs() {
        val main = start(initialLaunch = false)
        assertNotNull(main.shown("main"))
        assertNull(main.shown("initial_launch_advertising"))
    }

    /** Shows [error] from the loading screen and answers its alert with [action]. */
    private fun MainActivity.answerError(error: Exception, action: DialogActionType) {
        // Collects only the dialogs created while the subscription below is live.
        val shown = mutableListOf<DialogFragment>()
        // The second element of each emitted pair is the created DialogFragment.
        val subscription = DialogManager.dialogCreated.subscribe { shown += it.second }
        // The loading screen anchors the error when present. Otherwise the root fragment does, as
        // after start(), where the flow has moved to the tabs.
        kodein.direct.instance<GlobalExceptionHandler>().showError(shown("loading") ?: router.rootFragment, error)
        // Idling first lets the dialog be created and emitted before the subscription is disposed.
        shadowOf(Looper.getMainLooper()).idle()
        // Disposing before answering keeps dialogs opened by the answer out of the list.
        subscription.dispose()
        (shown.single() as DialogResultProvider).result.complete(action)
        // A second idle runs the app's reaction to the answer.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun maintenanceConfirmRestartsFromTheLauncher() {
        val main = start(initialLaunch = false)
        main.answerError(VaraderoException.MaintenanceException("10300", "maintenance"), DialogActionType.OK)
        assertTrue(main.isFinishing)
        // Confirming maintenance finishes MainActivity and starts LauncherActivity again.
        assertEquals(LauncherActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDestroyedActivityLeavesNothingListeningForDialogs() {
        // The lambda reads PublishSubject's private subscribers array through reflection; its
        // length is the number of listeners.
        val listeners = {
            (PublishSubject::class.java.getDeclaredField("subscribers").apply { isAccessible = true }
                .get(DialogManager.subject) as AtomicReference<*>).get() as Array<*>
        }
        // The count is taken before launching, because other code may already be subscribed.
        val before = listeners().size
        val main = start(initialLaunch = false)
        // Pause, stop and destroy are called in lifecycle order, as the system tears down an
        // activity.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnStop(main)
            callActivityOnDestroy(main)
        }
        // An equal count means everything MainActivity subscribed was removed on destroy.
        assertEquals(before, listeners().size)
    }

    @Test
    fun deniedAppVersionStopsTheApp() {
        val main = start(initialLaunch = false)
        main.answerError(VaraderoException.DeniedAppVersionException(), DialogActionType.OK)
        // A denied version finishes the activity without starting another one, unlike maintenance.
        assertTrue(main.isFinishing)
        val next: Intent? = shadowOf(main).nextStartedActivity
        assertNull(next)
    }
}
