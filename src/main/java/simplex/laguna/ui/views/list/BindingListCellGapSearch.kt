@file:JvmName("BindingListCellGapSearch")

package simplex.laguna.ui.views.list

import android.view.View
import io.reactivex.disposables.Disposable

/** Binds the cell's current model to [view] while it is attached (see [BindingListCell.bindOnAttached]). */
fun <T : DiffableItem> BindingListCell<T>.bind(view: View, bindFunc: (T) -> Disposable) {
    view.bindOnAttached(bindFunc)
}

/** Reports a tap on this cell as its selection (see [dispatchActionCellSelected]). */
fun <T> T.dispatchActionCellTap() where T : BindingListCell<*>, T : ListDelegateHolder = dispatchActionCellSelected()

/** The cell delegate type under the name some cells declare it by. */
typealias ListCellDelegate = ItemBinder
