/*
 * Hosts tab routes as child fragments that share one content container above a bottom bar. The
 * router calls createFragment, which records and highlights the tab index and then calls
 * updateTabItem; taps reach the same method through TabBarClickListener. updateTabItem uses
 * navigationInProgress to block overlapping switches. The flag is cleared on transaction commit,
 * or after a delay for modals. The view hides the bar when the content area is much shorter than
 * the screen, and shows a badge on the "main/menu" tab once the bar has laid out.
 */
package jp.ne.alravel.varadero.view.components

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.view.layoutChangeEvents
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder
import jp.ne.alravel.varadero.dao.http.LoginOperationEvent
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import kotlinx.coroutines.delay
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.TabBarRouteOptions
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.getDisplaySizeWithoutDecorElements
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.Route
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.router
import simplex.laguna.ui.router.navigationGroupOnViewCreated
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp

class VRDRTabBarFragment : LGFragment(), RouteHost, KodeinAware, RxLifecycleHost {

    override val kodein: Kodein by closestKodein()

    lateinit override var rxLifecycleMixin: RxLifecycleMixin
    override var instruction: RouteInstruction? = null
    lateinit var bottomBar: UiHostView<VRDRBottomBarUI>

    /**
     * Set by updateTabItem while a fragment transaction or modal opening is pending;
     * TabBarClickListener ignores taps while it is true.
     */
    var navigationInProgress: Boolean = false

    /**
     * Index of the highlighted non-modal tab; null until a route is chosen or restored from the
     * saved bundle, and copied into each new bar in createView.
     */
    var selectedIndex: Int? = null
    override var routes: List<Route> = emptyList()
    /**
     * Turns true after the bar's first global layout and false again in onDestroyView, so badge
     * updates wait for a laid-out bar.
     */
    private val layoutVisibleSubject = booleanSubject(false)
    /**
     * Emits the latest triple of layout flag, unread count and margin alert whenever any of them
     * changes; built on first access.
     */
    private val updateTabBar by lazy {
        Observables.combineLatest(
            layoutVisibleSubject,
            customerNotificationHolder.unreadCount,
            customerNotificationHolder.hasMarginAlert)
    }

    private val customerNotificationHolder: CustomerNotificationHolder by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Only routes whose options are TabBarRouteOptions with showModal set count as modal; any
     * other route is treated as a normal tab.
     */
    fun isShowModal(route: Route): Boolean {
        val options = route.options as? TabBarRouteOptions ?: return false
        return options.showModal
    }

    /**
     * Removes, in one transaction, each tab fragment that is not currently resumed, so the visible
     * tab is kept; run on logout.
     */
    private fun removeTabFragments() {
        val transaction = childFragmentManager.beginTransaction()
        routes.forEach { route ->
            val (fragment) = route.resolveFragment(childFragmentManager)
            if (!fragment.isResumed()) {
                transaction.remove(fragment)
            }
        }
        transaction.commit()
    }

    /**
     * Adds a bar item for each route with TabBarRouteOptions, labelled by its title or else the
     * route tag; routes that have a drawableRes get no item here.
     */
    override fun refreshRoutes() {
        // ボトムバーに要素を追加
        routes.forEach { route ->
            val tabOptions = route.options as? TabBarRouteOptions ?: return@forEach
            val tag = tabOptions.title ?: route.tag
            if (tabOptions.drawableRes == null) {
                bottomBar.ui.addItem(tag, tabOptions.icon)
            }
        }
    }

    /**
     * The index is the position of the leaf with the same id among the first route's leaf
     * children, or -1 from indexOfFirst when none matches; e.g. an id on the third leaf gives 2.
     */
    override fun createFragment(instruction: RouteInstruction, nextRoute: Route): Fragment? {
        val options = nextRoute.options as? TabBarRouteOptions ?: return null
        //選択IDを保持する。ViewCreate時にbindする
        val index = instruction.firstRoute.getLeafChildren().indexOfFirst {
            val leafOptions = it.options as? TabBarRouteOptions
            leafOptions != null && leafOptions.id == options.id
        }
        // A modal route leaves the current tab's highlight and selectedIndex unchanged.
        if (!isShowModal(nextRoute)) {
            selectedIndex = index
            bottomBar.ui.selectIndex(index, true)
        }
        return updateTabItem(nextRoute, instruction.wrapCallback())
    }

    override fun bindRouteConfig(routeConfig: Route?) {
    }

    /**
     * Returns the route's fragment once it is added or its add is queued, or null when a switch is
     * already running or the route is modal. The callback runs only for routes without children.
     */
    fun updateTabItem(route: Route, callback: ((Fragment) -> Unit)? = null): Fragment? {
        if (navigationInProgress) {
            return null
        } else {
            navigationInProgress = true
        }
        val options = route.options as? TabBarRouteOptions
        if (options != null && options.showModal) {
            // モーダル指定のときはモーダルパスへ遷移し、1秒後に遷移中フラグを戻す
            router?.showModal(options.modalPath!!)
            launchInMainScope {
                delay(1000L)
                navigationInProgress = false
            }
            return null
        }
        val manager = childFragmentManager
        val (fragment) = route.resolveFragment(manager)

        // A fragment that is already added needs no transaction, so the flag is cleared at once.
        if (fragment.isAdded()) {
            if (!route.hasChildren()) {
                callback?.invoke(fragment)
            }
            navigationInProgress = false
            return fragment
        }

        // The fragment now in the container is detached, not removed, so the manager keeps it for
        // when its tab is chosen again.
        val transaction = manager.beginTransaction()
        // すでに遷移済みのフラグメントを消す
        manager.findFragmentById(R.id.lg_tab_bar_fragment_content)?.let { fragment ->
            transaction.detach(fragment)
        }

        // A fragment detached earlier is reattached; a new one is added with route.fragmentKey as
        // its tag.
        if (fragment.isDetached()) {
            transaction.attach(fragment)
        } else {
            transaction.add(R.id.lg_tab_bar_fragment_content, fragment, route.fragmentKey)
        }

        // The flag is cleared only once the commit has run, so taps that arrive in between are
        // dropped.
        transaction.runOnCommit {
            navigationInProgress = false
            if (!route.hasChildren()) {
                callback?.invoke(fragment)
            }
        }
        transaction.commit()
        return fragment
    }


    override fun createView(ui: UiHost<Fragment>): View {
        val rootView = FitSizeLayout(ViewBuilder.getContext(ui))
        rootView.yogaNode.flattenAllowed = true
        rootView.mergeStyle(null)
        rootView.expand()

        // Falls back to 0 when no activity is attached; then the hide branch below can never match
        // and the bar stays shown.
        val screenHeight = activity?.let {
            it.getDisplaySizeWithoutDecorElements().y
        } ?: 0

        val minThreshold = rootView.context.dp(100)
        // 表示領域が画面の高さより一定以上小さいときはボトムバーを隠す
        rootView.layoutChangeEvents().subscribe { insetCommand ->
            if (insetCommand.oldBottom() == 0) return@subscribe
            // The first layout, with old bottom 0, is skipped. Example: screen 1900px and 100dp =
            // 300px at density 3; content of 1500px is below 1600px, so the bar is hidden, and
            // content of 1700px shows it again.
            val contentHeight = insetCommand.bottom() - insetCommand.top()
            when {
                screenHeight > contentHeight + minThreshold && bottomBar.visibility != View.GONE -> {
                    // Both the view visibility and the yoga node flag are changed, then a new
                    // layout is requested on the host view.
                    launchInMainScope {
                        bottomBar.visibility = View.GONE
                        bottomBar.yogaNode.visible = false
                        ui.view.requestLayout()
                    }
                }
                screenHeight <= contentHeight + minThreshold && bottomBar.visibility != View.VISIBLE -> {
                    launchInMainScope {
                        bottomBar.visibility = View.VISIBLE
                        bottomBar.yogaNode.visible = true
                        ui.view.requestLayout()
                    }
                }
            }
        }.addTo(destroyViewDisposables)

        val contentView = YogaLayout(ViewBuilder.getContext(rootView))
        contentView.yogaNode.flattenAllowed = true
        contentView.mergeStyle(null)
        contentView.expand()
        // updateTabItem adds, attaches and detaches tab fragments in the container with this id.
        contentView.id = R.id.lg_tab_bar_fragment_content
        ViewBuilder.addView(rootView, contentView)

        val tabBar = UiHostView(ViewBuilder.getContext(rootView), VRDRBottomBarUI())
        tabBar.yogaNode.flattenAllowed = true
        tabBar.id = R.id.lg_bottom_tab_bar
        val tabBarUi = tabBar.ui
        // Restored selection is copied to the new bar, so a recreated view highlights the same
        // tab.
        tabBarUi.selectedIndex = selectedIndex
        tabBarUi.addToComposite(destroyViewDisposables)
        // タブ選択のリスナ
        tabBarUi.addListener(TabBarClickListener(ui, this))
        ViewBuilder.addView(rootView, tabBar)

        // refreshRoutes, createFragment and the listener all read this lateinit field, so they
        // fail if they run before createView.
        bottomBar = tabBar
        ViewBuilder.addView(ui, rootView)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // onSaveInstanceState writes this key only when an index was selected, so an unsaved
            // selection stays null.
            if (savedInstanceState.containsKey("VRDRTabBarFragment:currentIndex")) {
                selectedIndex = savedInstanceState.getInt("VRDRTabBarFragment:currentIndex")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the bar as not laid out again, so a new view waits for its own first layout before
        // showing badges.
        layoutVisibleSubject.onNext(false)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useRxLifecycleMixin()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedIndex?.let {
            outState.putInt("VRDRTabBarFragment:currentIndex", it)
        }
    }

    override fun onResume() {
        super.onResume()
        loginSessionHolder.operationEvents.subscribe{
            when(it){
                // Subscribed in onResume and disposed through pauseDisposables.
                LoginOperationEvent.USER_LOGOUT -> removeTabFragments()
            }
        }.addTo(pauseDisposables)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigationGroupOnViewCreated()

        // Only the bar's first global layout is taken, and that switches badge updates on.
        bottomBar.globalLayouts().take(1L).subscribe {
            layoutVisibleSubject.onNext(true)
        }.addTo(destroyViewDisposables)

        updateTabBar.subscribe { (layoutVisible,trading,notification) ->
            if (!layoutVisible) return@subscribe
            // Nothing is shown if getTabPosition gives null. The badge appears when the unread
            // count is above 0 or the margin alert is set; otherwise null clears it.
            val index = getTabPosition("main/menu") ?: return@subscribe
            val badgeIcon = if (trading > 0 || notification) R.drawable.ic_notification_unread_message else null
            bottomBar.ui.setBadge(badgeIcon, index)
        }.addTo(destroyViewDisposables)
    }
}
