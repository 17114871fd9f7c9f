/*
 * Hosts a route's fragment as a single child inside a content layout that it builds itself.
 * createFragment resolves the fragment for the requested route and, unless that route is already
 * current, swaps it into the content area through addFragment. currentRouteIndex records which
 * entry of routes is on screen. It is written to the saved state and read back in onViewCreated,
 * before onNavigationGroupViewCreated runs. addFragment targets the lg_card_fragment_content view
 * that createView creates, so the view has to exist before a replace is committed.
 */
package simplex.laguna.ui.common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import java.io.Serializable
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.router.onNavigationGroupViewCreated
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

open class LGCardFragment : LGFragment(), RouteHost {

    /**
     * Serializable so it can sit in the arguments Bundle under "lgRouterOptions" or
     * "lgRouterParentOptions"; createFragment reads it from there.
     */
    class RouteOptions(val alwaysCreated: Boolean = false) :
        Serializable {
        companion object
    }

    /**
     * Backing value for instruction; createFragment sets it to null once it switches to a
     * different route.
     */
    private var pendingInstruction: RouteInstruction? = null
    /**
     * Position in routes of the route on screen; -1 means none, and it is also the value stored
     * after switching to a path missing from routes.
     */
    private var currentRouteIndex = -1
    override var instruction: RouteInstruction?
        get() = pendingInstruction
        set(value) {
            pendingInstruction = value
        }

    override fun createFragment(instruction: RouteInstruction, nextRoute: RouteConfig): Fragment {
        // indexOfFirst gives -1 for an unknown path, and the index >= 0 test below keeps that from
        // matching the initial -1. Example: with routes [a, b] and current 1, asking for b returns
        // early; asking for an unlisted c goes on and sets the index to -1.
        val index = routes.indexOfFirst { it.path == nextRoute.path }

        // The requested route is already shown: resolve it without replacing the content
        if (index >= 0 && index == currentRouteIndex) {
            return nextRoute.resolveFragment(
                childFragmentManager,
                args = instruction.payload
            ).first
        }

        currentRouteIndex = index
        this.instruction = null

        val parentOptions =
            arguments?.getSerializable("lgRouterParentOptions") as? RouteOptions
        val explicitOptions = arguments?.getSerializable("lgRouterOptions") as? RouteOptions
        // Explicit options win over the parent's, and the default is false. Example: explicit
        // missing and parent alwaysCreated = true gives true.
        val alwaysCreated = explicitOptions?.alwaysCreated ?: parentOptions?.alwaysCreated ?: false
        val detail = nextRoute.resolveFragment(
            childFragmentManager,
            alwaysCreated,
            instruction.payload
        ).first

        // isReplaceTop turns the card animation on. The callback is passed only for routes without
        // children, so it fires when this leaf fragment's transaction commits.
        addFragment(
            detail,
            nextRoute.fragmentKey,
            instruction.isReplaceTop,
            if (!nextRoute.hasChildren()) instruction.callback else null
        )

        return detail
    }

    override fun createView(ui: UiHost<Fragment>): View {
        // Builds an outer FitSizeLayout wrapping a YogaLayout. Both are set to grow, and the inner
        // one carries the id that addFragment replaces into.
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)
        container.setFlexGrow()
        val content = YogaLayout(ViewBuilder.getContext(container))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        content.setFlexGrow()
        content.id = R.id.lg_card_fragment_content
        ViewBuilder.addView(container, content)
        ViewBuilder.addView(ui, container)
        return container
    }

    override fun onRouteReset() {
        super<RouteHost>.onRouteReset()
    }

    override fun applyInstruction() {
        super.applyInstruction()
    }

    override var routes: List<RouteConfig> = emptyList()

    override fun bindRouteConfig(route: RouteConfig?) {}

    /**
     * Replaces whatever child occupies the content view with fragment, under tag. commit() runs
     * later, which is why the callback is attached with runOnCommit and receives the fragment only
     * after the replace has taken effect.
     */
    fun addFragment(
        fragment: Fragment,
        tag: String?,
        animated: Boolean,
        callback: ((Fragment) -> Unit)?
    ) {
        val transaction = childFragmentManager.beginTransaction()
        // setCustomAnimations applies only to operations added after it, so it must come before
        // replace.
        if (animated) {
            transaction.setCustomAnimations(R.anim.lg_card_in, R.anim.lg_card_out)
        }
        if (callback != null) {
            transaction.runOnCommit {
                callback.invoke(fragment)
            }
        }
        transaction.replace(R.id.lg_card_fragment_content, fragment, tag)
        transaction.commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("fragmentIndex", currentRouteIndex)
    }

    override fun showFragment(
        fragment: Fragment,
        instruction: RouteInstruction,
        nextRoute: RouteConfig
    ): Unit = super.showFragment(fragment, instruction, nextRoute)

    override fun dispatchInstruction(instruction: RouteInstruction) = super.dispatchInstruction(instruction)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.also {
            // Restores the index saved in onSaveInstanceState, so a recreated card still treats
            // its restored route as current.
            currentRouteIndex = it.getInt("fragmentIndex")
        }
        onNavigationGroupViewCreated()
    }

    override fun onRoutesReady() {}

}
