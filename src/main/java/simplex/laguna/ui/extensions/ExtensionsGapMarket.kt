package simplex.laguna.ui.extensions

import android.view.View
import androidx.fragment.app.Fragment

// View helpers under the names the market index screen uses.

/** The view id this fragment keeps for [name] (see [getLgViewId]). */
fun Fragment.further(name: String): Int = getLgViewId(name)

/**
 * Lets a list inside a pager page take whatever height the page has left: the list grows into
 * the space after its zero base height (see [setFlexGrow]).
 */
fun <T : View> T.scrollDisabledViewPagerWithVariableHeight(): T = setFlexGrow()
