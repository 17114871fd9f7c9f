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
import androidx.fragment.app.FragmentActivity
import simplex.laguna.ui.router.getRouter
import android.view.ViewGroup
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import android.text.TextUtils
import android.view.ViewManager
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.style.mergeStyle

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

/**
 * Closes the modal screens stacked over the tabs (order entry, confirm, complete), so the trade
 * tab's own screen is on top again.
 */
fun FragmentActivity.popToTradeRoot() {
    getRouter()?.clearModals()
    // The modal screens stand on the activity's back stack (Router.presentFragment).
    supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/** A view id kept for this fragment under [name] across re-creation (see [lgViewId]). */
fun androidx.fragment.app.Fragment.saveLgViewId(name: String): Int = lgViewId(name)

/**
 * Pads this root view by the system window insets (status and navigation bars), so its content
 * stays clear of them.
 */
fun android.view.View.applyDefaultInsets() {
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
            insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        insets
    }
}

/** The direct children of this view in drawing order; a plain view has none. */
fun View.childrenSequence(): Sequence<View> {
    val group = this as? ViewGroup ?: return emptySequence()
    return (0 until group.childCount).asSequence().map { group.getChildAt(it) }
}

// Extensions the chart entry screen calls by these names.

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.enableAutoResize(enable: Boolean) = setAutoResizeEnable(enable)

/** The thin border around the view (see [applyBorderThin]). */
fun <T : View> T.applyThinBorders(): T = applyBorderThin()

/**
 * Adds one argument to the fragment: into its existing arguments when it has some (so it also
 * works once the fragment is added), else as new arguments.
 */
fun Fragment.putArgument(argument: Pair<String, Any?>) {
    val existing: Bundle? = arguments
    if (existing != null) existing.putAll(bundleOf(argument)) else arguments = bundleOf(argument)
}

/** The same as [putArgument]. */
fun Fragment.addArgument(argument: Pair<String, Any?>) = putArgument(argument)

/** Adds each of [arguments] (see [putArgument]). */
fun Fragment.putArguments(vararg arguments: Pair<String, Any?>) = arguments.forEach { putArgument(it) }

/** The theme's background colour behind the view. */
fun <T : View> T.applyBackground(): T = apply {
    mergeStyleWith { backgroundColorAttr = R.attr.lg_color_background }
}

/** Leaves [width] px above the first child, where the container's thin top line shows. */
fun <T : View> T.setDividerWidth(width: Int): T = apply {
    mergeStyleWith { paddingTop = width }
}

/** Closes the modal this fragment is shown in (see [closeModal]). */
fun androidx.fragment.app.Fragment.close() = closeModal()

/** Turns uniform auto-sizing of the text to the view's bounds on or off. */
fun android.widget.TextView.autoSizeText(enabled: Boolean) =
    androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(this,
        if (enabled) androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        else androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)

/** Lifts the view by [elevationDp] dp (2 unless given) so that it casts a shadow. */
fun android.view.View.setElevationCompat(elevationDp: Float = 2f) =
    androidx.core.view.ViewCompat.setElevation(this, elevationDp * resources.displayMetrics.density)

/** Lifts the view slightly above its siblings (see [setElevationCompat]). */
fun <T : android.view.View> T.applyElevation(): T = apply { setElevationCompat() }

/** Keeps the text on one line, cut with an ellipsis at the end when [enabled]. */
fun android.widget.TextView.ellipsizeText(enabled: Boolean) {
    isSingleLine = enabled
    ellipsize = if (enabled) android.text.TextUtils.TruncateAt.END else null
}

/** A top border [width] px wide in the theme's border colour. */
fun <T : android.view.View> T.setBorderTopWidth(width: Int): T = apply {
    mergeStyleWith {
        border = simplex.laguna.ui.style.BorderStyle(width, color = R.attr.lg_color_border, edge = com.facebook.yoga.YogaEdge.TOP)
    }
}

/** Sets iconics text (see [setIconicsText]). */
fun android.widget.TextView.setIconicText(text: String) = setIconicsText(text)

/** The default layout set-up of a built view: flattened yoga node and no rule of its own. */
fun <T : android.view.View> T.defaultYogaStyle(): T = apply {
    simplex.laguna.ui.containers.getYogaNode(this).flattenAllowed = true
    simplex.laguna.ui.style.mergeStyle(this, null)
}

/** A view id kept for [name] across recreation (see [lgViewId]). */
fun androidx.fragment.app.Fragment.generateViewId(name: String): Int = lgViewId(name)

/** The screen size in pixels (see [realDisplaySize]). */
fun Fragment.screenSize(): Point = realDisplaySize

/** Shows at most [maxLines] lines, ending a longer text with an ellipsis, at least [minHeight] pixels high. */
fun TextView.limitLines(maxLines: Int, minHeight: Int = 0) {
    this.maxLines = maxLines
    ellipsize = TextUtils.TruncateAt.END
    this.minHeight = minHeight
}

/**
 * A thin line along the bottom of the row it is added to (laid over the row's bottom edge, so it
 * takes no room of its own).
 */
fun ViewManager.divider(): View {
    val line = View(ViewBuilder.getContext(this))
    line.getYogaNode().flattenAllowed = true
    line.mergeStyleWith {
        positionType = YogaPositionType.ABSOLUTE
        left = 0
        right = 0
        bottom = 0
        height = it.resources.getDimensionPixelSize(R.dimen.lg_border_width_thin)
        backgroundColorAttr = R.attr.lg_color_border
    }
    ViewBuilder.addView(this, line)
    return line
}

/** At most [maxLines] lines and [maxHeight] pixels; longer text ends with an ellipsis. */
fun android.widget.TextView.setTextMaxLines(maxLines: Int, maxHeight: Int? = null) {
    this.maxLines = maxLines
    maxHeight?.let { this.maxHeight = it }
    ellipsize = android.text.TextUtils.TruncateAt.END
}

/** A thin border on the bottom edge (its width can be set with [borderWidth]). */
fun <T : View> T.borderBottom(): T = apply { applyBottomBorderThin() }

/** The width of this view's border, keeping its edge and color. */
fun <T : View> T.borderWidth(width: Int): T = apply { mergeStyleWith { setBorderWidth(width) } }

/** A label whose text wraps over as many lines as it needs. */
fun android.widget.TextView.extendLabel() {
    isSingleLine = false
    maxLines = Int.MAX_VALUE
}

/** Underlines the label's text (for link-like labels), or removes the underline. */
fun android.widget.TextView.setUnderline(underline: Boolean) {
    paintFlags = if (underline) paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
    else paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG.inv()
}

/** At most [maxLines] lines no wider than [maxWidth] pixels, ending in an ellipsis when cut. */
fun TextView.setFixedMultiLineConfig(maxLines: Int, maxWidth: Int) {
    setMaxLines(maxLines)
    ellipsize = TextUtils.TruncateAt.END
    setMaxWidth(maxWidth)
}

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.autoFit(enable: Boolean) = setAutoResizeEnable(enable)

/** At most [length] characters can be entered. */
fun TextView.maxLength(length: Int) {
    filters = filters.filterNot { it is android.text.InputFilter.LengthFilter }.toTypedArray() +
        android.text.InputFilter.LengthFilter(length)
}

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.setAutoShrink(enable: Boolean) = setAutoResizeEnable(enable)

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.setAutoResize(enable: Boolean) = setAutoResizeEnable(enable)

/** Gives the view the default divider: a thin bottom border in the border color. */
fun View.applyDefaultDivider() = mergeStyle {
    setBorder(BorderStyle.createBuilder(it).bottomEdge().thinWidth().useBorderColor().build())
}

/** The fragment-bound view id for [name] (see [lgViewId]). */
fun Fragment.setLgViewId(name: String): Int = lgViewId(name)

/** Keeps the content [width] pixels inside the view's edges, clear of a border of that width. */
fun View.setBorderWidth(width: Int) = setPadding(width, width, width, width)

/** Pads the view's bottom by the system window inset (the navigation bar), so it is not drawn under it. */
fun View.applyWindowInsets() {
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.systemWindowInsetBottom)
        insets
    }
}

/**
 * The default layout of a label beside a growing value: it keeps its natural size and does not
 * shrink when the row is tight.
 */
fun View.applyDefaultLayout() {
    getYogaNode().setFlexShrink(0f)
}

/** The width in dp a list cell of this fragment is laid out for: the real display width. */
fun Fragment.cellOwner(): Float = getRealDisplayDpWidth()

// View helpers under the names the market index screen uses.

/** The view id this fragment keeps for [name] (see [getLgViewId]). */
fun Fragment.further(name: String): Int = getLgViewId(name)

/**
 * Lets a list inside a pager page take whatever height the page has left: the list grows into
 * the space after its zero base height (see [setFlexGrow]).
 */
fun <T : View> T.scrollDisabledViewPagerWithVariableHeight(): T = setFlexGrow()

/**
 * Keeps a bottom bar (a footer under a flexible scroll area) at its full height: it never shrinks
 * when the column is short, so the space is taken from the scroll area above it instead.
 */
fun <T : View> T.fitToBottom(): T = apply { getYogaNode(this).setFlexShrink(0f) }
