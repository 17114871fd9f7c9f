/*
 * Hosts an IconLabelUI, which builds the icon-and-label content.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiHostView

class IconLabelContainer(context: Context, ui: IconLabelUI) : UiHostView<IconLabelUI>(context, ui)
