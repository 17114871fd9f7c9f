package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.view.components.FormMultiSelectButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.router.Router
import stubs.server.StubServer

/**
 * The benefit search's filter section: its category button opens the category sheet, and the
 * sheet's done button hands the checked categories to the condition screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class BenefitFilterTest {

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

    @Test
    fun doneOnTheCategorySheetSetsTheScreensCategories() {
        val router = main.javaClass.getMethod("getRouter").invoke(main) as Router
        router.show("main/search")
        run(2)
        router.navigate(find(SearchTopFragment::class.java)!!, "nav/search/benefit")
        run(3)
        val screen = find(SearchBenefitConditionFragment::class.java)!!
        // The categories are the filter section's first multi-select button.
        views(screen.requireView()).first { it is FormMultiSelectButton<*> }.performClick()
        run(2)

        val sheet = find(BenefitCategoriesFragment::class.java)
        assertNotNull(sheet)
        assertEquals(BenefitCategoriesFragment.getAllCategories().size, sheet!!.selector.items.size)
        sheet.selector.items[1].selected.onNext(true)
        sheet.clearChanges()
        run(2)

        assertNull(find(BenefitCategoriesFragment::class.java))
        assertEquals(listOf(1), screen.vm.benefitCategoryPicker.selectedIndexes.someValue())
    }

    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } }
            ?: emptySequence())

    private fun <T : Fragment> find(type: Class<T>): T? {
        fun search(fragments: List<Fragment>): T? = fragments.firstNotNullOfOrNull {
            if (type.isInstance(it) && it.isAdded) type.cast(it) else search(it.childFragmentManager.fragments)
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
