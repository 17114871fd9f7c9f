package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd.FavoriteGroupSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup.FavoriteGroupEditFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Router
import stubs.server.StubServer

/**
 * The watch list routes, opened in the app's own activity against the stand-in servers: the
 * favourites tab and the group modals it opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class FavoriteRoutesTest {

    private lateinit var server: StubServer
    private lateinit var main: FragmentActivity

    @Before
    fun start() {
        server = StubServer.start(0)
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        // Activities get display contexts (screens read the display size) and Firebase is set up, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(
            Class.forName("jp.ne.alravel.varadero.app.LauncherActivity") as Class<Activity>).setup().get()
        val next: Intent = shadowOf(launcher).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<FragmentActivity>, next)
            .setup().get()
        run(10)
    }

    @After
    fun stop() {
        server.stop()
        FreshProcess.reset()
    }

    private val router get() = main.javaClass.getMethod("getRouter").invoke(main) as Router

    @Test
    fun theFavouritesTabShowsThePager() {
        router.show("main/favorite")
        run(3)
        // A fresh database holds the default groups, so the pager shows the first group's page.
        assertNotNull(find(FavoriteListPagerFragment::class.java))
        assertNotNull(find(FavoriteListPageFragment::class.java)?.view)
    }

    @Test
    fun theGroupModalsOpenOverTheTab() {
        router.show("main/favorite")
        run(2)
        router.showModal("modal/favorite_group_edit", mapOf("currentSelectedIndex" to 0),
            ModalPresentationStyle.OVER_FULL_SCREEN)
        run(2)
        assertNotNull(find(FavoriteGroupEditFragment::class.java))

        router.showModal("modal/favorite_group_select", mapOf<String, Any>(),
            ModalPresentationStyle.OVER_FULL_SCREEN)
        run(2)
        assertNotNull(find(FavoriteGroupSelectFragment::class.java))
    }

    private fun <T : Fragment> find(type: Class<T>): T? {
        fun search(fragments: List<Fragment>): T? = fragments.firstNotNullOfOrNull {
            if (type.isInstance(it)) type.cast(it) else search(it.childFragmentManager.fragments)
        }
        return search(main.supportFragmentManager.fragments)
    }

    private fun run(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}
