/*
 * Maps each list model to the view type number the adapter expects and supplies the row height in
 * pixels, which starts at 83dp and can be replaced while the list is in use.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.index

import android.content.Context

import jp.ne.alravel.varadero.view.components.symbolprice.FxListCellModel
import jp.ne.alravel.varadero.view.components.symbolprice.MarketIndexListCellModel
import jp.ne.alravel.varadero.view.components.symbolprice.SymbolPriceModel

import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.list.BindingListCellConfig
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.WrappedListViewModel

class MarketIndexListCellBinder(vm: WrappedListViewModel<SymbolPriceModel>, context: Context)
    : BindingListCellConfig(vm, context) {

    private var cellHeight: Int? = DimensionUtils.dpToPx(context, 83F)

    /**
     * The 1 and 2 here must stay in step with the cases in
     * MarketIndexListAdapter.createCellForType; a model of any other type gets -1.
     */
    override fun findPosition(model: DiffableItem): Int = when (model) {
        is MarketIndexListCellModel -> 1
        is FxListCellModel -> 2
        else -> -1
    }

    /**
     * Stores the given value as the row height in pixels; passing null makes getDepth fall back to
     * 44dp from then on.
     */
    override fun setSelectedIndex(value: Int?) {
        cellHeight = value
    }

    override fun getDepth(model: DiffableItem): Int = cellHeight ?: DimensionUtils.dpToPx(context, 44)
}
