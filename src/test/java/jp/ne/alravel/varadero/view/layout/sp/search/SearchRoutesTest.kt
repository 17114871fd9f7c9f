package jp.ne.alravel.varadero.view.layout.sp.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.view.layout.sp.search.benefit.SearchBenefitConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.browsing.history.BrowsingHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.history.SearchHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.industry.SearchIndustryConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.marginsellable.SearchMarginSellableConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultFragment
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.theme.SearchThemeFragment
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.router.Router
import stubs.server.StubServer

/**
 * Each route of the stock search part opens its screen in the app's own activity, started from the
 * launcher against the stand-in servers, and the screen builds its view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun searchTabOpensTheSearchTop() {
        val main = startApp()
        assertShows(main, "main/search", SearchTopFragment::class.java)
    }

    @Test
    fun historyScreensOpenFromTheirNavRoutes() {
        val main = startApp()
        assertShows(main, "nav/search/history", SearchHistoryFragment::class.java)
        assertShows(main, "nav/search/browsing_history", BrowsingHistoryFragment::class.java)
        assertShows(main, "nav/search/saved", SavedConditionFragment::class.java)
    }

    @Test
    fun conditionScreensOpenFromTheirNavRoutes() {
        val main = startApp()
        assertShows(main, "nav/search/condition", SearchConditionFragment::class.java)
        assertShows(main, "nav/search/industry", SearchIndustryConditionFragment::class.java)
        assertShows(main, "nav/search/benefit", SearchBenefitConditionFragment::class.java)
        assertShows(main, "nav/search/margin_sellable", SearchMarginSellableConditionFragment::class.java)
        assertShows(main, "nav/search/theme", SearchThemeFragment::class.java)
    }

    @Test
    fun resultScreenOpensWithTheDefaultCondition() {
        val main = startApp()
        // Without a condition parameter the result screen searches with the default CONDITION one.
        assertShows(main, "nav/search_result/result", SearchResultFragment::class.java)
    }

    private fun assertShows(main: FragmentActivity, route: String, type: Class<out Fragment>) {
        val router = main.javaClass.getMethod("getRouter").invoke(main) as Router
        if (route.startsWith("main/")) {
            router.show(route)
        } else {
            // Navigation routes are pushed from the search tab's screen, as its rows do.
            router.show("main/search")
            runLoop(2)
            router.navigate(find(main.supportFragmentManager, SearchTopFragment::class.java)!!, route)
        }
        runLoop(3)
        val shown = find(main.supportFragmentManager, type)
        assertNotNull("$route shows ${type.simpleName}", shown)
        assertTrue("$route built its view", shown!!.view != null)
    }

    private fun find(manager: FragmentManager, type: Class<out Fragment>): Fragment? {
        for (fragment in manager.fragments) {
            if (type.isInstance(fragment)) return fragment
            find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    private fun startApp(): FragmentActivity {
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        // Activities get display contexts (screens read the display size) and Firebase is set up, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName("jp.ne.alravel.varadero.app.LauncherActivity") as Class<Activity>
        val launcher = Robolectric.buildActivity(launcherClass).setup().get()
        val next: Intent = shadowOf(launcher).nextStartedActivity ?: error("LauncherActivity started no activity")
        @Suppress("UNCHECKED_CAST")
        val mainClass = Class.forName(next.component!!.className) as Class<FragmentActivity>
        val main = Robolectric.buildActivity(mainClass, next).setup().get()
        runLoop(10)
        return main
    }

    private fun runLoop(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    companion object {
        private val server: StubServer by lazy { StubServer.start(0) }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
