/*
 * Finds the nearest NavigationHostFragment above a fragment, optionally the fragment itself, and
 * reads its toolbar; both functions return null when none is found.
 */
package simplex.laguna.ui.common

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.findParentFragment

fun Fragment.findParentNavigationFragment(includeSelf: Boolean = false) =
        (if (includeSelf && this is NavigationHostFragment) this
        else findParentFragment {
            it is NavigationHostFragment
        }) as? NavigationHostFragment

fun Fragment.findToolbar() = findParentNavigationFragment(true)?.getToolbar()
