@file:JvmName("LabelBuilders")

package simplex.laguna.ui.views

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import simplex.laguna.ui.style.StyleRule

// The label builders of LGFunctionKt as extensions of the parent (`row.addLabelRes(res, style)`);
// [init] runs on the label after it has been added.

fun ViewManager.addLabel(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelText(this, text, style).apply(init)

fun ViewManager.addLabelRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelRes(this, textRes, style).apply(init)

fun ViewManager.addLabelText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelText(this, text, style).apply(init)

fun ViewManager.addLabelXs(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXsText(this, text, style).apply(init)

fun ViewManager.addLabelXsRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXsRes(this, textRes, style).apply(init)

fun ViewManager.addLabelXsText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXsText(this, text, style).apply(init)

fun ViewManager.addLabelXxs(style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXxs(this, style).apply(init)

fun ViewManager.addLabelXxsRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXxsRes(this, textRes, style).apply(init)

fun ViewManager.addLabelXxsText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXxsText(this, text, style).apply(init)

fun ViewManager.addLabel3XsRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabel3XsRes(this, textRes, style).apply(init)

fun ViewManager.addLabel3XsText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabel3XsText(this, text, style).apply(init)
