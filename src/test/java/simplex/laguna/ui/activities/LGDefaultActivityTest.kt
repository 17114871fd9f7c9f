package simplex.laguna.ui.activities

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.NavigationHostFragment
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.views.lgFrame
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgView

/**
 * The default activity installs the route's root (a navigation host) and shows its first
 * fragment laid out by the Yoga stand-in; the router pushes, presents modals and goes back.
 */
@RunWith(RobolectricTestRunner::class)
class LGDefaultActivityTest {

    class RowFragment : LGFragment() {
        override fun createView(ui: UiHost<out Fragment>): View = ui.lgFrame {
            lgRow {
                lgView { tag = "fixed"; mergeStyle { width = 100; height = 40 } }
                lgView { tag = "grow"; mergeStyle { flexGrow = 1f } }
            }
        }
    }

    class PlainFragment : LGFragment() {
        override fun createView(ui: UiHost<out Fragment>): View = ui.lgFrame { }
    }

    class TestActivity : LGDefaultActivity() {
        override val rootFragmentTag = ""
        // The root is a navigation host whose first fragment is the row screen.
        override fun createRoute() = RouteConfig("", RowFragment::class.java, lgFragment = true).apply {
            // Screens sit under groups (routes without a class), as in the app's route config.
            addRoute("flow") {
                addRoute("flow/next", PlainFragment::class.java)
                addRoute("flow/modal", PlainFragment::class.java)
            }
        }
    }

    private fun launch(): TestActivity {
        // SoLoader.init needs a native library folder, which Robolectric leaves unset.
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File(app.dataDir, "lib").path
        val intent = Intent(Intent.ACTION_MAIN)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        val activity = Robolectric.buildActivity(TestActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun NavigationHostFragment.top(): Fragment? =
        childFragmentManager.fragments.lastOrNull { it.isVisible }

    @Test
    fun showsTheRootRouteLaidOutAndNavigates() {
        val activity = launch()
        val host = activity.router.rootFragment as NavigationHostFragment
        val rows = host.top() as RowFragment

        val fixed = rows.requireView().findViewWithTag<View>("fixed")
        val grow = rows.requireView().findViewWithTag<View>("grow")
        val width = rows.requireView().width
        assertTrue(width > 100)
        assertEquals(listOf(0, 100, 40), listOf(fixed.left, fixed.right, fixed.height))
        // The growing view takes the rest of the row and the row's height.
        assertEquals(listOf(100, width, 40), listOf(grow.left, grow.right, grow.height))

        activity.router.navigate(rows, "flow/next", animated = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.top() is PlainFragment)
        assertTrue(host.hasBackStack())

        host.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.top() is RowFragment)

        activity.router.showModal("flow/modal", tag = "modalTag", animated = false)
        shadowOf(Looper.getMainLooper()).idle()
        // A modal goes over the activity content in a container on the activity's back stack.
        assertTrue(activity.findModalFragment("modalTag") is PlainFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.findModalFragment("modalTag"))
    }
}
