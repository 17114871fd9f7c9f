@file:JvmName("BindingListCellGapSearch")

package simplex.laguna.ui.views.list

import android.view.View
import io.reactivex.disposables.Disposable

/** Binds the cell's current model to [view] while it is attached (see [BindingListCell.bindOnAttached]). */
fun <T : DiffableItem> BindingListCell<T>.bind(view: View, bindFunc: (T) -> Disposable) {
    view.bindOnAttached(bindFunc)
}
