/*
 * Dialog step that shows the order_select modal only while the context has no order select action
 * yet. A CANCEL result aborts the flow. Any other result copies the chosen action and buy/sell
 * side into the context.
 */
package jp.ne.alravel.varadero.view.mixin.order

import jp.ne.alravel.varadero.view.mixin.OrderSelectionMixin
import simplex.laguna.ui.common.DialogActionType

class OpenOrderSelectDialog(dialogId: String) : DialogItemBase<OrderSelectionMixin>(dialogId, "modal/order_select") {

    override fun condition(context: OrderInterceptionLogicContext): Boolean {
        return context.orderSelectActionType == null
    }

    override fun isCancel(result: OrderSelectionMixin): Boolean {
        return result.dialogActionType == DialogActionType.CANCEL
    }

    override fun okResult(): OrderSelectionMixin {
        return OrderSelectionMixin(DialogActionType.OK)
    }

    override fun onOk(context: OrderInterceptionLogicContext, result: OrderSelectionMixin) {
        context.orderSelectActionType = result.orderSelectActionType
        context.buySellType = result.buySellType
    }
}
