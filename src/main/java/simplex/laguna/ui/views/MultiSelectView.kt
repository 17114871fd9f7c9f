/*
 * Hosts a given MultiSelectItemUI as a view, keeping its item type.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiHostView

class MultiSelectView<T : LabelFormatter>(
        context: Context,
        ui: MultiSelectItemUI<T>)

    : UiHostView<MultiSelectItemUI<T>>(context, ui)
