/*
 * Builds a single-select model over an enum's constants, optionally led by a null placeholder
 * entry, and publishes the choices to itemList at construction. The secondary constructor passes
 * its own converter, so the default labelPrefix converter is installed only when none is given.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.select.SingleSelectViewModel

class EnumSelectViewModel<T : Enum<T>>(
        items: Array<T>,
        collection: Collection<T>? = null,
        val labelPrefix: String? = null,
        initialIndex: Int? = null,
        withPlaceholder: Boolean = false,
        itemToString: ((Context, T) -> String)? = null
) : SingleSelectViewModel<T>(initialIndex, itemToString) {
    /**
     * Items titled by their "<enum key>.[titlePropertyName]" string (e.g. a shorter segment title),
     * or by their plain enum string where that resource is missing.
     */
    constructor(items: Array<T>, titlePropertyName: String) : this(items, itemToString = { context: Context, value: T ->
        value.toEnumString(context, titlePropertyName).takeUnless { it.startsWith("enums.") } ?: value.toEnumString(context)
    })

    init {
        if (itemToString == null) {
            itemToStringConverter = { context: Context, value: T ->
                value.toEnumString(context = context, suffix = labelPrefix)
            }
        }
        // collection lists constants to exclude, and null keeps all of items in their original
        // order.
        val values: List<T> = collection?.let {
            items.toMutableList().apply {
                removeAll(it)
            }
        } ?: items.toList()
        if (withPlaceholder) {
            // The placeholder is a null at the front of a List<T>, so consumers must cope with a
            // null item despite the type. For example, [A, B] becomes [null, A, B] with index 0,
            // the placeholder, selected.
            @Suppress("UNCHECKED_CAST")
            itemList.onNext((listOf(null) + values) as List<T>)
            selectedIndex.onNext(0)
        } else {
            itemList.onNext(values)
        }
    }
}
