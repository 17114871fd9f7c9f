package jp.ne.alravel.varadero.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.layout.sp.dialogs.initiallaunch.InitialLaunchAdvertisingFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.StandInGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a user does, from [LauncherActivity] against the stand-in servers (the one the
 * model tests share, as the models keep what they resolved for the whole process), and finds the
 * screens it shows. Test classes using it run the real application
 * (`@Config(application = VaraderoApplication::class)`) and call [FreshProcess.reset] after each test.
 */
object AppUnderTest {

    /** [intent], if given, is the one the launcher is started with (a link's ACTION_VIEW, say). */
    fun start(intent: Intent? = null): MainActivity {
        // Activities get contexts with a display (screens read the display size), and the
        // manifest's Firebase provider sets up the default app, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        System.setProperty(ServerAddress.PROPERTY, StandInGateway.server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        // SoLoader.init needs a native library folder, which Robolectric leaves unset.
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        val next: Intent = shadowOf(launcher).nextStartedActivity ?: error("LauncherActivity started no activity")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        runLoop(10)
        return main
    }

    /** Runs the main looper while the app's background work (HTTP, initializers) proceeds. */
    fun runLoop(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** Runs the main looper a second at a time until [done] holds or [seconds] pass. */
    fun runLoopUntil(seconds: Int, done: () -> Boolean) = repeat(seconds) { if (!done()) runLoop(1) }

    /** On a first launch, leaves the advertising screen with its "use app" button, as a new user does. */
    fun MainActivity.passFirstLaunch() {
        val button = getString(R.string.initial_launch_advertising_button_use_app)
        // The loading screen shows it once its initializers are done, which on a busy machine may
        // take longer than start()'s wait.
        runLoopUntil(15) { find(InitialLaunchAdvertisingFragment::class.java) != null }
        find(InitialLaunchAdvertisingFragment::class.java)?.view?.buttons()?.firstOrNull { it.text == button }?.performClick()
        runLoop(2)
    }

    private fun View.buttons(): List<Button> = viewsUnder(this).filterIsInstance<Button>()

    /** Logs in as the stand-in's demo user, as the login sequence does (session created, then promoted). */
    fun logIn() {
        call { Session.create(ScreenId.A010, "demo", "demo1234") }
        (RuntimeEnvironment.getApplication() as VaraderoApplication).kodein.direct.instance<LoginSessionHolder>().promotePendingSession()
    }

    /** Runs a model call off the main thread while the main looper runs its Main-dispatched parts. */
    fun <T> call(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (job.isActive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return runBlocking { job.await() }
    }

    fun <T : Fragment> MainActivity.find(type: Class<T>): T? = find(supportFragmentManager, type)

    /** The texts a screen's view shows, in layout order. */
    fun View.texts(): List<String> = viewsUnder(this).filterIsInstance<TextView>().map { it.text.toString() }

    /** [view] and every view below it, in tree order. */
    fun viewsUnder(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsUnder(g.getChildAt(it)) } } ?: emptyList())

    private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        for (fragment in manager.fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment)
            find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** Taps the nearest clickable view around the label showing [text] under [root]. */
    fun click(root: View, text: String) {
        fun label(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { label(v.getChildAt(it)) }
            else -> null
        }
        var v: View? = label(root) ?: error("no \"$text\" on screen")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }
}
