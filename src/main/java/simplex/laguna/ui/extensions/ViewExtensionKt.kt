/*
 * Fluent layout and hierarchy helpers for views whose layout is held in a Yoga node. Margin,
 * padding, size and flex-grow setters write straight to the node from getYogaNode and return the
 * receiver, so calls can be chained. The border helpers instead register a lambda with
 * mergeStyleWith that sets a BorderStyle when it runs. Int overloads convert to Float and forward,
 * with defaults read through getDimenPixels from this module's dimension resources. The remaining
 * functions walk the view tree or call the input method service.
 */
package simplex.laguna.ui.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.getChildren
import simplex.laguna.ui.util.getDimenPixels

/**
 * apply returns the receiver typed as T, so view.lgMargin(8f).lgPadding() keeps the caller's
 * concrete view type across the chain.
 */
fun <T : View> T.lgMargin(value: Float): T = apply {
  getYogaNode(this).setMargin(YogaEdge.ALL, value)
}

/**
 * The default is read from the view's own context on each call; an explicit 12 becomes 12f and is
 * applied to every edge.
 */
fun <T : View> T.lgMargin(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T =
  lgMargin(margin.toFloat())

fun <T : View> T.lgMarginLeft(value: Float): T =
  apply {
    getYogaNode(this).setMargin(YogaEdge.LEFT, value)
  }

fun <T : View> T.lgMarginLeft(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T =
  lgMarginLeft(margin.toFloat())

fun <T : View> T.lgMarginLeftLarge(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin_large)): T =
  lgMarginLeft(margin.toFloat())

fun <T : View> T.lgMarginRight(value: Float): T =
  apply {
    getYogaNode(this).setMargin(YogaEdge.RIGHT, value)
  }

fun <T : View> T.lgMarginRight(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T =
  lgMarginRight(margin.toFloat())

fun <T : View> T.lgMarginRightLarge(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin_large)): T =
  lgMarginRight(margin.toFloat())

fun <T : View> T.lgMarginTop(value: Float): T =
  apply {
    getYogaNode(this).setMargin(YogaEdge.TOP, value)
  }

/**
 * Unlike the left and right variants, this Int overload has no default, so a bare lgMarginTop()
 * does not compile; lgMarginTopLarge supplies the resource default.
 */
fun <T : View> T.lgMarginTop(value: Int): T =
  lgMarginTop(value.toFloat())

fun <T : View> T.lgMarginTopLarge(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin_large)): T =
  lgMarginTop(margin.toFloat())

fun <T : View> T.lgMarginBottom(value: Float): T =
  apply {
    getYogaNode(this).setMargin(YogaEdge.BOTTOM, value)
  }

fun <T : View> T.lgMarginBottom(value: Int): T =
  lgMarginBottom(value.toFloat())

fun <T : View> T.lgMarginBottomLarge(margin: Int = getDimenPixels(context, R.dimen.lg_view_margin_large)): T =
  lgMarginBottom(margin.toFloat())

fun <T : View> T.lgPadding(value: Float): T =
  apply {
    getYogaNode(this).setPadding(YogaEdge.ALL, value)
  }

fun <T : View> T.lgPadding(padding: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T =
  lgPadding(padding.toFloat())

fun <T : View> T.lgPaddingLarge(padding: Int = getDimenPixels(context, R.dimen.lg_view_padding_large)): T =
  lgPadding(padding.toFloat())

fun <T : View> T.lgPaddingLeft(value: Float): T =
  apply {
    getYogaNode(this).setPadding(YogaEdge.LEFT, value)
  }

fun <T : View> T.lgPaddingLeft(padding: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T =
  lgPaddingLeft(padding.toFloat())

fun <T : View> T.lgPaddingRight(value: Float): T =
  apply {
    getYogaNode(this).setPadding(YogaEdge.RIGHT, value)
  }

fun <T : View> T.lgPaddingRight(padding: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T =
  lgPaddingRight(padding.toFloat())

fun <T : View> T.lgPaddingTop(value: Float): T =
  apply {
    getYogaNode(this).setPadding(YogaEdge.TOP, value)
  }

fun <T : View> T.lgPaddingTop(value: Int): T =
  lgPaddingTop(value.toFloat())

fun <T : View> T.lgPaddingBottom(value: Float): T =
  apply {
    getYogaNode(this).setPadding(YogaEdge.BOTTOM, value)
  }

fun <T : View> T.lgPaddingBottom(value: Int): T =
  lgPaddingBottom(value.toFloat())

fun <T : View> T.lgWidth(value: Float): T =
  apply {
    getYogaNode(this).setWidth(value)
  }

fun <T : View> T.lgWidth(value: Int): T =
  lgWidth(value.toFloat())

fun <T : View> T.lgHeight(value: Float): T =
  apply {
    getYogaNode(this).setHeight(value)
  }

fun <T : View> T.lgHeight(value: Int): T =
  lgHeight(value.toFloat())

/**
 * Returns Unit, so this call has to come last in a chain.
 */
fun View.lgFlexGrow(value: Float = 1f) {
  getYogaNode(this).setFlexGrow(value)
}

fun <T : View> T.lgBorderBottom(
  width: Int? = null,
  color: Int? = null,
  colorAttr: Int? = null
): T =
  apply {
    // Resolved once, before the style lambda is registered
    val borderColorAttr = colorAttr ?: R.attr.lg_color_border
    val borderWidth = width ?: getDimenPixels(context, R.dimen.lg_border_width_normal)
    // The lambda captures the two values resolved above; the positional color fills BorderStyle's
    // second parameter, while the resolved attribute goes to its parameter named color.
    mergeStyleWith(this) { style, _ ->
      style.setBorder(
        BorderStyle(
          borderWidth,
          color,
          color = borderColorAttr,
          edge = YogaEdge.BOTTOM
        )
      )
    }
  }

/**
 * Unlike lgBorderBottom, the thin width is looked up inside the lambda, so it is read whenever
 * mergeStyleWith runs the lambda rather than when this is called.
 */
fun <T : View> T.lgBorderBottomThin(color: Int? = null, colorAttr: Int? = null): T =
  apply {
    // Without colorAttr, the border colour comes from the lg_color_border theme attribute.
    mergeStyleWith(this) { style, _ ->
      style.setBorder(
        BorderStyle(
          getDimenPixels(context, R.dimen.lg_border_width_thin),
          color, color = colorAttr ?: R.attr.lg_color_border, edge = YogaEdge.BOTTOM
        )
      )
    }
  }

fun <T : View> T.lgBorderTopThin(color: Int? = null, colorAttr: Int? = null): T =
  apply {
    mergeStyleWith(this) { style, _ ->
      style.setBorder(
        BorderStyle(
          getDimenPixels(context, R.dimen.lg_border_width_thin),
          color, color = colorAttr ?: R.attr.lg_color_border, edge = YogaEdge.TOP
        )
      )
    }
  }

/**
 * Depth-first: this view is set before its children, and each child repeats the step for its own
 * descendants, so a whole subtree is toggled by one call.
 */
fun View.setEnabledRecursive(enabled: Boolean) {
  isEnabled = enabled
  getChildren().forEach {
    it.setEnabledRecursive(enabled)
  }
}

// Walks up the ViewGroup ancestors until a FitSizeLayout is found
fun View.findParentRootLayout(): FitSizeLayout? {
  // The search starts at the parent, so the receiver itself is never returned even if it is a
  // FitSizeLayout.
  var group: ViewGroup? = parent as? ViewGroup
  while (group != null) {
    if (group is FitSizeLayout) {
      return group
    }
    // A parent that is not a ViewGroup, such as the window root, makes the cast yield null and
    // ends the search with null.
    group = group.parent as? ViewGroup
  }
  return null
}

fun View.showSoftKeyboard(focus: Boolean = true, flags: Int = 0) {
  // With focus false, the view's current focus state is used as is.
  if (focus) requestFocus()
  // A missing context or a service of another type leaves imm null, and the call does nothing.
  val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
  imm?.showSoftInput(this, flags)
}

fun View.hideSoftKeyboard() {
  val imm =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
  imm?.hideSoftInputFromWindow(windowToken, 2)
}

fun View.getScrollView(): ScrollView? {
  // Unlike findParentRootLayout, the check starts at the receiver, so a ScrollView returns itself.
  var parent: View? = this

  do {
    if (parent is ScrollView) {
      return parent
    }

    if (parent!!.parent == null) {
      return null
    }

    // A parent that is not a View casts to null, which ends the loop and returns null.
    parent = parent.parent as? View
  } while (parent != null)

  return null
}
