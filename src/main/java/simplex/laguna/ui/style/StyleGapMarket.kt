package simplex.laguna.ui.style

import android.view.View

/** Gives the view [rule] on top of the style it has (see [mergeStyle]); null adds nothing. */
fun View.bindStyle(rule: StyleRule?) = mergeStyle(rule)
