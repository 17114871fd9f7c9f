/*
 * Style function that gives a MutableStyle a thin border on its vertical edges, built with the
 * given context; the trailing Unit makes the lambda return Unit.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.setVerticalEdges
import simplex.laguna.ui.style.setThinWidth
import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

private val StockInfoBorderStyle = { style: MutableStyle, context: Context ->
    style.setBorder(BorderStyle.builder(context).apply { setVerticalEdges(); setThinWidth() }.build())
    Unit
}
