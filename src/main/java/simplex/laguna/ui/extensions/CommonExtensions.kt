package simplex.laguna.ui.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewChildren

// Theme colors: the color a theme attribute points at (see [getColorFromTheme]).
fun Context.colorFromAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.attrColor(attr: Int): Int = getColorFromTheme(attr)
fun Context.getColorFromAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.colorAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.colorFromTheme(attr: Int): Int = getColorFromTheme(attr)
fun Context.resolveColor(attr: Int): Int = getColorFromTheme(attr)

/** The direct children of this view (see [childrenSequence]). */
fun View.childViews(): List<View> = ViewChildren.childrenOf(this).toList()
@JvmName("childViewsOf")
fun childViews(view: View): List<View> = view.childViews()
fun View.applyForChildren(fn: (View) -> Unit) = lgApplyForChildren(fn)
/** Runs [fn] on each child but the last, with the child as receiver (gaps between children). */
fun View.applyForChildrenWithoutLast(fn: View.() -> Unit) = lgApplyForChildrenWithoutLast { it.fn() }

/** The nearest ancestor fragment of type [T], not counting this one. */
inline fun <reified T> Fragment.findParentFragmentByType(): T? = findParentFragment { it is T } as T?

// Closing the modal this fragment is shown in (see [closeModal]).
fun Fragment.dismissModal(onDismissed: (() -> Unit)? = null) = closeModal(onDismissed)
fun Fragment.closeCurrentModal(onDismissed: (() -> Unit)? = null) = closeModal(onDismissed)
fun Fragment.finishModal(onDismissed: (() -> Unit)? = null) = closeModal(onDismissed)
fun Fragment.requestDismiss(onDismissed: (() -> Unit)? = null) = closeModal(onDismissed)

fun Activity.getRealDisplaySize(): Point = realDisplaySize
fun Activity.getDisplaySizeWithoutDecorElements(): Point = displaySizeWithoutDecorElements
fun Fragment.getRealDisplaySize(): Point = realDisplaySize
fun Fragment.getRealDisplayDpWidth(): Float = realDisplayDpWidth

/** Runs [block] on pull-to-refresh and stops the indicator when its task ends. */
fun SwipeRefreshLayout.onRefresh(block: suspend CoroutineScope.() -> Deferred<*>) = onRefreshWithTask(block)
fun SwipeRefreshLayout.setOnRefresh(block: suspend CoroutineScope.() -> Deferred<*>) = onRefreshWithTask(block)

/** A thin border on every edge in the theme's border color. */
fun <T : View> T.applyBorder(): T = apply {
    val width = context.resources.getDimensionPixelSize(R.dimen.lg_border_width_thin)
    mergeStyleWith { border = BorderStyle(width, color = R.attr.lg_color_border) }
}
fun <T : View> T.applyBorderThin(): T = applyBorder()

/** A thin border on the top edge only. */
fun <T : View> T.applyBorderTop(): T = apply {
    val width = context.resources.getDimensionPixelSize(R.dimen.lg_border_width_thin)
    mergeStyleWith { border = BorderStyle(width, color = R.attr.lg_color_border, edge = YogaEdge.TOP) }
}
