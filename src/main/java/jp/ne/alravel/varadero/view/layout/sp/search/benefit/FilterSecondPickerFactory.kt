/*
 * Factory that supplies the second picker button of a filter as a SingleSelectListener over
 * BigDecimal values.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.varadero.view.components.createMediumTouchablePickerButton
import simplex.laguna.ui.views.select.SingleSelectListener

/**
 * フィルタのセカンドPicker生成
 */
internal object FilterSecondPickerFactory : (Context) -> SingleSelectListener<BigDecimal> {
    override fun invoke(c: Context): SingleSelectListener<BigDecimal> {
        // This builds the same button type as FilterPickerFactory, using the same call.
        return createMediumTouchablePickerButton(c)
    }
}
