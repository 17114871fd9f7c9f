/*
 * Single-select model for market index symbols; each item shows its name, or the
 * fixedNullStringRes string when the name is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.mypageconfig

import android.content.Context
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.ui.views.select.SingleSelectViewModel

class MarketIndexSelectModel : SingleSelectViewModel<Symbol>() {
    override fun itemToString(context: Context, value: Symbol): String = value.name ?: context.getString(fixedNullStringRes)
}
