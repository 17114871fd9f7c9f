package simplex.laguna.ui.views

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle

// Label builders for headers, row titles and and subtitles.

/** A section header label in [rule] (bold large text by default). */
fun ViewManager.lgHeader(@StringRes textRes: Int, rule: StyleRule? = null): TextView =
    addLabelRes(this, textRes, rule ?: LabelStyle.size4Bold)

/** A row title label that takes the free width of its row. */
fun ViewManager.lgTitle(@StringRes textRes: Int, rule: StyleRule? = null): TextView =
    addLabelRes(this, textRes, styleOfAll(rule)).also { it.expand() }

/** A smaller, lighter label above a value. */
fun ViewManager.lgSubtitle(@StringRes textRes: Int, rule: StyleRule? = null): TextView =
    addLabelRes(this, textRes, styleOfAll(LabelStyle.size6, LabelStyle.light, rule))

