/*
 * Supplies the button factory for execution-condition pickers, where each call returns what
 * createSmallPickerButton builds for OrderExecCondType in the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import simplex.laguna.ui.views.select.DefaultTouchableHighlightPickerButton

/**
 * Being a plain (Context) -> button function object, it can be passed wherever a factory of that
 * shape is expected.
 */
internal object ExecConditionTypeSmallButtonFactory : (Context) -> DefaultTouchableHighlightPickerButton<OrderExecCondType> {
    override fun invoke(context: Context) = createSmallPickerButton<OrderExecCondType>(context)
}
