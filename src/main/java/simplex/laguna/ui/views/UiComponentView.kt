package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiHostView

/**
 * Hosts the given UIComponent. It adds no behaviour of its own.
 */
class UiComponentView(context: Context, ui: UIComponent)
    : UiHostView<UIComponent>(context, ui)
