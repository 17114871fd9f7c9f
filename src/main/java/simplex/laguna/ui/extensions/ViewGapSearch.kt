@file:JvmName("ViewGapSearch")

package simplex.laguna.ui.extensions

import android.view.View
import androidx.fragment.app.Fragment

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
