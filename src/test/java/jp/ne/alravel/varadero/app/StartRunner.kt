package jp.ne.alravel.varadero.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.router.Router
import stubs.server.StubServer

/**
 * The README's start command, not a test: runs only with `-Dstart` (skipped in the normal test
 * run). Starts the stand-in servers, points the app at them, launches [LauncherActivity] (which
 * hands over to MainActivity), lets the loading screen run for `-Dstart.seconds` (default 20),
 * logs in with `-Dstart.login`, opens `-Dstart.route` if given (a `nav/` route from home with the
 * stock `-Dstart.stock`, default 7203), and writes the screen to `target/start.png` (or `-Dstart.png`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        assumeTrue("start runner: pass -Dstart", System.getProperty("start") != null)
        val server = StubServer.start(0)
        try {
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            // SoLoader.init needs a native library folder, which Robolectric leaves unset.
            app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
            // Activities get contexts with a display (screens read the display size), and the
            // manifest's Firebase provider sets up the default app, as on a device.
            System.setProperty("robolectric.createActivityContexts", "true")
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java)

            @Suppress("UNCHECKED_CAST")
            val launcherClass = Class.forName("jp.ne.alravel.varadero.app.LauncherActivity") as Class<Activity>
            val launcher = Robolectric.buildActivity(launcherClass).setup().get()
            val next: Intent = shadowOf(launcher).nextStartedActivity
                ?: error("LauncherActivity started no activity")
            @Suppress("UNCHECKED_CAST")
            val mainClass = Class.forName(next.component!!.className) as Class<Activity>
            val main = Robolectric.buildActivity(mainClass, next).setup().get()

            val seconds = (System.getProperty("start.seconds") ?: "20").toLong()
            runLoop(seconds)
            // The app answers a login by showing home: the route is opened after that.
            if (System.getProperty("start.login") != null) { AppUnderTest.logIn(); runLoop(3) }
            System.getProperty("start.route")?.takeIf { it.isNotBlank() }?.let { route ->
                val router = main.javaClass.getMethod("getRouter").invoke(main) as Router
                // A stack route (nav/...) is pushed from the home screen with the stock -Dstart.stock (a code).
                if (route.startsWith("nav/")) {
                    router.show("main/home/top")
                    runLoop(2)
                    val stock = Stock.findByCode(System.getProperty("start.stock") ?: "7203").first()
                    router.navigate((main as MainActivity).find(HomeTopFragment::class.java)!!, route, mapOf("stock" to stock))
                } else router.show(route)
                runLoop(5)
            }

            val decor = main.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File(System.getProperty("start.png") ?: "target/start.png").absoluteFile
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: ${main.javaClass.simpleName} ${decor.width}x${decor.height} -> $out")
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper while the app's background work (HTTP, initializers) proceeds. */
    private fun runLoop(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}
