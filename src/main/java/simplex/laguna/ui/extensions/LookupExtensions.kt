package simplex.laguna.ui.extensions

import android.content.Context
import android.view.View

/** The nearest FitSizeLayout above this view (see [findParentRootLayout]). */
fun View.getParentRootLayout() = findParentRootLayout()

/** The fraction resource [resId] as a plain float (see [fraction]). */
fun getFraction(context: Context, resId: Int): Float = context.fraction(resId)

/** The color a theme attribute points at (see [getColorFromTheme]). */
fun getColorFromTheme(context: Context, resId: Int): Int = context.getColorFromTheme(resId)
