/*
 * Styles an empty-data cell with content centred on the main axis and the standard background.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import com.facebook.yoga.YogaJustify

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.style.MutableStyle

internal object NoDataCellStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            // This height of 16 is passed as is, not through DimensionUtils as the other styles'
            // sizes are.
            setHeight(16)
            justifyContent = YogaJustify.CENTER
            backgroundColorAttr = R.attr.lg_color_background
        }
    }
}
