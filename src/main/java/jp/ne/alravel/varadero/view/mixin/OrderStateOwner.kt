package jp.ne.alravel.varadero.view.mixin

/**
 * The paired getter and setter let implementers replace their intent-scheme StockDetailMixin.
 */
interface OrderStateOwner {
    var intentSchemeMixin: StockDetailMixin
}
