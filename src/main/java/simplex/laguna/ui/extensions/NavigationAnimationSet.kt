/*
 * Groups the animation resources for a fragment transition. popEnter and popExit are optional, and
 * setCustomAnimationSet uses them only when both are set.
 */
package simplex.laguna.ui.extensions

import androidx.annotation.AnimRes
import simplex.laguna.ui.R

data class NavigationAnimationSet(
    @AnimRes val enter: Int,
    @AnimRes val exit: Int,
    @AnimRes val popEnter: Int?,
    @AnimRes val popExit: Int?
) {
    companion object {
        /**
         * Default set for pushFragment; modalAnimationSet below is the default for showModal.
         */
        val navigationAnimationSet = NavigationAnimationSet(
            enter = R.anim.lg_navigation_in,
            exit = R.anim.lg_navigation_out,
            popEnter = R.anim.lg_navigation_pop_in,
            popExit = R.anim.lg_navigation_pop_out,
        )

        val modalAnimationSet = NavigationAnimationSet(
            enter = R.anim.lg_modal_in,
            exit = R.anim.lg_modal_out,
            popEnter = R.anim.lg_modal_pop_in,
            popExit = R.anim.lg_modal_pop_out,
        )
    }

}
