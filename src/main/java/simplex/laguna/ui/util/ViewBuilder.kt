package simplex.laguna.ui.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.fragment.app.Fragment

/**
 * Builds views into a parent: gives the context to create a child with and adds the child to a
 * [ViewGroup], a [UiHost] or an activity. The other names below are the same two operations under
 * the names callers use.
 */
object ViewBuilder {

    /** This object itself, for callers that reach the builder through a property. */
    @JvmStatic
    val builder: ViewBuilder
        get() = this

    /** The context to create a child of [target] with (a view group, host, view, context or fragment). */
    @JvmStatic
    fun getContext(target: Any): Context = when (target) {
        is UiHost<*> -> target.ctx
        is View -> target.context
        is Context -> target
        is Fragment -> target.requireContext()
        else -> throw IllegalArgumentException("$target has no context to build views with")
    }

    /** Adds [view] to [manager]: a view group takes it as a child, a host as its view. */
    @JvmStatic
    fun <T : View> addView(manager: ViewManager, view: T): T {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            is UiHost<*> -> manager.addView(view, null)
            else -> throw IllegalArgumentException("$manager is the wrong parent")
        }
        return view
    }

    /** Makes [view] the content of [activity]. */
    @JvmStatic
    fun <T : View> setContentView(activity: Activity, view: T): T {
        activity.setContentView(view)
        return view
    }

    @JvmStatic fun contextOf(target: Any): Context = getContext(target)
    @JvmStatic fun contextOfView(target: Any): Context = getContext(target)
    @JvmStatic fun of(target: Any): Context = getContext(target)
    @JvmStatic fun wrapContext(target: Any): Context = getContext(target)
    @JvmStatic fun contextFor(target: Any): Context = getContext(target)
    @JvmStatic fun viewContext(target: Any): Context = getContext(target)
    @JvmStatic fun hostContext(target: Any): Context = getContext(target)
    @JvmStatic fun context(target: Any): Context = getContext(target)
    @JvmStatic fun createContext(target: Any): Context = getContext(target)
    @JvmStatic fun getInitialContext(target: Any): Context = getContext(target)

    @JvmStatic fun <T : View> addChild(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> appendTo(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> attach(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> add(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> addToHost(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> bindTo(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> attachLayout(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> addToParent(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> addTo(manager: ViewManager, view: T): T = addView(manager, view)
    @JvmStatic fun <T : View> setRoot(manager: ViewManager, view: T): T = addView(manager, view)
}
