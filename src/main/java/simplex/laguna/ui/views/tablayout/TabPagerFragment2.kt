/*
 * Hosts routed child fragments as tabs: a ViewPager2 sits under a tab strip, and a TabPagerState
 * is the model shared by the pager, its adapter and the tab widget. createView builds the layout
 * and connects the adapter and a page-change callback to that state. refreshRoutes turns the
 * visible child routes into TabItems and rebuilds the tab widget. Navigation through
 * createFragment selects the matching tab right away once the pager is ready; otherwise it stores
 * the selection until onViewCreated calls restorePendingSelection. Tab clicks arrive as
 * SelectByTab events and scroll the pager, and onDestroyView drops every view-bound object so the
 * next view rebuilds them.
 */
package simplex.laguna.ui.views.tablayout

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.extensions.adjustSwipeSensitivity
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.router.onNavigationGroupViewCreated
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle

/**
 * Extended tab pager fragment with support for tab configuration, custom tab views, and swipe sensitivity.
 */
open class TabPagerFragment2:
    LGFragment(),
    RouteHost,
    ToolbarHost,
    RxLifecycleHost
{
    // Must be assigned before any disposable getter below is read, since reading a lateinit
    // property before assignment throws.
    override lateinit var rxLifecycleMixin: RxLifecycleMixin
    // Each read resolves the bag through the shared defaults for this host; destroyDisposables
    // holds the state.events subscription made in onCreate.
    override val pauseDisposables get() = RxLifecycleHost.RxLifecycleHostDefaults.getPauseDisposables(this)
    override val destroyDisposables get() = RxLifecycleHost.RxLifecycleHostDefaults.getDestroyDisposables(this)
    override val destroyViewDisposables get() = RxLifecycleHost.RxLifecycleHostDefaults.getDestroyViewDisposables(this)
    override fun registerRxStateViewModel(viewModel: Any, customTag: String?) =
        RxLifecycleHost.RxLifecycleHostDefaults.registerRxStateViewModel(this, viewModel, customTag)

    override var instruction: RouteInstruction? = null
    // Non-null only from createView until onDestroyView; each method that needs it returns early
    // when it is null.
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: TabPagerAdapter? = null
    var tabContainer: ViewGroup? = null
        private set
    private var tabView: TabLayoutListener? = null

    // Held by the fragment rather than the view, so selection and tabs outlive view recreation;
    // onCreate registers it under the tag "tabPagerState".
    val state = TabPagerState()

    // Set true only at the end of restorePendingSelection; until then createFragment defers its
    // scroll into pendingSelection.
    private var viewPagerReady: Boolean = false
    // Pairs a tab index with a smooth-scroll flag. For example, navigating to the third visible
    // tab before the view exists stores 2 paired with isReplaceTop.
    private var pendingSelection: Pair<Int, Boolean>? = null

    // A fresh TabState for each view, shared by the page-change callback, onActivityCreated and
    // restorePendingSelection.
    private var pendingPageSelection: TabState? = null

    // Kept so that onDestroyView can unregister exactly this callback.
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override var routes: List<RouteConfig> = listOf()

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    }

    override fun createFragment(instruction: RouteInstruction, nextRoute: RouteConfig): Fragment? {
        // Find the index of the matching route
        val index = routes.filter(::isShownAsTab).indexOfFirst { it.path == nextRoute.path }
        if (index < 0) return null

        val viewPager = viewPager ?: return null
        val adapter = pagerAdapter ?: return null

        val callback = instruction.wrapCallback()

        // A leaf route that is already the current page gets its existing fragment at once. The
        // pager position is first converted with state.getRealPosition before it is compared with
        // the tab index.
        if (!nextRoute.hasChildren() && viewPagerReady && state.getRealPosition(viewPager.currentItem) == index) {
            adapter.getFragment(index)?.let(callback)
        } else if (!nextRoute.hasChildren()) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Unregisters on the first page selection so this callback hands back only one
                    // fragment per navigation, and the pager keeps no reference to this route.
                    // Posted: ViewPager2 refuses a callback removed while it dispatches to it.
                    viewPager.post { viewPager.unregisterOnPageChangeCallback(this) }

                    // Use the index to create the fragment instance
                    val tab = adapter.getFragment(state.getRealPosition(position))
                    tab?.let(callback)
                }
            })
        }

        // isReplaceTop doubles as the smooth-scroll flag for the jump to the tab.
        if (viewPagerReady) {
            scrollToTabAnimated(index, instruction.isReplaceTop)
        } else {
            pendingSelection = index to instruction.isReplaceTop
        }

        // Return the fragment instance from the adapter
        return adapter.getFragment(index)
    }

    // Builds a root FitSizeLayout holding the tab container first and then a pager that grows to
    // fill the remaining space.
    override fun createView(ui: UiHost<Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val context = ViewBuilder.hostContext(ui)
        val rootView: ViewGroup = FitSizeLayout(context)
        getYogaNode(rootView).flattenAllowed = true
        rootView.mergeStyle(rule)

        val container = YogaLayout(ViewBuilder.viewContext(rootView))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        ViewBuilder.addToParent(rootView, container)
        tabContainer = container

        ViewBuilder.viewContext(rootView)
        val pager = ViewPager2(rootView.context)
        getYogaNode(pager).flattenAllowed = true
        pager.mergeStyle(null)
        pager.mergeStyleWith {
            setFlexGrow(1f)
        }
        // A fixed id lets Android's view state saving match this pager across recreation.
        pager.id = R.id.lg_sliding_view_pager
        getYogaNode(pager).flattenAllowed = true

        val adapter = TabPagerAdapter(this)
        pager.adapter = adapter
        adapter.setState(state)
        pagerAdapter = adapter

        // Tracks the page selection for this view only; it is replaced on the next createView.
        val pending = TabState()
        pendingPageSelection = pending
        pageChangeCallback = pager.registerOnPageChangeCallbackForTabPager(state, pending)

        pager.adjustSwipeSensitivity()
        ViewBuilder.addToParent(rootView, pager)
        viewPager = pager

        ViewBuilder.addToHost(ui, rootView)
        return rootView
    }

    // Reads loop and tab mode from the arguments before any view exists, then routes tab clicks to
    // the pager for the fragment's whole lifetime.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(state, "tabPagerState")

        // Load options from route
        arguments
            ?.getSerializable("lgRouterParentOptions")
            ?.let { it as? RouteOptions }
            ?.let {
                state.options.loopMode = it.loopMode
                state.options.tabMode = it.tabMode
            }

        // Set up tab selection to update ViewPager2
        state.events
            .subscribe { event ->
                when (event) {
                    is TabEvent.SelectByTab -> {
                        // Events other than SelectByTab are ignored here.
                        scrollToTab(event.index)
                    }

                    else -> {}
                }
            }
            .addTo(destroyDisposables)
    }

    // Unlike scrollToTabAnimated, this emits no event, so a selection that started at the tab
    // strip is not echoed back as a pager event.
    private fun scrollToTab(index: Int) {
        val viewPager = viewPager ?: return
        // The selection is written to the state and committed before the pager moves.
        state.selectedTab.onNext(index)
        state.commitSelection()
        viewPager.setCurrentTabItem(index, true, state)
    }

    private fun scrollToTabAnimated(index: Int, smoothScroll: Boolean) {
        val viewPager = viewPager ?: return
        state.selectedTab.onNext(index)
        state.commitSelection()
        viewPager.setCurrentTabItem(index, smoothScroll, state)

        // Tells listeners that the pager, not the tab strip, drove this selection.
        state.emit(TabEvent.SelectByPager(index, smoothScroll))
    }

    // Does nothing without a context or a tab container. FIXED mode gets a NormalTabView, and
    // every other mode gets a ScrollableTabView.
    protected fun configureTabView() {
        val context = this.context ?: return
        val container = tabContainer ?: return

        val tabHeight: Int = state.options.tabHeight(context)

        container.mergeStyleWith {
            height = tabHeight
        }

        // Clears the previous widget so repeated refreshRoutes calls do not stack tab strips.
        container.removeAllViews()

        val host = UiHost.wrap(container)
        val tabWidget: UiHostView<*> = if (state.options.tabMode == PagerTabMode.FIXED) {
            NormalTabView(context)
        } else {
            ScrollableTabView(context)
        }

        ViewBuilder.hostContext(host)
        getYogaNode(tabWidget).flattenAllowed = true
        tabWidget.mergeStyle(null)
        tabWidget.setFlexBasis()
        tabWidget.id = getLgViewId("tabView")
        // Throws ClassCastException if the widget's ui is not a TabLayoutListener.
        tabView = tabWidget.ui as TabLayoutListener
        tabView?.onTabSelected(state)
        ViewBuilder.addToHost(host, tabWidget)
    }

    override fun setChildRoutes(routes: List<RouteConfig>) {
        this.routes = routes
    }

    override fun bindRouteConfig(route: RouteConfig?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation group is set up before the deferred selection is applied.
        onNavigationGroupViewCreated()
        restorePendingSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting this makes createFragment defer again until the next view is ready.
        viewPagerReady = false

        pageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null

        // The adapter is released before it is detached from the pager.
        pagerAdapter?.release()

        viewPager?.adapter = null
        viewPager = null
        pagerAdapter = null

        tabContainer = null
        tabView = null
    }

    // Routes without RouteOptions, or whose visible is null, count as tabs; only an explicit false
    // hides a route.
    private fun isShownAsTab(route: RouteConfig) = (route.options as? RouteOptions)?.visible?.invoke() != false

    // Rebuilds the tab list from the routes and the parent options, falling back to default
    // RouteOptions.
    override fun refreshRoutes() {
        // Extract options from arguments
        val options = (arguments?.getSerializable("lgRouterParentOptions") as? RouteOptions)
            ?: RouteOptions()

        // Map routes to tabs, skipping routes whose visibility check returns false
        val tabs = routes.mapNotNull { route ->
            if (isShownAsTab(route)) {
                val args = route.createArguments()
                // A route without a tag gets an empty label.
                val label = route.tag ?: ""
                val clsName = route.fragmentClassName
                // Each visible route needs a non-null fragmentClassName that names a loadable
                // class.
                val cls = Class.forName(clsName!!) as Class<out Fragment>
                TabItem(label, cls, args)
            } else {
                null
            }
        }

        state.tabs = tabs
        // Publishes the configured initial index as the current position.
        state.currentPosition.onNext(options.initialIndex)
        state.options.tabMode = options.tabMode
        state.options.loopMode = options.loopMode
        // Runs last so the rebuilt widget sees the new tabs and tab mode.
        configureTabView()
    }

    // Applies any index recorded in the view's TabState without animation, with the TabState
    // locked during the jump.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val pending = pendingPageSelection
        if (pending != null) {
            val viewPager = viewPager
            if (viewPager != null) {
                pending.isLocked = true
                val selected = pending.selectedIndex

                if (selected != null && viewPager.currentItem != selected) {
                    viewPager.setCurrentItem(selected, false)
                }

                pending.selectedIndex = null
                pending.isLocked = false
            }
        }
    }

    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)

        // Runs after super.onLoadState has restored its state.
        useRxLifecycleMixin()
    }

    // Applies a selection deferred by createFragment, then performs the pager's first load for
    // this view.
    private fun restorePendingSelection() {
        val pager = viewPager ?: return

        val pending = pendingPageSelection ?: return
        val pendingSelection = pendingSelection

        // A deferred navigation replaces the current position and marks the state uninitialized.
        // It also emits ResetInitial, and the view's TabState is disabled.
        if (pendingSelection != null) {
            state.currentPosition.onNext(pendingSelection.first)
            state.initialized.onNext(false)
            state.emit(TabEvent.ResetInitial(pendingSelection.first))

            pending.disable()
            this.pendingSelection = null
        }

        // Only the first load dispatches the initial selection; later views, such as those built
        // after view recreation, only reload the pager.
        if (!state.initialized.someValue) {
            state.dispatchInitial()
            pager.initialLoad(state, pending)
            state.initialized.onNext(true)
        } else {
            pager.initialLoad(state, pending)
        }

        viewPagerReady = true
    }
}
