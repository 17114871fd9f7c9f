/*
 * Drives the app past its first launch to the menu tab, follows the menu's licence route, and
 * checks the licence screen against the bundled notices file. Each step is followed by
 * AppUnderTest.runLoop so the routed fragment exists before it is looked up.
 */
package jp.ne.alravel.varadero.view.layout.sp.other

import androidx.fragment.app.Fragment
import java.io.File
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The menu's licence row opens the licence screen, which shows the app's licence notices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class LicenseRouteTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun licenseScreenShowsTheLicenceNotices() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        main.router.navigate(main.find(MenuTopFragment::class.java)!!, "nav/other/license")
        AppUnderTest.runLoop(2)
        // The licence fragment is loaded by name, so an absent class makes Class.forName throw and
        // the test fails here.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("jp.ne.alravel.varadero.license.LicenseFragment") as Class<Fragment>
        val shown = (main.find(type)?.view ?: error("nav/other/license shows no licence screen")).texts()
        val notices = File("src/main/assets/license/licenses_android.txt").readLines().joinToString("\n")
        assertTrue(notices.length > 1000)
        // texts() yields the screen's strings, so this passes only if a single text equals the
        // whole file joined line by line.
        assertTrue(shown.contains(notices))
    }
}
