/*
 * Fragment helpers that reach the hosting activity through getActivity() and safe casts. A
 * detached fragment or an unexpected host type turns each call into a no-op or a default (null, -1
 * or a (0,0) point). The argument helpers return the same fragment so calls can be chained.
 */
package simplex.laguna.ui.extensions

import android.graphics.Point
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.utils.ScreenModelProvider

/**
 * Find parent fragment
 */
fun Fragment.findParentFragment(predicate: (Fragment) -> Boolean): Fragment? {
    // The search starts at this fragment but tests only its ancestors, so the fragment itself
    // never matches. It returns null once the top of the chain is passed.
    var parent: Fragment = this
    while (true) {
        parent = parent.getParentFragment() ?: return null
        if (predicate(parent)) {
            return parent
        }
    }
}

fun Fragment.closeModal(onDismissed: (() -> Unit)? = null) {
    getActivity()?.let {
        (it as? FragmentActivity)?.closeModal(onDismissed)
    }
}

fun Fragment.findModalFragment(tag: String): Fragment? {
    return getActivity()?.let {
        (it as? FragmentActivity)?.findModalFragment(tag)
    }
}

fun Fragment.lgViewId(name: String): Int {
    // Returns -1 when the host is not a ScreenModelProvider or has no screen model.
    return (getActivity() as? ScreenModelProvider)?.let { provider ->
        provider.getScreenModel()?.let {
            it.generateId(name, getId())
        }
    } ?: -1
}

/**
 * Extensions for Fragment
 */
fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    setArguments(bundleOf(*params))
    return this
}

fun <T : Fragment> T.mergeArguments(vararg params: Pair<String, Any?>): T {
    if (isAdded()) {
        return this
    }

    // putAll runs after the new pairs, so existing arguments win on duplicate keys. A fragment
    // that is already added is left untouched.
    val arguments = bundleOf(*params)
    if (getArguments() != null) {
        arguments.putAll(getArguments())
    }
    setArguments(arguments)
    return this
}

val Fragment.realDisplayDpWidth: Float
    get() {
        // Example: a display 1080 px wide at density 2.625 gives about 411.4 dp.
        val dpi = resources.displayMetrics.density
        return realDisplaySize.x / dpi
    }

val Fragment.realDisplaySize: Point
    get() = getActivity()?.realDisplaySize ?: Point()

/** Allows or blocks the back key in the hosting [LGDefaultActivity]. */
fun Fragment.setBackForwardEnabled(enable: Boolean) = isBackForwardEnabled(enable)

fun Fragment.isBackForwardEnabled(enable: Boolean?) {
    // A null value leaves isBackAllowed unchanged.
    if (enable != null) {
        getActivity()?.let {
            (it as? LGDefaultActivity)?.isBackAllowed = enable
        }
    }
}

/** Closes [fragment]'s modal (see [Fragment.closeModal]). */
fun closeModal(fragment: Fragment) = fragment.closeModal()
