/*
 * Factory that supplies the first picker button of a filter as a SingleSelectListener over
 * BigDecimal values.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.varadero.view.components.createMediumTouchablePickerButton
import simplex.laguna.ui.views.select.SingleSelectListener

/**
 * フィルタのPicker生成
 */
internal object FilterPickerFactory : (Context) -> SingleSelectListener<BigDecimal> {
    override fun invoke(c: Context): SingleSelectListener<BigDecimal> {
        // The button comes straight from createMediumTouchablePickerButton for the given Context.
        return createMediumTouchablePickerButton(c)
    }
}
