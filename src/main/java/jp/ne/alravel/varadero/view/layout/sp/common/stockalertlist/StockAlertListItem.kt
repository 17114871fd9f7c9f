/*
 * Wraps a StockAlert as a list entity together with a PriceState that holds its current price.
 * withNewPrice does not change the item: it builds a new item with the same alert and the price
 * state returned by PriceState.withNewPrice. Equality also compares each item's price-state
 * updateCount, so two items for the same alert are unequal when those counts differ.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist

import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.view.components.symbolprice.PriceState
import simplex.laguna.ui.views.list.EntityModel

open class StockAlertListItem(
    model: StockAlert,
    private val priceUpdateModel: PriceState
) : EntityModel<StockAlert>(model) {

    constructor(model: StockAlert): this(model, PriceState())
    constructor(model: StockAlert, price: SymbolPrice?) : this(model, PriceState(currentPrice = price))

    // region: public var/val
    val price: SymbolPrice? get() = priceUpdateModel.currentPrice //現在値(終値)
    val stockAlert: StockAlert get() = model
    val item: StockAlert get() = model
    // endregion

    // region: public function
    fun withNewPrice(newPrice: SymbolPrice): StockAlertListItem {
        val priceModel = priceUpdateModel.withNewPrice(newPrice)

        return StockAlertListItem(model, priceModel)
    }
    // endregion

    // region: override
    override fun isEqualsToObject(other: Any): Boolean {
        // Any object that is not a StockAlertListItem compares unequal. Otherwise both the base
        // entity check and the updateCount comparison must pass.
        val otherItem = other as? StockAlertListItem

        return otherItem?.let {
            super.isEqualsToObject(it)
            && priceUpdateModel.updateCount == it.priceUpdateModel.updateCount
        } ?: false
    }
    // endregion
}
