package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.util.ViewProvider

/**
 * Hosts the given UIComponent. It adds no behaviour of its own.
 */
class UiComponentView(context: Context, ui: UIComponent)
    : UiHostView<UIComponent>(context, ui)

/** A view provider built into a [BaseLGView] host. */
typealias UIComponent = ViewProvider<in BaseLGView>
