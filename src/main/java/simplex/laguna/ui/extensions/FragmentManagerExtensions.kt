/*
 * Finds which fragment manager should handle back navigation, and pushes fragments into
 * lg_navigation_content. pushFragment passes a NavigationAnimationSet to setCustomAnimationSet
 * before calling replace. Custom animations apply only to operations added after them.
 */
package simplex.laguna.ui.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import simplex.laguna.ui.R

/**
 * Finds the fragment manager that can pop its back stack, preferring the most nested child.
 */
fun FragmentManager.findFragmentManagerCanPopBackStack(): FragmentManager? {
    // The search is depth first: each visible child's manager is searched before this one. The "?:
    // continue" moves on to the next child when that subtree has nothing to pop.
    for (child in fragments.filterNotNull().filter { it.isVisible() }) {
        return child.childFragmentManager.findFragmentManagerCanPopBackStack() ?: continue
    }
    if (backStackEntryCount > 0) {
        return this
    }
    return null
}

fun FragmentManager.pushFragment(
    fragment: Fragment,
    backStackName: String?,
    fragmentTag: String?,
    animate: Boolean = true,
    navigationAnimationSet: NavigationAnimationSet? = null,
) {
    val fragmentTransaction = beginTransaction()
    // Every push is recorded, so popping the back stack restores the previous content.
    fragmentTransaction.addToBackStack(backStackName)
    if (animate) {
        fragmentTransaction.setCustomAnimationSet(
            navigationAnimationSet ?: NavigationAnimationSet.navigationAnimationSet
        )
    }
    fragmentTransaction.replace(R.id.lg_navigation_content, fragment, fragmentTag)
    fragmentTransaction.commit()
}

/**
 * Custom animation for [FragmentTransaction]
 */
fun FragmentTransaction.setCustomAnimationSet(navigationAnimationSet: NavigationAnimationSet) {
    // Pop animations are used only when both are set; otherwise popping runs without custom
    // animations.
    if (
        navigationAnimationSet.popEnter != null &&
        navigationAnimationSet.popExit != null
    ) {
        setCustomAnimations(
            navigationAnimationSet.enter,
            navigationAnimationSet.exit,
            navigationAnimationSet.popEnter,
            navigationAnimationSet.popExit
        )
    } else {
        setCustomAnimations(navigationAnimationSet.enter, navigationAnimationSet.exit)
    }
}
