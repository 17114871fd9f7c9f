package simplex.laguna.ui.style

// Style properties the chart screens set by these names.

/** The top-left corner radius (see [MutableStyle.setTopLeftRadius]). */
var MutableStyle.topLeftRadius: Float?
    get() = topLeftRadius()
    set(value) = setTopLeftRadius(value)

/** The top-right corner radius (see [MutableStyle.setTopRightRadius]). */
var MutableStyle.topRightRadius: Float?
    get() = topRightRadius()
    set(value) = setTopRightRadius(value)

/** Applies [rule] while the view is disabled. */
fun MutableStyle.whenDisabled(rule: StyleRule) {
    setStateStyleList(StateStyleList().also { it.add(intArrayOf(-android.R.attr.state_enabled), rule) })
}
