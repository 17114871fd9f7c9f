/*
 * Checks the page change callback that registerOnPageChangeCallbackForTabPager creates for a
 * ViewPager2. A selected page maps onto a tab of TabPagerState, updating selectedTab and
 * pendingTab and emitting a TabEvent. This happens only when the TabState is enabled and not
 * locked. The tests call onPageSelected on the returned callback directly instead of paging the
 * view.
 */
package simplex.laguna.ui.views.tablayout

import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabPagerBinderTest {

    /**
     * Tabs are plain Fragment classes with no arguments, since the tests depend only on how many
     * there are.
     */
    private fun stateWithTabs(count: Int) = TabPagerState().apply {
        tabs = (0 until count).map { TabItem("tab$it", Fragment::class.java, null) }
    }

    @Test
    fun pageSelectionInInfiniteModeSelectsTheRealTabAndEmitsSelectByPager() {
        val state = stateWithTabs(3)
        val viewState = TabState().apply { isEnabled = true }
        val events = state.events.test()
        val pager = ViewPager2(RuntimeEnvironment.getApplication())

        pager.registerOnPageChangeCallbackForTabPager(state, viewState).onPageSelected(49999)

        // 49999 % 3 == 1: selection and pending both follow the real tab index.
        assertEquals(1, state.selectedTab.value)
        assertEquals(1, state.pendingTab.value)
        // The second field of SelectByPager is true here, the value this enabled, unlocked path
        // emits.
        events.assertValue(TabEvent.SelectByPager(1, true))
    }

    @Test
    fun pageSelectionIsIgnoredUntilInitialLoadOrWhileLocked() {
        val state = stateWithTabs(3)
        val pager = ViewPager2(RuntimeEnvironment.getApplication())
        val notLoaded = pager.registerOnPageChangeCallbackForTabPager(state, TabState())
        val locked = pager.registerOnPageChangeCallbackForTabPager(state, TabState().apply { isEnabled = true; isLocked = true })
        // The event observer is attached after both callbacks are registered, so any event it
        // records comes from the page selections below.
        val events = state.events.test()

        notLoaded.onPageSelected(2)
        locked.onPageSelected(2)

        // A fresh state's selected tab is -1, so neither callback changed it.
        assertEquals(-1, state.selectedTab.value)
        events.assertNoValues()
    }
}
