/*
 * Presenter for a SliderPickerUI that adds nothing beyond what UiHostView provides.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import simplex.laguna.ui.common.UiHostView

class SliderPickerPresenter<T>(
        context: Context,
        ui: SliderPickerUI<T>
) : UiHostView<SliderPickerUI<T>>(context, ui) {

}
