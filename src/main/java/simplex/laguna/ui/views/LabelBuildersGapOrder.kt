package simplex.laguna.ui.views

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import simplex.laguna.ui.style.StyleRule

// Title labels of form rows (the order screens' names); a title is a label of the base size.

fun ViewManager.addTitleRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelRes(textRes, style, init)

fun ViewManager.addTitleText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelText(text, style, init)

/** A unit (yen, shares) after a value: a small label. */
fun ViewManager.addUnitLabel(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXsRes(textRes, style, init)

/** A fixed caption showing [textRes] in the base label style (the cross order's fixed rows). */
fun ViewManager.textViewWithSharedVm(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelRes(textRes, style, init)
