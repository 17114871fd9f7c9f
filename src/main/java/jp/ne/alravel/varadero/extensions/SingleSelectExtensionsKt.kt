/*
 * Repairs a single-select model's selection against its enabled flags. The current choice is kept
 * only when it and the fallback value are both enabled. Otherwise the default value is selected,
 * or failing that the first item whose flag is not false.
 */
package jp.ne.alravel.varadero.extensions

import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.select.SingleSelectViewModel

internal fun <T> SingleSelectViewModel<T>.fallbackDefaultValueIfNeed(defaultValue: T, fallbackValue: T) {
    val enables = allEnabledMap.evaluateValue()
    val fallbackIndex = this.indexForValue(fallbackValue)
    // A missing index or a missing map entry counts as disabled.
    val fallbackValueDisabled = fallbackIndex == -1 || enables[fallbackIndex] != true

    // A disabled fallback forces reselection even when the current index is valid.
    if (this.selectedIndex.someValue == -1 || enables[this.selectedIndex.someValue] != true || fallbackValueDisabled) {
        val defaultIndex = this.indexForValue(defaultValue)
        if (defaultIndex == null || defaultIndex == -1 || enables[defaultIndex] != true) {
            // Select the first item that is not explicitly disabled
            this.itemList.someValue.indices.any { index ->
                (enables[index] != false).also { enabled -> if (enabled) this.updateSelectedIndex(index) }
            }
        } else {
            this.updateSelectedIndex(defaultIndex)
        }
    }
}

// The order entry restores the previous choice through this name.
fun <T> SingleSelectViewModel<T>.restoreSelected(defaultValue: T, lastSelected: T?) = fallbackDefaultValueIfNeed(defaultValue, lastSelected ?: defaultValue)
