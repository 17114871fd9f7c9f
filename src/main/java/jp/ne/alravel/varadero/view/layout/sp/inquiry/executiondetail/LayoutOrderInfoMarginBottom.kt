/*
 * Style function that sets an 8 dp bottom margin, converted to pixels for the given context's
 * screen density.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

private val LayoutOrderInfoMarginBottom = { style: MutableStyle, context: Context ->
    style.setMarginBottom(DimensionUtils.dpToPx(context, 8))
    Unit
}
