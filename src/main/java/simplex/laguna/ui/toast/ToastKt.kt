@file:JvmName("ToastKt")

package simplex.laguna.ui.toast

import android.widget.Toast
import androidx.fragment.app.Fragment

/** A short toast with [text] in [fragment]'s context; the caller shows it. */
fun makeToast(fragment: Fragment, text: CharSequence): Toast =
    Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_SHORT)
