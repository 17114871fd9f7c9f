package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.util.ViewBuilder

/**
 * A form row: the title on the left and content that [init] lays out in the row itself, after the
 * title. When [showDivider] is false the row's bottom border is removed.
 */
fun ViewManager.lgFormCustomRow(
        title: String,
        showDivider: Boolean = true,
        init: YogaLayout.() -> Unit) {
    val row = formValueRowContainer(title, showDivider, null)
    row.init()
    ViewBuilder.addView(this, row)
}

/**
 * An order detail row: a form value row whose value label [init] fills in. When [hasBorder] is
 * false the row's bottom border is removed.
 */
fun ViewManager.orderDetailRow(
        title: String,
        hasBorder: Boolean = true,
        init: android.widget.TextView.() -> Unit) = lgFormValueRow(title, hasBorder, init = init)
