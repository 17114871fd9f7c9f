package simplex.laguna.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * The place a [ViewProvider] builds its views into: the context to create them with, the owner
 * they are built for, and the root view once one has been added.
 *
 * A plain host keeps the first view added as its [view] (and, when asked, makes it the activity's
 * content view). A host made for a [ViewGroup] adds every view to that group.
 */
interface UiHost<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    val context: Context
        get() = ctx

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(ctx: Context, setContentView: Boolean = false): UiHost<Context> =
            UiHostImpl(ctx, ctx, setContentView)

        @JvmStatic
        @JvmOverloads
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): UiHost<T> =
            UiHostImpl(ctx, owner, setContentView)

        @JvmStatic
        fun <T> createFor(ctx: Context, owner: T): UiHost<T> = create(ctx, owner)

        /** A host that adds every view to [owner]. */
        @JvmStatic
        fun <T : ViewGroup> createDelegate(owner: T): UiHost<T> = DelegatingUiHost(owner)

        @JvmStatic
        fun <T : ViewGroup> create(owner: T): UiHost<T> = createDelegate(owner)

        @JvmStatic
        fun <T : ViewGroup> wrap(owner: T): UiHost<T> = createDelegate(owner)

        @JvmStatic
        fun <T : ViewGroup> of(owner: T): UiHost<T> = createDelegate(owner)

        @JvmStatic
        fun <T : ViewGroup> forView(owner: T): UiHost<T> = createDelegate(owner)
    }

    /** Hosts for containers, named for callers that build into an existing group. */
    object ContainerFactory {
        @JvmStatic
        fun <T : ViewGroup> create(owner: T): UiHost<T> = createDelegate(owner)

        @JvmStatic
        fun <T : ViewGroup> wrap(owner: T): UiHost<T> = createDelegate(owner)
    }
}

internal open class UiHostImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : UiHost<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) {
            throw IllegalStateException("View is already set: $myView")
        }
        myView = view
        if (setContentView) {
            val activity = findActivity(ctx)
                ?: throw IllegalStateException("Context is not an Activity, can't set content view")
            activity.setContentView(view)
        }
    }

    private fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}

internal class DelegatingUiHost<T : ViewGroup>(override val owner: T) : UiHost<T> {
    override val ctx: Context = owner.context

    override val view: View
        get() = owner

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (params == null) owner.addView(view) else owner.addView(view, params)
    }
}
