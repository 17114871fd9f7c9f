package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.R
import simplex.laguna.ui.style.mergeStyleWith

/** The theme's background colour behind the view. */
fun <T : View> T.applyBackground(): T = apply {
    mergeStyleWith { backgroundColorAttr = R.attr.lg_color_background }
}

/** Leaves [width] px above the first child, where the container's thin top line shows. */
fun <T : View> T.setDividerWidth(width: Int): T = apply {
    mergeStyleWith { paddingTop = width }
}

/** Closes the modal this fragment is shown in (see [closeModal]). */
fun androidx.fragment.app.Fragment.close() = closeModal()

/** Turns uniform auto-sizing of the text to the view's bounds on or off. */
fun android.widget.TextView.autoSizeText(enabled: Boolean) =
    androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(this,
        if (enabled) androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        else androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)

/** Lifts the view by [elevationDp] dp (2 unless given) so that it casts a shadow. */
fun android.view.View.setElevationCompat(elevationDp: Float = 2f) =
    androidx.core.view.ViewCompat.setElevation(this, elevationDp * resources.displayMetrics.density)

/** Lifts the view slightly above its siblings (see [setElevationCompat]). */
fun <T : android.view.View> T.applyElevation(): T = apply { setElevationCompat() }

/** Keeps the text on one line, cut with an ellipsis at the end when [enabled]. */
fun android.widget.TextView.ellipsizeText(enabled: Boolean) {
    isSingleLine = enabled
    ellipsize = if (enabled) android.text.TextUtils.TruncateAt.END else null
}

/** A top border [width] px wide in the theme's border colour. */
fun <T : android.view.View> T.setBorderTopWidth(width: Int): T = apply {
    mergeStyleWith {
        border = simplex.laguna.ui.style.BorderStyle(width, color = R.attr.lg_color_border, edge = com.facebook.yoga.YogaEdge.TOP)
    }
}

/** Sets iconics text (see [setIconicsText]). */
fun android.widget.TextView.setIconicText(text: String) = setIconicsText(text)

/** The default layout set-up of a built view: flattened yoga node and no rule of its own. */
fun <T : android.view.View> T.defaultYogaStyle(): T = apply {
    simplex.laguna.ui.containers.getYogaNode(this).flattenAllowed = true
    simplex.laguna.ui.style.mergeStyle(this, null)
}

/** A view id kept for [name] across recreation (see [lgViewId]). */
fun androidx.fragment.app.Fragment.generateViewId(name: String): Int = lgViewId(name)
