/*
 * Creates a FormPickerButton from the given title resource and optional selected-label width, and
 * returns it as a single-select listener.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import jp.ne.alravel.varadero.view.components.FormPickerButton
import simplex.laguna.ui.views.select.SingleSelectListener

internal class SingleSelectRowFactory(val titleRes: Int, val selectedLabelWidth: Int?) : (Context) -> SingleSelectListener<Any?> {
    override fun invoke(context: Context): SingleSelectListener<Any?> {
        return FormPickerButton<Any?>(context, titleRes, selectedLabelWidth)
    }
}
