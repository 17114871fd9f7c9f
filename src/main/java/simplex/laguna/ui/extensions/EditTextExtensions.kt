/*
 * Appends a length limit to the EditText's existing input filters instead of replacing them.
 */
package simplex.laguna.ui.extensions

import android.text.InputFilter
import android.widget.EditText

fun EditText.setMaxLength(max: Int) {
    var filters = filters
    filters += InputFilter.LengthFilter(max)
    setFilters(filters)
}
