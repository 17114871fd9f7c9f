/*
 * Style function that gives a MutableStyle a thin border on its horizontal edges, built with the
 * given context; the trailing Unit makes the lambda return Unit rather than whatever setBorder
 * returns.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.setHorizontalEdges
import simplex.laguna.ui.style.setThinWidth
import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

private val LayoutOrderInfoBorderStyle = { style: MutableStyle, context: Context ->
    style.setBorder(BorderStyle.builder(context).apply { setHorizontalEdges(); setThinWidth() }.build())
    Unit
}
