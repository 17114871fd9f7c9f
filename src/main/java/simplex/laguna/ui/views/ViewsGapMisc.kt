@file:JvmName("ViewsGapMisc")

package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.select.MultiSelectHost
import simplex.laguna.ui.views.select.MultiSelectListener
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SingleSelectViewModel

/** A plain line view styled by [rule] (its height and colour), added to this manager. */
fun ViewManager.divider(rule: StyleRule?): View {
    val line = View(ViewBuilder.getContext(this))
    line.getYogaNode().flattenAllowed = true
    line.setStyle(rule)
    ViewBuilder.addView(this, line)
    return line
}

/** A multi-select button for [vm] drawn by [ui] and set up by [init] (see [addMultiSelect]). */
fun <T> ViewManager.addMultiSelect(
    vm: MultiSelectViewModel<T>,
    ui: (Context) -> MultiSelectListener<T>,
    init: (MultiSelectHost<T>) -> Unit
): MultiSelectHost<T> = addMultiSelect(this, vm, listenerFactory = ui, init = init)

/**
 * A picker button for [vm] (a selection that may be empty) drawn by [style] and set up by [init]
 * (see [addPicker]). The button and the set-up see the values as non-null: an empty selection is
 * shown by the button's own empty text.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> ViewManager.addBindingRow(
    vm: SingleSelectViewModel<T?>,
    style: (Context) -> SingleSelectListener<T>,
    init: (PickerButtonPresenter<T>) -> Unit
): PickerButtonPresenter<T?> = addPicker(
    this, vm,
    listenerFactory = { style(it) as SingleSelectListener<T?> },
    init = { init(this as PickerButtonPresenter<T>) }
)
