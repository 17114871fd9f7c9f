/*
 * Hosts a stack of child fragments beneath a toolbar and acts as a RouteHost for routing. The
 * first fragment is created by reflection from a class name stored in the arguments by create.
 * When the view is created, it is placed in the lg_navigation_content container under
 * TAG_FIRST_FRAGMENT. Later fragments arrive through pushFragment and leave through popBackStack
 * or clearBackStack, with each step announced on events and the toolbar refreshed through the
 * ToolbarCustomizer. A route reset that comes before the view exists is remembered in pendingPop
 * and applied at the end of onViewCreated.
 */
package simplex.laguna.ui.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.PublishSubject
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.extensions.pushFragment
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.withArguments
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.navigateWith
import simplex.laguna.ui.router.resumePendingInstruction
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.router.onNavigationGroupViewCreated
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

open class NavigationHostFragment
    : LGFragment(), RouteHost {

    override var instruction: RouteInstruction? = null

    // Published on events: FragmentChanged when the first fragment is shown, FragmentPushed before
    // a push, PopRequested before a pop.
    interface NavigationEvent {
        class FragmentChanged(fragment: Fragment) : NavigationEvent
        class FragmentPushed(fragment: Fragment) : NavigationEvent
        object PopRequested : NavigationEvent
    }

    private var routeStack: List<RouteConfig> = emptyList()

    private fun createFirstFragment(): Fragment? {
        // Returns null when no class name was stored, and then no first fragment is shown.
        val fragmentClassName =
            arguments?.getString("NavigationFragment::firstFragmentClass") ?: return null

        // The class needs a public no-argument constructor; an unknown name throws
        // ClassNotFoundException.
        val fragment = Class.forName(fragmentClassName).newInstance() as Fragment

        arguments?.getBundle("NavigationFragment::firstFragmentArguments")?.let {
            fragment.setArguments(it)
        }

        val lgFragment = fragment as? LGFragment
        // Only an LGFragment receives the host's title2.
        lgFragment?.title2 = title2

        return fragment
    }

    private fun showFirstFragment() {
        val fm = childFragmentManager
        val existingFragment = fm.findFragmentById(R.id.lg_navigation_content)
        // A fragment already in the container, as after a restore, is reused rather than replaced
        // by a second one.
        if (existingFragment == null) {
            val firstFragment = createFirstFragment()
            if (firstFragment != null) {
                childFragmentManager.beginTransaction().let {
                    it.replace(
                        R.id.lg_navigation_content, firstFragment,
                        TAG_FIRST_FRAGMENT
                    )
                    // runOnCommit defers the event and the toolbar update until the transaction
                    // has run, so both see the fragment attached.
                    it.runOnCommit(Runnable {
                        events.onNext(NavigationEvent.FragmentChanged(firstFragment))

                        toolbar?.let {
                            toolbarPresenter.onFragmentPushed(it, firstFragment, this)
                        }

                    })
                    it.commit()
                }
            }
        } else {
            // The event and toolbar update still happen here, because a new view and toolbar were
            // just built.
            events.onNext(NavigationEvent.FragmentChanged(existingFragment))
            toolbar?.let {
                toolbarPresenter.onFragmentPushed(it, existingFragment, this)
            }
        }
    }

    fun pushFragment(
        fragment: Fragment,
        identifier: String?,
        tag: String?,
        addToBackStack: Boolean,
        animationSet: NavigationAnimationSet?
    ) {
        // Subscribers hear of the push before the transaction reaches the fragment manager.
        events.onNext(NavigationEvent.FragmentPushed(fragment))

        val fm = childFragmentManager
        fm.pushFragment(
            fragment,
            identifier,
            tag,
            addToBackStack,
            animationSet
        )
    }

    private var pendingPop: Boolean = false

    fun setPendingPop(pendingPop: Boolean) {
        this.pendingPop = pendingPop
    }

    // Routing to this host resets it: the back stack is cleared and the tagged first fragment is
    // returned, or null if it was never added.
    override fun createFragment(instruction: RouteInstruction, route: RouteConfig): Fragment? {
        clearBackStack()
        return getFirstFragment()
    }

    override fun createView(ui: UiHost<out Fragment>): View? {
        val layout = FitSizeLayout(ViewBuilder.getContext(ui))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(null)
        layout.setFlexGrow()

        // Falls back to the default customizer if none has been set yet
        val presenter = toolbarPresenter ?: ToolbarCustomizer.customizer
        val toolbar = presenter.createToolbar(ViewBuilder.getContext(layout))
        // The new toolbar is set up for the host itself before any child is shown.
        presenter.onFragmentPopped(toolbar, this)

        // The toolbar is added before the content container, so it comes first in the layout.
        ViewBuilder.addView(layout, toolbar)
        // Kept so that pushes, back-stack changes and attachToolbar can update it; cleared in
        // onDestroyView.
        this.toolbar = toolbar

        val content = YogaLayout(ViewBuilder.getContext(layout))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        content.setFlexGrow()
        content.id = R.id.lg_navigation_content
        ViewBuilder.addView(layout, content)
        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = childFragmentManager
        // Registered in onCreate, so it outlives individual views. After each back-stack change,
        // the last child gets the toolbar update unless it is a TabPagerFragment2. Nothing happens
        // without a toolbar or without children.
        fm.addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener {
            toolbar?.let { toolbar ->
                val fragments = childFragmentManager.fragments
                fragments.lastOrNull()?.let {
                    when (it) {
                        !is TabPagerFragment2 -> {
                            toolbarPresenter.onFragmentPushed(toolbar, it, this)
                        }
                        else -> Unit
                    }
                }
            }
        })
    }

    override fun onRouteReset() {
        // When getView() is null, the reset is deferred through pendingPop and applied in
        // onViewCreated.
        if (getView() == null) {
            pendingPop = true
        } else {
            clearBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showFirstFragment()
        // The first fragment must be in place before a pending instruction is handed to it.
        childFragmentManager.executePendingTransactions()

        // The routing hook runs after executePendingTransactions, so the first fragment is already
        // attached.
        onNavigationGroupViewCreated(this)

        // Applies a reset that arrived while getView() was null, after the first fragment is in
        // place.
        if (pendingPop) {
            clearBackStack()
            pendingPop = false
        }
    }

    // A PublishSubject delivers only to current subscribers, so events sent before someone
    // subscribes are lost.
    val events: PublishSubject<NavigationEvent> = PublishSubject.create()

    private var toolbar: Toolbar? = null
    private val toolbarPresenter: ToolbarCustomizer = ToolbarCustomizer.customizer

    override fun onDestroyView() {
        super.onDestroyView()
        // The toolbar belongs to the destroyed view; until the next createView, every toolbar?.let
        // block here does nothing.
        toolbar = null
    }

    override fun applyInstruction() {
        resumePendingInstruction()
    }

    override fun setChildRoutes(routes: List<RouteConfig>) {
        this.routeStack = routes
    }

    override fun bindRouteConfig(route: RouteConfig?) = Unit

    override fun showFragment(fragment: Fragment, instruction: RouteInstruction, nextRoute: RouteConfig) {
        // Only a RouteHost child receives the instruction; any other fragment is left as it is.
        if (fragment is RouteHost) {
            fragment.dispatchInstruction(instruction)
        }
    }

    override fun refreshRoutes() = Unit

    override fun dispatchInstruction(instruction: RouteInstruction) {
        navigateWith(instruction)
    }

    fun attachToolbar(ownerFragment: Fragment, fragment: Fragment) {
        // Does nothing without a toolbar; fragment is handed the toolbar only when it is a
        // ToolbarHost.
        toolbar?.let {
            toolbarPresenter.onFragmentSwitched(it, ownerFragment, this)

            if (fragment is ToolbarHost) {
                fragment.attachToolbar(it, this)
            }
        }
    }

    fun getFirstFragment(): Fragment? {
        return childFragmentManager.findFragmentByTag(TAG_FIRST_FRAGMENT)
    }

    fun hasBackStack(): Boolean {
        return childFragmentManager.backStackEntryCount > 0
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun getToolbarPresenter(): ToolbarCustomizer {
        return toolbarPresenter
    }

    // Does nothing when the back stack is empty. last() throws if no child satisfies isVisible().
    fun popBackStack() {
        if (hasBackStack()) {
            val activeFragment: Fragment = childFragmentManager
                .fragments
                .last { it.isVisible() }
            // An inactive Activatable blocks the pop, and no PopRequested event is sent.
            if (activeFragment is Activatable && !activeFragment.isActive) return

            events.onNext(NavigationEvent.PopRequested)
            childFragmentManager.popBackStack()
        }
    }

    fun clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The first fragment stays,
        // since showFirstFragment never adds it to the back stack.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    companion object {

        /**
         * The same tag is used to add the first fragment and to find it in getFirstFragment.
         */
        private const val TAG_FIRST_FRAGMENT = "NavigationFragment::tagFirstFragment"

        fun create(fragmentClassName: String, arguments: Bundle?): NavigationHostFragment {
            return NavigationHostFragment().apply {
                // Here arguments is the parameter, not the fragment's own. For example,
                // create("a.B", null) stores only the class name, so the first fragment's
                // arguments stay unset.
                arguments?.let {
                    withArguments(
                        "NavigationFragment::firstFragmentClass" to fragmentClassName,
                        "NavigationFragment::firstFragmentArguments" to arguments
                    )
                } ?: withArguments(
                    "NavigationFragment::firstFragmentClass" to fragmentClassName
                )
            }
        }
    }
}
