/*
 * Builds ViewPager2 pages from a TabPagerState and tracks each page fragment by tab index through
 * weak references. setState must come before any page is created, because createFragment fails
 * without state; it also clears the references and refreshes the pager. Lifecycle callbacks on the
 * host's child fragment manager re-track restored fragments and call attachToolbar on the parent
 * navigation fragment for each resumed LGFragment. release unregisters these callbacks.
 */
package simplex.laguna.ui.views.tablayout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.lang.ref.WeakReference
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.findParentNavigationFragment

internal class TabPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var state: TabPagerState? = null

    /**
     * Keyed by tab index rather than pager position; weak, so entries do not keep fragments alive.
     */
    private val fragmentRefs = mutableMapOf<Int, WeakReference<Fragment>>()

    private val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        private fun registerTabIndex(fragment: Fragment) {
            val args = fragment.getArguments()
            if (args != null) {
                // A fragment whose arguments lack the key is filed under index 0, the default of
                // getInt.
                val tabIndex = args.getInt("TabPagerAdapter2:tabIndex")
                fragmentRefs[tabIndex] = WeakReference(fragment)
            }
        }

        // Fragments recreated by the fragment manager skip createFragment, so their saved index
        // argument is how they get back into the map.
        override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, bundle: Bundle?) {
            super.onFragmentCreated(fm, fragment, bundle)
            registerTabIndex(fragment)
        }

        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fm, fragment)
            // TabItem 的 Fragment 把 Toolbar 托管给其父一级的 Navigation Fragment
            (fragment as? LGFragment)?.let {
                // 无论去到哪个Tab, 上级Navigation Fragment都会attach一个Toolbar
                getFragmentHost().findParentNavigationFragment()
                    ?.attachToolbar(getFragmentHost(), it)
            }
        }

        override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, v: View, bundle: Bundle?) {
            super.onFragmentViewCreated(fm, fragment, v, bundle)
            registerTabIndex(fragment)
        }
    }

    init {
        fragment.getChildFragmentManager().registerFragmentLifecycleCallbacks(callbacks, false)
    }

    fun getFragmentHost() = fragment

    private fun requireState(): TabPagerState {
        return this.state ?: error("state must not be null")
    }

    override fun createFragment(position: Int): Fragment {
        val state = requireState()
        // The arguments and the map use the converted tab index, not the pager position.
        val tabIndex = state.getRealPosition(position)
        val tabItem = state.tabs[tabIndex]
        val fragment = tabItem.clazz.newInstance() as Fragment
        // When the tab has args, that same Bundle receives the key and is shared by every fragment
        // created for this tab.
        val args = tabItem.args ?: Bundle()
        args.putInt("TabPagerAdapter2:tabIndex", tabIndex)
        fragment.setArguments(args)
        (fragment as? LGFragment)?.title2 = tabItem.title
        fragmentRefs[tabIndex] = WeakReference(fragment)
        return fragment
    }

    fun release() {
        fragmentRefs.forEach { it.value.clear() }
        fragmentRefs.clear()
        fragment.getChildFragmentManager().unregisterFragmentLifecycleCallbacks(callbacks)
    }

    /**
     * The lookup is by tab index. In loop mode, convert the position first.
     */
    fun getFragment(tabIndex: Int) : Fragment? {
        return fragmentRefs[tabIndex]?.get()
    }

    fun resetFragments() {
        fragmentRefs.clear()
        notifyDataSetChanged()
    }

    fun setState(state: TabPagerState?) {
        this.state = state
        resetFragments()
    }

    override fun getItemCount(): Int {
        return state?.itemCount() ?: 0
    }

    /**
     * Because ids equal positions, after notifyDataSetChanged the default containsItem keeps the
     * existing fragment for every position below the new count.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
