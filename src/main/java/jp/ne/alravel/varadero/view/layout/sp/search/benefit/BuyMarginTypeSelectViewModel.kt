/*
 * Multi-select model offering exactly two margin types, general indefinite and general short,
 * pushed into itemList once at construction; each item's display string is the type's toEnumString
 * text, the same as its label.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import jp.ne.alravel.varadero.enums.MarginType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.select.MultiSelectViewModel

class BuyMarginTypeSelectViewModel : MultiSelectViewModel<BuyMarginTypeConditionItem>() {

    init {
        itemList.onNext(BUY_MARGIN_TYPES.map { BuyMarginTypeConditionItem(type = it) })
    }

    override fun itemToString(context: Context, value: BuyMarginTypeConditionItem): String =
            value.type.toEnumString(context)

    companion object {
        private val BUY_MARGIN_TYPES = listOf(
                MarginType.GENERAL_INDEFINITE,
                MarginType.GENERAL_SHORT
        )
    }
}
