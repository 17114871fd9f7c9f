package jp.ne.alravel.varadero.view.extensions

import androidx.annotation.ColorInt
import androidx.annotation.Px
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem

/** A divider of [width] in [color] under each row, inset by [inset] on the left. */
fun <T : DiffableItem> BindingRecyclerView<T>.addInsetDivider(@Px width: Int, @ColorInt color: Int, inset: Int) =
    addDivider(width, color, inset)
