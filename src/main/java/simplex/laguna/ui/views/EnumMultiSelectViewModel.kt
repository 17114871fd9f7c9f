/*
 * Builds a multi-select model over an enum's constants and publishes the list of choices to
 * itemList once, at construction.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.select.MultiSelectViewModel

class EnumMultiSelectViewModel<T : Enum<T>>(
        items: Array<T>,
        collection: Collection<T>? = null,
        val labelPrefix: String? = null,
        initialIndex: Int? = null,
        itemToString: ((Context, T) -> String)? = null
) : MultiSelectViewModel<T>(initialIndex, itemToString) {
    init {
        // Without a supplied converter, labels come from toEnumString with labelPrefix passed as
        // its suffix.
        if (itemToString == null) {
            itemToStringConverter = { context: Context, value: T ->
                value.toEnumString(context = context, suffix = labelPrefix)
            }
        }
        // collection names constants to leave out: items [A, B, C] with collection [B] give [A,
        // C], and null keeps every item.
        val values: List<T> = collection?.let {
            items.toMutableList().apply {
                removeAll(it)
            }
        } ?: items.toList()
        itemList.onNext(values)
    }
}
