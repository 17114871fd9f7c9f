package simplex.laguna.ui.extensions

import androidx.fragment.app.Fragment

/** The width in dp a list cell of this fragment is laid out for: the real display width. */
fun Fragment.cellOwner(): Float = getRealDisplayDpWidth()
