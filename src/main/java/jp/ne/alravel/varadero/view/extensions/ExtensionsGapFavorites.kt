package jp.ne.alravel.varadero.view.extensions

import android.view.ViewManager
import android.widget.Button

/** The footer's button titled [title] (see [layoutFooterButtonBar]), set up by [init]. */
fun ViewManager.layoutFloatingButton(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }

/** The watch list's row dividers (see [addSimpleFavoriteListDivide]). */
fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingRecyclerView<T>.applyHorizontalGridLineStyle(
    width: Int, color: Int, inset: Int
) = addSimpleFavoriteListDivide(width, color, inset)

/** Row dividers inset by [inset] px (see [addDivider]). */
fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingRecyclerView<T>.addSimpleDivider(
    width: Int, color: Int, inset: Int
) = addDivider(width, color, leftInset = inset)

/** Row dividers with the left [inset] in px (see [addDivider]). */
fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingRecyclerView<T>.addDivider(
    width: Int, color: Int, inset: Int
) = addDivider(width, color, leftInset = inset, rightInset = 0)
