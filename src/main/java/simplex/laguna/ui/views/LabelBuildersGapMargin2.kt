@file:JvmName("LabelBuildersGapMargin2")

package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.StyleRule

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
