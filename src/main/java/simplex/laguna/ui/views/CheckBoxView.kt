/*
 * Hosts a CheckBoxUI in a view: each constructor argument, including the shared FieldViewModel,
 * icons, colors and style rules, is passed straight through to the CheckBoxUI built in the
 * superclass call.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.style.StyleRule

open class CheckBoxView(
        context: Context,
        vm: FieldViewModel,
        checked: Boolean,
        iconOn: String?,
        iconOff: String?,
        checkedColor: Int?,
        uncheckedColor: Int?,
        containerRule: StyleRule?,
        iconRule: StyleRule?,
        labelRule: StyleRule?)

    : UiHostView<CheckBoxUI>(context, CheckBoxUI(context, vm, checked, iconOn, iconOff, checkedColor, uncheckedColor, containerRule, iconRule, labelRule))
