package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.select.DatePickerButtonComponent
import simplex.laguna.ui.views.select.DatePickerHost
import simplex.laguna.ui.views.select.DatePickerUI
import simplex.laguna.ui.views.select.DatePickerViewModel

// Builders under the names the stock order entry screens import.

/** A label showing the string [textRes]. */
fun ViewManager.label(@StringRes textRes: Int): TextView = lgLabel(textRes)

/** A number with the unit text [unit] at its right; [init] runs on the built view. */
fun ViewManager.unitLabel(unit: CharSequence?, init: NumberUnitLabelView.() -> Unit = {}): NumberUnitLabelView {
    val view = NumberUnitLabelView(ViewBuilder.getContext(this), NumberUnitLabelUI(unit))
    view.getYogaNode().flattenAllowed = true
    ViewBuilder.addView(this, view)
    view.init()
    return view
}

/** An on/off switch in the default switch style; [init] runs on it before it is added. */
fun ViewManager.switch(init: SwitchCompat.() -> Unit = {}): SwitchCompat {
    val switchView = SwitchCompat(ViewBuilder.getContext(this))
    switchView.getYogaNode().flattenAllowed = true
    switchView.applyStyle(null)
    switchView.setChecked(false)
    switchView.setStyle(styleOfAll(SwitchStyle.defaultRule))
    switchView.init()
    ViewBuilder.addView(this, switchView)
    return switchView
}

/** A date picker button for [vm], built by [buttonFactory]; [init] runs on its host view. */
fun ViewManager.datePicker(
        vm: DatePickerViewModel,
        buttonFactory: ((Context) -> DatePickerButtonComponent)? = null,
        init: DatePickerHost.() -> Unit = {}
): DatePickerHost {
    val view = DatePickerHost(ViewBuilder.getContext(this), DatePickerUI(vm, null, buttonFactory))
    view.getYogaNode().flattenAllowed = true
    ViewBuilder.addView(this, view)
    view.init()
    return view
}
