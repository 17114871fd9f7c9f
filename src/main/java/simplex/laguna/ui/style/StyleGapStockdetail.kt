package simplex.laguna.ui.style

/** The background color as a theme attribute id (R.attr...), as the dialog screens set it. */
var MutableStyle.backgroundColorResId: Int?
    get() = backgroundColorAttr
    set(value) { backgroundColorAttr = value }
