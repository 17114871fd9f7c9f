/*
 * Resolves slash-separated paths against a tree of RouteConfig nodes and turns them into fragment
 * navigation: pushes onto a parent navigation fragment, modal presentation through the activity,
 * and RouteInstructions dispatched to the root fragment. routeConfig must be set before any path
 * is resolved. attachActivity must run before the modal and dialog calls, which read
 * modalNavigator with !!. installRootFragment creates the root fragment, or after a restore
 * recovers it, using the flag that saveState writes and attachActivity reads back.
 */
package simplex.laguna.ui.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.R
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.LGDialogFragment
import simplex.laguna.ui.common.findParentNavigationFragment
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.extensions.mergeArguments
import simplex.laguna.ui.extensions.showModal
import simplex.laguna.ui.extensions.withArguments

class Router {
    /**
     * Held weakly so the router does not keep the activity alive; activity returns null once it is
     * collected.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    lateinit var rootFragment: Fragment
    lateinit var routeConfig: RouteConfig
    /**
     * True after a restore whose bundle was written by saveState; installRootFragment then looks
     * up the existing root instead of adding one.
     */
    var isRouteInitialized: Boolean = false
        private set
    var modalNavigator: DialogManager? = null
        private set
    /**
     * Receives (callbackId, fragment) pairs from ModalEventMixin when such a fragment's view is
     * created.
     */
    val callbackSubject: PublishSubject<Pair<String, Fragment>> = PublishSubject.create()

    val activity: FragmentActivity?
        get() = activityRef?.get()

    fun clearModals() {
        // Throws if attachActivity never ran with a non-null activity, since modalNavigator is
        // only set there.
        modalNavigator!!.dismissAll()
    }

    fun anyModalMatches(predicate: (AlertDialogFragment) -> Boolean): Boolean {
        return modalNavigator!!.anyDialogMatches(predicate)
    }

    fun findLeafRoute(path: String): RouteConfig? {
        // Null when the path does not resolve, because resolveRoutePath then returns an empty
        // list; an empty path gives the root route.
        return resolveRoutePath(path).lastOrNull()
    }

    /**
     * The result starts with the root route, followed by one route per segment, e.g. "a/b" gives
     * [root, a, b]; any unknown segment makes the whole result empty.
     */
    fun resolveRoutePath(path: String): List<RouteConfig> {
        // An empty string would split into one empty segment, so it is mapped to the root alone.
        if (path.isEmpty()) return listOf(routeConfig)
        val paths = path.split("/")
        val routes = mutableListOf(routeConfig)
        var currentRoute = routeConfig
        paths.forEach {
            // Non-local return: one missing child aborts the whole lookup with an empty list.
            currentRoute = currentRoute.childrenByName[it] ?: return listOf()
            routes.add(currentRoute)
        }
        return routes
    }

    // Keeps the trailing routes that all have a fragment class.
    fun resolveLeafRoutes(path: String): List<RouteConfig> {
        val routes = resolveRoutePath(path)
        if (routes.isNotEmpty()) {
            // Walks back from the end. At the first route with no fragment class it steps forward
            // past that route and copies the rest, e.g. [root(no class), a, b] gives [a, b]. If
            // the last route itself has no class, count is 0 and the result is empty.
            val seek = routes.listIterator(routes.size)
            while (seek.hasPrevious()) {
                if (seek.previous().fragmentClassName == null) {
                    seek.next()
                    val count = routes.size - seek.nextIndex()
                    if (count == 0) {
                        return emptyList()
                    }
                    val list = ArrayList<RouteConfig>(count)
                    while (seek.hasNext()) {
                        list.add(seek.next())
                    }
                    return list
                }
            }
            // No route lacks a fragment class, so the whole path, root included, is returned.
            return routes.toList()
        }
        return emptyList()
    }

    fun pushFragment(
        from: Fragment,
        fragment: Fragment,
        param: Any?,
        tag: String?,
        backStackName: String?,
        animated: Boolean,
        animations: NavigationAnimationSet?,
    ) {
        // Stored under the same key ModalEventMixin reads the callback id from.
        param?.let {
            fragment.mergeArguments("lgRouterParam" to it)
        }
        // A host pushes onto itself; a fragment inside one onto its host. With neither the push is silently skipped.
        from.findParentNavigationFragment(true)?.let {
            it.setPendingPop(false)
            // Tag and back-stack name fall back to the fragment's class name.
            it.pushFragment(
                fragment,
                tag ?: fragment.javaClass.name,
                backStackName ?: fragment.javaClass.name,
                animated,
                animations,
            )
        }
    }

    fun navigate(
        from: Fragment,
        path: String,
        param: Any? = null,
        tag: String? = null,
        animated: Boolean = true,
        animations: NavigationAnimationSet? = null,
    ) {
        // The first of the trailing routes becomes the pushed fragment; all of them go into the
        // instruction that fragment consumes.
        val routes = resolveLeafRoutes(path)
        if (routes.isEmpty()) {
            Logger.instance.logErrorTagged(TAG, "route not found $path")
            return
        }
        val fm = from.fragmentManager
        if (fm != null) {
            val fragment = routes.first().resolveFragment(fm, reuse = true, args = param,
                hosted = from.findParentNavigationFragment(true) != null).first
            // The instruction targets the last route; a host whose view does not exist yet keeps
            // it pending until its view is created.
            if (fragment is RouteHost) {
                val instruction =
                    RouteInstruction(routes, routes.last(), param, animated) { }
                fragment.dispatchInstruction(instruction)
            }
            // param is null here, so pushFragment merges nothing; the parameter was already passed
            // to resolveFragment as args. Tag and back-stack name default to the first route's
            // fragmentKey.
            pushFragment(
                from,
                fragment,
                param = null,
                tag = tag ?: routes.first().fragmentKey,
                backStackName = routes.first().fragmentKey,
                animated = animated,
                animations = animations,
            )
        } else {
            Logger.instance.logErrorTagged(TAG, "fragmentManager is null")
        }
    }

    fun attachActivity(activity: FragmentActivity?, savedInstanceState: Bundle?) {
        // A null activity leaves earlier state, including modalNavigator, unchanged.
        if (activity == null) return
        this.activityRef = WeakReference(activity)
        // Reads true only when saveState wrote the flag into the restored bundle; a fresh start
        // gives false.
        this.isRouteInitialized =
            savedInstanceState?.getBoolean(ACTIVITY_ROUTE_INIT_KEY) ?: false
        // modal navigator
        this.modalNavigator = DialogManager(activity.supportFragmentManager)
    }

    fun saveState(activity: FragmentActivity?, outState: Bundle?) {
        if (activity == null) return
        // Marks that a root fragment has been installed, so a later restore reuses it instead of
        // adding a second one.
        outState?.putBoolean(ACTIVITY_ROUTE_INIT_KEY, true)
    }

    fun show(
        path: String,
        animated: Boolean = false,
        callback: ((Fragment) -> Unit)? = null,
    ) {
        // Unlike navigate, the instruction keeps the full path from the root route and goes to
        // rootFragment, which must already be initialized.
        val routes = resolveRoutePath(path)
        val lastRoute = routes.lastOrNull()
        if (lastRoute != null) {
            val instruction =
                RouteInstruction(routes, lastRoute, null, animated, callback)
            (rootFragment as? RouteHost)?.let {
                it.dispatchInstruction(instruction)
            }
        } else {
            Logger.instance.logErrorTagged(TAG, "route not found $path")
        }
    }

    fun showAlert(
        dialogId: String = "",
        title: String = "",
        message: String,
        defaultButtonTitle: String = "OK",
        cancelButtonTitle: String? = null,
        optionalButtonTitle: String? = null,
        cancelable: Boolean = true,
    ) {
        modalNavigator!!.showAlertDialog(
            dialogId,
            title,
            message,
            defaultButtonTitle,
            cancelButtonTitle,
            optionalButtonTitle,
            cancelable,
        )
    }

    fun showDialog(dialog: LGDialogFragment<*>, animated: Boolean = true) {
        modalNavigator!!.showFragment(dialog, animated)
    }

    /** The same as [showDialog]. */
    fun showFragment(dialog: LGDialogFragment<*>, animated: Boolean = true) = showDialog(dialog, animated)

    fun installRootFragment(fragmentManager: FragmentManager, path: String, containerId: Int = R.id.lg_activity_content) {
        // After a restore the root fragment is already attached under the root route's key.
        if (isRouteInitialized) {
            // If no fragment carries the root key, execution falls through and installs a fresh
            // root.
            fragmentManager.findFragmentByTag(routeConfig.fragmentKey)?.let {
                rootFragment = it
                return
            }
        }
        val transaction = fragmentManager.beginTransaction()
        rootFragment = routeConfig.resolveFragment(fragmentManager).first
        transaction.replace(containerId, rootFragment, routeConfig.fragmentKey)
        transaction.commit()
        // commit is asynchronous, so the root has no view yet and keeps the instruction pending.
        // The restore branch returns before this point, so the path is not shown there.
        show(path)
    }

    fun presentFragment(
        fragment: Fragment,
        param: Any? = null,
        modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
        tag: String? = null,
        backStackName: String? = null,
        animated: Boolean = true,
        animations: NavigationAnimationSet? = null,
        callback: ((Fragment) -> Unit)? = null,
    ) {
        val activity = activity
        // Returns before touching the fragment when no activity is attached or it has been
        // collected.
        if (activity == null) {
            Logger.instance.logErrorTagged(TAG, "activity is not set")
            return
        }
        param?.let {
            fragment.withArguments("lgRouterParam" to it)
        }
        // Tag and back-stack name fall back to the class name; callback runs as onDisplayed.
        activity.showModal(
            fragment,
            modalPresentationStyle,
            modalTag = tag ?: fragment.javaClass.name,
            backStackName = backStackName ?: fragment.javaClass.name,
            animate = animated,
            navigationAnimationSet = animations,
            onDisplayed = callback,
        )
    }

    fun showModal(
        path: String,
        param: Any? = null,
        modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
        tag: String? = null,
        backStackName: String? = null,
        animated: Boolean = true,
        animations: NavigationAnimationSet? = null,
        callback: ((Fragment) -> Unit)? = null,
    ) {
        val activity = activity
        if (activity == null) {
            Logger.instance.logErrorTagged(TAG, "activity is not set")
            return
        }
        // Resolved as in navigate, but the fragment comes from the activity's
        // supportFragmentManager and is presented modally rather than pushed.
        val routes = resolveLeafRoutes(path)
        if (routes.isEmpty()) {
            Logger.instance.logErrorTagged(TAG, "route not found $path")
            return
        }
        val fragment =
            routes.first().resolveFragment(
                activity.supportFragmentManager,
                reuse = true,
                args = param,
            ).first
        if (fragment is RouteHost) {
            val instruction =
                RouteInstruction(routes, routes.last(), param, animated) {
                }
            fragment.dispatchInstruction(instruction)
        }
        // With tag and backStackName null, presentFragment uses the fragment's class name, while
        // navigate uses the route's fragmentKey.
        presentFragment(
            fragment,
            param = null,
            modalPresentationStyle = modalPresentationStyle,
            tag = tag,
            backStackName = backStackName,
            animated = animated,
            animations = animations,
            callback = callback,
        )
    }

    companion object {
        private const val TAG = "Router"
        private const val ACTIVITY_ROUTE_INIT_KEY = "lg_activity_route_initialized"

        /**
         * [showModal] on [router] in the form the Java callers use: each set bit of [mask] (bit 0 =
         * [path]) takes that parameter's default instead of the value passed.
         */
        @JvmStatic
        fun showModal(router: Router, path: String, param: Any?, modalPresentationStyle: ModalPresentationStyle?,
                      tag: String?, backStackName: String?, animated: Boolean, animations: NavigationAnimationSet?,
                      callback: ((Fragment) -> Unit)?, mask: Int, @Suppress("UNUSED_PARAMETER") unused: Any?) {
            // Bit n of mask selects the default for a parameter, e.g. mask 36 (bits 2 and 5) keeps
            // param but uses FULL_SCREEN and animated = true. When bit 2 is clear,
            // modalPresentationStyle must be non-null because of the !!.
            fun default(bit: Int) = mask and (1 shl bit) != 0
            router.showModal(path, if (default(1)) null else param,
                if (default(2)) ModalPresentationStyle.FULL_SCREEN else modalPresentationStyle!!,
                if (default(3)) null else tag, if (default(4)) null else backStackName,
                if (default(5)) true else animated, if (default(6)) null else animations, if (default(7)) null else callback)
        }
    }
}
