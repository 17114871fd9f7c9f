package simplex.laguna.ui.extensions

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

// Extensions the chart entry screen calls by these names.

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.enableAutoResize(enable: Boolean) = setAutoResizeEnable(enable)

/** The thin border around the view (see [applyBorderThin]). */
fun <T : View> T.applyThinBorders(): T = applyBorderThin()

/**
 * Adds one argument to the fragment: into its existing arguments when it has some (so it also
 * works once the fragment is added), else as new arguments.
 */
fun Fragment.putArgument(argument: Pair<String, Any?>) {
    val existing: Bundle? = arguments
    if (existing != null) existing.putAll(bundleOf(argument)) else arguments = bundleOf(argument)
}

/** The same as [putArgument]. */
fun Fragment.addArgument(argument: Pair<String, Any?>) = putArgument(argument)

/** Adds each of [arguments] (see [putArgument]). */
fun Fragment.putArguments(vararg arguments: Pair<String, Any?>) = arguments.forEach { putArgument(it) }
