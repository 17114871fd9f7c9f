/*
 * Hosts a StockSearchBarUI built with the given enabled flag and exposes its edit text and keyword
 * holder, read from the UI on each access.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.widget.EditText
import simplex.laguna.ui.common.UiHostView

class StockSearchBarView(context: Context, enabled: Boolean): UiHostView<StockSearchBarUI>(context, StockSearchBarUI(enabled)) {
    val editText: EditText get() = ui.editText
    val vm: KeywordSubjectHolder get() = ui.searchQuery
}
