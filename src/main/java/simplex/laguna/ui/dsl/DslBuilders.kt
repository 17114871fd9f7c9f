package simplex.laguna.ui.dsl

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem

// Layout DSL: each builder makes the view with the parent's context, runs init on it and adds it
// to the parent (see simplex.laguna.ui.views.lgView).

/** A view made by [factory]. */
fun <T : View> ViewManager.lgAdd(factory: (Context) -> T, init: T.() -> Unit = {}): T = lgView(factory, init)

/** A text view in [rule]. */
fun ViewManager.appCompatTextView(rule: StyleRule? = null, init: AppCompatTextView.() -> Unit = {}): AppCompatTextView =
    lgView({ AppCompatTextView(it) }) {
        mergeStyle(rule)
        init()
    }

/** An image view showing the resource of [model], scaled by [scaleType]. */
fun ViewManager.imageViewWithModel(
    model: ImageResourceModel,
    scaleType: ImageView.ScaleType,
    init: ImageViewContainer.() -> Unit = {}
): ImageViewContainer = lgView({ ImageViewContainer(it, model, scaleType) }, init)

/**
 * A pull-to-refresh layout whose spinner takes the theme colours [colorAttrs]; the layout's own
 * spinner child stays out of the flex layout.
 */
fun ViewManager.lgSwipeRefreshLayout(vararg colorAttrs: Int, init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    lgView({ SwipeRefreshLayout(it) }) {
        childrenSequence().forEach { it.getYogaNode().visible = false }
        setColorSchemeColors(*IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) })
        init()
    }

/** A list view bound to a list view model through its adapter. */
fun ViewManager.bindingRecyclerView(init: BindingRecyclerView<DiffableItem>.() -> Unit = {}): BindingRecyclerView<DiffableItem> =
    lgView({ BindingRecyclerView<DiffableItem>(it) }, init)
