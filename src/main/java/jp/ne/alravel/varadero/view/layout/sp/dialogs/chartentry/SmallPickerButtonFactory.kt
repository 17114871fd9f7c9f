/*
 * Returns a small picker button for IntervalType values from createSmallPickerButton, using the
 * context the factory is called with.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import simplex.laguna.ui.views.select.DefaultTouchableHighlightPickerButton

internal object SmallPickerButtonFactory : (Context) -> DefaultTouchableHighlightPickerButton<IntervalType> {
    override fun invoke(context: Context) = createSmallPickerButton<IntervalType>(context)
}
