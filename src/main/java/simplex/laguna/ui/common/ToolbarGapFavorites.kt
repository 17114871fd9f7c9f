package simplex.laguna.ui.common

/** Hides the navigation icon (see [DefaultNavigationToolbar.clearNavigationIcon]). */
fun DefaultNavigationToolbar.hideNavigationIcon() = clearNavigationIcon()
