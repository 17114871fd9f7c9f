/*
 * Wraps one stored search history entry as a list cell model, together with whether a tap on it
 * may proceed.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.history

import jp.ne.alravel.varadero.models.StockSearchHistory
import simplex.laguna.ui.views.list.EntityModel

class SearchHistoryConditionCellModel(model: StockSearchHistory, val enabled: Boolean) : EntityModel<StockSearchHistory>(model)
{
    /** The history entry this cell shows. */
    fun history(): StockSearchHistory = model

    fun isEnabled(): Boolean = enabled
}
