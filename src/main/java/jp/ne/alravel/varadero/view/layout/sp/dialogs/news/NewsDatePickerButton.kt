/*
 * A date picker button whose shown text puts a suffix string after the formatted date, and uses
 * the view model's selected-string text when no date is chosen.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.news

import android.content.Context
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormPickerButton
import simplex.laguna.ui.views.select.SingleSelectViewModel

class NewsDatePickerButton(context: Context, titleRes: Int) : FormPickerButton<Date?>(context, titleRes, 150) {

    override fun onItemSelected(vm: SingleSelectViewModel<Date?>, index: Int, item: Date?) {
        selectedText.onNext(
            item?.let {
                "${vm.itemToString(context, it)}${context.getString(R.string.news_config_suffix)}"
            } ?: vm.itemToSelectedString(context, item))
    }
}
