/*
 * Hosts a NumberPickerUI built from the decimal entry model and the optional style rules for the
 * container, the text field and the plus and minus buttons.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.style.StyleRule

open class NumberPickerView(
    context: Context,
    vm: DecimalEntryModel,
    containerRule: StyleRule?,
    textFieldRule: StyleRule?,
    plusButtonRule: StyleRule?,
    minusButtonRule: StyleRule?
) : UiHostView<NumberPickerUI>(
    context,
    NumberPickerUI(vm, containerRule, textFieldRule, plusButtonRule, minusButtonRule)
)
