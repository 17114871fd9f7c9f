@file:JvmName("LabelBuilders")

package simplex.laguna.ui.views

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import android.content.Context
import simplex.laguna.ui.containers.YogaLayout

// The label builders of LGFunctionKt as extensions of the parent (`row.addLabelRes(res, style)`),
// with the same rule layering: the default label color and size, then a size rule where the name
// gives one, then the caller's [style]. [init] runs on the label before it is added.

private fun ViewManager.addLabelWith(sizeRule: StyleRule?, style: StyleRule?, init: TextView.() -> Unit): TextView =
    lgTextView(styleOfAll(LabelStyle.default, LabelStyle.size5, if (sizeRule == null) style else styleOfAll(sizeRule, style)), init)

fun ViewManager.addLabel(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(null, style) { setText(text); init() }

fun ViewManager.addLabelRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(null, style) { setText(textRes); init() }

fun ViewManager.addLabelText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(null, style) { setText(text); init() }

fun ViewManager.addLabelXs(text: CharSequence? = null, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(LabelStyle.size7, style) { setText(text); init() }

fun ViewManager.addLabelXsRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(LabelStyle.size7, style) { setText(textRes); init() }

fun ViewManager.addLabelXsText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(LabelStyle.size7, style) { setText(text); init() }

fun ViewManager.addLabelXxsRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(LabelStyle.size8, style) { setText(textRes); init() }

fun ViewManager.addLabelXxsText(text: CharSequence?, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(LabelStyle.size8, style) { setText(text); init() }

fun ViewManager.addLabel3XsRes(@StringRes textRes: Int, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelWith(LabelStyle.size9, style) { setText(textRes); init() }

/** A panel header titled [title] in [rule] over the primary label style. */
fun ViewManager.addPanelHeader(title: CharSequence?, rule: StyleRule? = null): PanelHeader {
    val header = PanelHeader(ViewBuilder.getContext(this), title, rule)
    header.getYogaNode().flattenAllowed = true
    header.setStyle(null)
    return ViewBuilder.addView(this, header)
}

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

/**
 * A label whose text size the caller may let shrink to fit (setAutoResizeEnable in [init]);
 * [context] is the context the label is made with, [style] its only rule.
 */
fun ViewManager.autoSizeLabel(context: Context, style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgBuild(lgLabelViewFor(context), style, init)

private fun lgLabelViewFor(context: Context): TextView =
    androidx.appcompat.widget.AppCompatTextView(context).apply {
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
    }

/** A divider line without a title in [style] (see [addLabelDivider]). */
fun ViewManager.addLabelDivider(title: CharSequence = "", style: StyleRule? = null): UiComponentView =
    addLabelDivider(this, title, style)

/** A divider row between form groups in [separatorStyle] (see [addSeparator]). */
fun ViewManager.addDividerRow(separatorStyle: StyleRule? = null): YogaLayout = addSeparator(separatorStyle)

/** A form label showing the string [title]. */
fun ViewManager.addFormLabelRes(@StringRes title: Int): FormLabel =
    addFormLabel(this, ViewBuilder.contextOf(this).getString(title), null, null, false)
