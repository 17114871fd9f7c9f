@file:JvmName("ViewsGapSearch")

package simplex.laguna.ui.views

import android.view.ViewManager

/** [addFocusableEmptyView] under the name some screens call. */
fun focusableEmptyView(manager: ViewManager) = addFocusableEmptyView(manager)

/** A picker button for [vm] drawn by [button] (see [addPicker]). */
fun <T> ViewManager.selectPicker(
    vm: simplex.laguna.ui.views.select.SingleSelectViewModel<T>,
    button: (android.content.Context) -> simplex.laguna.ui.views.select.SingleSelectListener<T>,
    init: simplex.laguna.ui.views.select.PickerButtonPresenter<T>.() -> Unit
) = addPicker(this, vm, listenerFactory = button, init = init)
