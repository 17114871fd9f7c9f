/*
 * Adds row dividers to a BindingRecyclerView by wrapping a per-position drawable factory in
 * BindingListDividerItemDecoration, where a null result means no divider for that row. Each
 * variant builds a line of the given thickness and color with createDividerDrawable, then decides
 * per row whether to inset it on the left. The favorite-list and stock-search variants inspect
 * their adapter's type and items to skip or widen dividers. The functions at the end only forward
 * to these under other names.
 */
package jp.ne.alravel.varadero.view.extensions

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.KeywordMatchedHeaderCell
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchAdapter
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteListAdapter

import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem

/**
 * Both insets default to 0, which gives full-width dividers.
 */
fun <T : DiffableItem> BindingRecyclerView<T>.addDivider(
        @Px width: Int,
        @ColorInt color: Int,
        leftInset: Int = 0,
        rightInset: Int = 0
): Unit = addDivider { _, _, _ ->
    // 空のメッセージを出すときは表示しない.
    if (bindingListAdapter.isShowingEmptyMessage) {
        null
    } else {
        // For example, width 1 and leftInset 16 give a 1px line inset 16px from the left of the
        // bounds it is drawn in.
        createDividerDrawable(width, color).withInset(leftInset, rightInset)
    }
}

/**
 * Every other divider function ends here. Each call adds another decoration, so calling it twice
 * on one list draws two sets of dividers.
 */
fun <T : DiffableItem> BindingRecyclerView<T>.addDivider(
        factory: (Int, RecyclerView, RecyclerView.State) -> Drawable?
) {
    addItemDecoration(BindingListDividerItemDecoration(factory))
}

fun <T : DiffableItem> BindingRecyclerView<T>.addSimpleFavoriteListDivide(
        @Px width: Int,
        @ColorInt color: Int,
        leftInset: Int
) = addDivider { position, parent, _ ->
    val adapter = parent.adapter ?: return@addDivider null
    // A list with no adapter yet gives no divider.
    if(adapter is FavoriteListAdapter && adapter.viewType == FavoriteViewType.HEAT_MAP) {
        // ヒートマップ表示ではdividerを表示しない
        return@addDivider null
    }
    val dividerDrawable = createDividerDrawable(width, color)
    // The last two rows get a full-width divider, and every other row is inset on the left. With
    // itemCount 10, positions 8 and 9 are full width and positions 0 to 7 are inset.
    if (position == adapter.itemCount - 1 || position == adapter.itemCount - 2) {
        dividerDrawable
    } else {
        dividerDrawable.withInset(leftInset, 0)
    }
}

/**
 * 銘柄選択リスト用のdividerを追加するextension
 */
fun <T : DiffableItem> BindingRecyclerView<T>.addSimpleStockSearchListDivider(@Px width: Int, @ColorInt color: Int, leftInset: Int
) = addDivider { position, parent, _ ->
    val adapter = parent.adapter as? SimpleStockSearchAdapter ?: return@addDivider null
    // A missing adapter, an adapter of another type, or empty items all give no divider.
    if (adapter.viewModel.items.isEmpty()) return@addDivider null
    val dividerDrawable = createDividerDrawable(width, color)
    // 見出しとその直前の行にはinsetなしのdividerを表示する
    if (adapter.viewModel.items.getOrNull(position) is KeywordMatchedHeaderCell)
        return@addDivider dividerDrawable
    // getOrNull keeps position + 1 past the end from throwing, so the last row falls through to
    // the inset divider. If items[3] is a header, rows 2 and 3 both get full-width lines.
    if (adapter.viewModel.items.getOrNull(position + 1) is KeywordMatchedHeaderCell)
        return@addDivider dividerDrawable

    dividerDrawable.withInset(leftInset, 0)

}


/**
 * width is the line's thickness. setSize(-1, width) leaves no intrinsic width, so the line takes
 * the horizontal extent it is drawn at.
 */
fun createDividerDrawable(@Px width: Int, @ColorInt color: Int): Drawable =
        GradientDrawable().apply {
            setColor(color)
            setSize(-1, width)
        }

/**
 * Only the horizontal sides are inset, in px. Top and bottom stay 0.
 */
fun Drawable.withInset(startMargin: Int = 0, endMargin: Int = 0): Drawable =
        InsetDrawable(this, startMargin, 0, endMargin, 0)

// Dividers under the other names the screens call them by.

/** Row dividers with the left [inset] in px, for callers that name it `inset` (see [addDivider]). */
fun <T : DiffableItem> BindingRecyclerView<T>.addDivider(width: Int, color: Int, inset: Int) =
    addDivider(width, color, leftInset = inset)

/** The watch list's row dividers (see [addSimpleFavoriteListDivide]). */
fun <T : DiffableItem> BindingRecyclerView<T>.applyHorizontalGridLineStyle(width: Int, color: Int, inset: Int) =
    addSimpleFavoriteListDivide(width, color, inset)

/** Row dividers inset by [inset] px on the left (see [addDivider]). */
fun <T : DiffableItem> BindingRecyclerView<T>.addSimpleDivider(width: Int, color: Int, inset: Int) =
    addDivider(width, color, leftInset = inset)

/** The same as [addSimpleDivider]. */
fun <T : DiffableItem> BindingRecyclerView<T>.addInsetDivider(@Px width: Int, @ColorInt color: Int, inset: Int) =
    addDivider(width, color, inset)

/** The same as [addSimpleDivider]. */
fun <T : DiffableItem> BindingRecyclerView<T>.withDivider(width: Int, color: Int, leftInset: Int) =
    addDivider(width, color, leftInset)
