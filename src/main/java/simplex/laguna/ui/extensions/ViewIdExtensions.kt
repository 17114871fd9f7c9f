package simplex.laguna.ui.extensions

import androidx.fragment.app.Fragment

// A view id kept for this fragment under [name] across re-creation (see [lgViewId]), under the
// names callers use.
fun Fragment.getLgViewId(name: String): Int = lgViewId(name)
fun Fragment.viewId(name: String): Int = lgViewId(name)
fun Fragment.viewIdOf(name: String): Int = lgViewId(name)
fun Fragment.idFor(name: String): Int = lgViewId(name)
fun Fragment.stableViewId(name: String): Int = lgViewId(name)
fun Fragment.boundViewId(name: String): Int = lgViewId(name)
