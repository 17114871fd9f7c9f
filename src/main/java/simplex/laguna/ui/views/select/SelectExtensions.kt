package simplex.laguna.ui.views.select

import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder

// Calls the screens make on the pickers and segments under these names.

/** A segmented control: the segment presenter under the name the stock detail pages use. */
typealias SegmentedControlView<T> = SegmentPresenter<T>

/**
 * The selected item, or null when nothing is selected, read as a property (`model.selectedValue`)
 * as the order and settings screens do.
 */
val <T> SingleSelectViewModel<T>.selectedValue: T?
    get() = getSelectedValue()

/**
 * Selects [value] when given. A null value selects the list's null item where one stands for
 * "no filter" and otherwise clears the selection (index -1), as a value missing from the list does.
 * Used by the inquiry condition screens, whose stored conditions may lack a field.
 */
fun <T> SingleSelectViewModel<T>.updateSelected(value: T?, sendEvent: Boolean = false) {
    val items: List<T?> = itemList.value.orEmpty()
    if (value != null) updateSelected(value, sendEvent)
    else updateSelectedIndex(items.indexOf(null), sendEvent)
}

/** Replaces the items; a null item is the "no filter" (or unset) entry. */
@Suppress("UNCHECKED_CAST")
fun <T> SingleSelectViewModel<T>.updateItems(values: List<T?>) {
    itemList.onNext(values as List<T>)
}

/** A segment control of [model]'s items in [rule], added to this parent. */
fun <T> ViewManager.lgSegment(model: SingleSelectViewModel<T>, rule: StyleRule? = null): SegmentPresenter<T> {
    val segment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(model))
    segment.getYogaNode().flattenAllowed = true
    segment.mergeStyle(rule)
    return ViewBuilder.addView(this, segment)
}
