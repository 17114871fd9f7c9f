/*
 * Hosts a MultiSelectButtonUI and forwards show requests to its showPicker, passing an optional
 * picker fragment class and initial arguments, both null by default.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import androidx.fragment.app.Fragment
import simplex.laguna.ui.common.UiHostView

class MultiSelectHost<T>(context: Context, ui: MultiSelectButtonUI<T>) : UiHostView<MultiSelectButtonUI<T>>(context, ui) {
	fun show(parentFragment: Fragment, targetRequestCode: Int, pickerClass: Class<out MultiSelectFragment<*>>? = null, initArgs: Map<String, Any>? = null) {
		ui.showPicker(parentFragment, targetRequestCode, pickerClass, initArgs)
	}
}
