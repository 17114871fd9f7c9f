package jp.ne.alravel.varadero.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.models.StandInGateway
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

    fun start(): MainActivity {
        // Activities get contexts with a display (screens read the display size), and the
        // manifest's Firebase provider sets up the default app, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        System.setProperty(ServerAddress.PROPERTY, StandInGateway.server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        // SoLoader.init needs a native library folder, which Robolectric leaves unset.
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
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

    fun <T : Fragment> MainActivity.find(type: Class<T>): T? = find(supportFragmentManager, type)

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
}
