/*
 * Supplies a multi-select list of four margin types, each wrapped in MarginTypeConditionItem,
 * labeled with the enum's localized string.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.marginsellable

import android.content.Context
import jp.ne.alravel.varadero.enums.MarginType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.select.MultiSelectViewModel

class MarginTypeSelectViewModel : MultiSelectViewModel<MarginTypeConditionItem>() {
    companion object {
        /**
         * The order here is the order the items are listed in.
         */
        private val marginTypes: List<MarginType> = listOf(
                MarginType.SYSTEM_DEFINITE,
                MarginType.GENERAL_INDEFINITE,
                MarginType.GENERAL_SHORT,
                MarginType.GENERAL_DAY
        )
    }
    override fun itemToString(context: Context, value: MarginTypeConditionItem): String {
        return value.type.toEnumString(context)
    }

    /**
     * The list is pushed once at construction; selection changes go through the base class, not
     * this list.
     */
    init {
        itemList.onNext(
                marginTypes.map { MarginTypeConditionItem(it) }
        )
    }
}
