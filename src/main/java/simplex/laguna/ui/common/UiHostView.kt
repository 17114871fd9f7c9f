/*
 * A BaseLGView that also exposes its ViewProvider as the typed ui property.
 */
package simplex.laguna.ui.common

import android.content.Context
import simplex.laguna.ui.util.ViewProvider

open class UiHostView<T : ViewProvider<in BaseLGView>>(
    context: Context,
    val ui: T
) : BaseLGView(context, ui)
