/*
 * Hosts a LinkButtonUI, which builds the link button's content.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiHostView

class LinkButtonView(context: Context, ui: LinkButtonUI) : UiHostView<LinkButtonUI>(context, ui)
