/*
 * A dialog action mixin that holds an order select action type and a buy/sell side as mutable
 * nullable values. Both start as null, and their accessors only read and write private backing
 * fields.
 */
package jp.ne.alravel.varadero.view.mixin

import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectActionType
import simplex.laguna.ui.common.DialogActionType

class OrderSelectionMixin(dialogActionType: DialogActionType) : DialogActionMixin(dialogActionType) {

    private var _orderSelectActionType: OrderSelectActionType? = null
    var orderSelectActionType: OrderSelectActionType?
        get() = _orderSelectActionType
        set(value) {
            _orderSelectActionType = value
        }

    private var _buySellType: BuySellType? = null
    var buySellType: BuySellType?
        get() {
            return _buySellType
        }
        set(value) {
            _buySellType = value
        }
}
