/*
 * Supplies the button factory for expiration-type pickers, where each call returns what
 * createSmallPickerButton builds for OrderExpDateType in the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import simplex.laguna.ui.views.select.DefaultTouchableHighlightPickerButton

/**
 * Being a plain (Context) -> button function object, it can be passed wherever a factory of that
 * shape is expected.
 */
internal object ExpirationTypeSmallButtonFactory : (Context) -> DefaultTouchableHighlightPickerButton<OrderExpDateType> {
    override fun invoke(context: Context) = createSmallPickerButton<OrderExpDateType>(context)
}
