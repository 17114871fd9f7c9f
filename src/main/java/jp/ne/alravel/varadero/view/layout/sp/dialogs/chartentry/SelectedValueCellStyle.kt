/*
 * Lays out a selected-value cell as a horizontal row with 16 dp side padding and 7 dp top and
 * bottom padding.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SelectedValueCellStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        with(style) {
            // Row direction places the cell's children side by side.
            setFlexDirection(YogaFlexDirection.ROW)
            setPaddingHorizontal(DimensionUtils.dpToPx(context, 16))
            setPaddingVertical(DimensionUtils.dpToPx(context, 7))
        }
    }
}
