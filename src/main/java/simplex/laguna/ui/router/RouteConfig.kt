package simplex.laguna.ui.router

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.NavigationHostFragment
import simplex.laguna.ui.extensions.mergeArguments

// A route node: maps a path to a fragment class and holds its child routes.
class RouteConfig(
    val path: String,
    fragmentClass: Class<out Fragment>?,
    val tag: String? = null,
    val options: Any? = null,
    private val parentOptions: Any? = null,
    private val parent: RouteConfig? = null,
    private val lgFragment: Boolean = false
) {
    /**
     * Tag for finding an existing fragment in resolveFragment; path "home/detail" gives
     * "lgRouter_home/detail".
     */
    val fragmentKey = "lgRouter_$path"
    /**
     * Last path segment, used as the key in the parent's childrenByName; "home/detail" gives
     * "detail". Routes are registered with full paths, and Router.resolveRoutePath looks up one
     * segment per level.
     */
    private val name = path.split("/").lastOrNull() ?: ""
    // null indicates a group
    val fragmentClassName = fragmentClass?.name
    private val children = mutableListOf<RouteConfig>()
    val childrenByName = mutableMapOf<String, RouteConfig>()
    private val root = parent == null
    fun addRoute(
        path: String,
        fragmentClass: Class<out Fragment>? = null,
        tag: String? = null,
        options: Any? = null,
        parentOptions: Any? = null,
        block: (RouteConfig.() -> Unit)? = null
    ) {
        // A child whose first segment matches an earlier one replaces it in childrenByName, though
        // both stay in children. The block runs after the child is registered, so routes it adds
        // nest under it.
        RouteConfig(path, fragmentClass, tag, options, parentOptions, this).also {
            children.add(it)
            childrenByName[it.name] = it
            block?.invoke(it)
        }
    }

    /** A route shown in a [NavigationHostFragment]; without [fragment], a group whose children are. */
    fun addLgRoute(
        path: String,
        fragment: Class<out Fragment>? = null,
        tag: String? = null,
        options: Any? = null,
        parentOptions: Any? = null,
        block: (RouteConfig.() -> Unit)? = null
    ) {
        RouteConfig(path = path, fragmentClass = fragment, tag = tag, options = options, parentOptions = parentOptions, parent = this, lgFragment = true).also {
            children.add(it)
            childrenByName[it.name] = it
            block?.invoke(it)
        }
    }

    /**
     * Null options, parentOptions and args are left out of the bundle rather than stored as null.
     */
    fun createArguments(args: Any? = null): Bundle {
        val lgRouterArgs = arrayListOf<Pair<String, Any?>>()
        // The group param is added only when at least one direct child has a fragment class.
        if (hasChildren()) {
            lgRouterArgs.add("NavigationGroupParam::key" to NavigationGroupParam(path, root))
        }
        options?.let {
            lgRouterArgs.add("lgRouterOptions" to it)
        }
        parentOptions?.let {
            lgRouterArgs.add("lgRouterParentOptions" to it)
        }
        args?.let {
            lgRouterArgs.add("lgRouterParam" to it)
        }
        return bundleOf(*lgRouterArgs.toTypedArray())
    }

    /**
     * Returns the fragment and whether it was newly created. When reuse is false and a manager is
     * given, a fragment found under fragmentKey is returned with false.
     */
    fun resolveFragment(fragmentManager: FragmentManager?, reuse: Boolean = false, args: Any? = null, hosted: Boolean = false): Pair<Fragment, Boolean> {
        if (!isGroup()) {
            if (!reuse && fragmentManager != null) {
                val fragment = fragmentManager.findFragmentByTag(fragmentKey)
                if (fragment != null) {
                    if (args != null) {
                        // Merged into the arguments the found fragment already has.
                        fragment.mergeArguments("lgRouterParam" to args)
                    }
                    return fragment to false
                }
            }
        }
        val lgRouterArgs = createArguments(args)
        // Groups always reach this point and throw.
        val newFragment = fragmentClassName ?: throw IllegalArgumentException("FragmentClass must be specified")
        // A fragment pushed into a host it already has is not wrapped in another one.
        if (!hosted && (lgFragment || parent?.run { lgFragment && isGroup() } == true)) {
            return NavigationHostFragment.create(newFragment, lgRouterArgs).also { it.title2 = tag } to true
        } else {
            // Needs a public no-argument constructor; the class is looked up by name at runtime.
            val fragment = Class.forName(newFragment).newInstance() as Fragment
            fragment.arguments = lgRouterArgs
            if (fragment is LGFragment) fragment.title2 = tag
            return fragment to true
        }
    }

    // item is group if it has not associated fragment (that is, a struct to structure other fragments under it)
    fun isGroup() = fragmentClassName == null

    /**
     * Only direct children; grandchildren under a group are not counted.
     */
    fun getLeafChildren() = children.filter { !it.isGroup() }

    fun hasChildren() = getLeafChildren().isNotEmpty()

}
