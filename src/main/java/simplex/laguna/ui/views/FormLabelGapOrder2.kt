package simplex.laguna.ui.views

import android.view.ViewManager
import androidx.annotation.StringRes
import simplex.laguna.ui.util.ViewBuilder

/** A form label showing the string [title]. */
fun ViewManager.addFormLabelRes(@StringRes title: Int): FormLabel =
    addFormLabel(this, ViewBuilder.contextOf(this).getString(title), null, null, false)
