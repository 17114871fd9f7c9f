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
    // This fragment itself is never tested; the predicate sees only ancestors.
    var parent: Fragment = this
    while (true) {
        parent = parent.q1() ?: return null
        if (predicate(parent)) {
            return parent
        }
    }
}

fun Fragment.closeModal(onDismissed: (() -> Unit)? = null) {
    X0()?.let {
        (it as? FragmentActivity)?.closeModal(onDismissed)
    }
}

fun Fragment.findModalFragment(tag: String): Fragment? {
    return X0()?.let {
        (it as? FragmentActivity)?.findModalFragment(tag)
    }
}

fun Fragment.lgViewId(name: String): Int {
    return (X0() as? ScreenModelProvider<*>)?.let { provider ->
        provider.getScreenModel()?.let {
            // Yields -1 when the host is not a ScreenModelProvider or has no screen model.
            it.generateId(name, l1())
        }
    } ?: -1
}

/**
 * Extensions for Fragment
 */
fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    d3(bundleOf(*params))
    return this
}

fun <T : Fragment> T.mergeArguments(vararg params: Pair<String, Any?>): T {
    if (G1()) {
        return this
    }

    val arguments = bundleOf(*params)
    if (c1() != null) {
        // Existing arguments are put last, so they override params with the same key.
        arguments.putAll(c1())
    }
    d3(arguments)
    return this
}

val Fragment.realDisplayDpWidth: Float
    get() {
        val dpi = resources.displayMetrics.density
        // Example: 1080 px at density 2.75 gives about 392.7 dp; 0 without an activity.
        return realDisplaySize.x / dpi
    }

val Fragment.realDisplaySize: Point
    get() = X0()?.realDisplaySize ?: Point()

fun Fragment.isBackForwardEnabled(enable: Boolean?) {
    // Null leaves the current back setting unchanged.
    if (enable != null) {
        X0()?.let {
            (it as? LGDefaultActivity)?.setBackEnabled(enable)
        }
    }
}
