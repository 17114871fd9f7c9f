/*
 * Wraps a PickerButtonUI. It exposes the UI's view model, forwards picker-launch requests to the
 * UI, and builds a consumer that enables or disables the picker button from a Boolean stream.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer
import simplex.laguna.ui.common.UiHostView

class PickerButtonPresenter<T>(context: Context, ui: PickerButtonUI<T>) : UiHostView<PickerButtonUI<T>>(context, ui) {

    val vm get() = ui.vm

    fun showPicker(
            fragment: Fragment,
            requestCode: Int,
            pickerFragmentClass: Class<out PickerFragment<*>> = PickerFragment::class.java,
            extras: Map<String, Any?>? = null) {
        ui.run {
            // Without arguments, the base PickerFragment class is used and no extras are passed.
            registerShowPicker(fragment, requestCode, pickerFragmentClass, extras)
        }
    }

    /**
     * Passes each emitted Boolean straight to the picker button's setPickerEnabled.
     */
    fun createSelectionConsumer() = Consumer<Boolean> {
        ui.pickerButton.setPickerEnabled(it)
    }
}
