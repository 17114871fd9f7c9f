/*
 * Action run for a main menu item: it records the favorite view type under its key in the
 * transition parameter holder of the transition's fragment.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.view.components.TransitionParamHolder

class MainMenuItemTransitionAction(
    private val transition: MainMenuItemTransition, private val favoriteViewType: FavoriteViewType):()->Unit{
    override fun invoke() {
        // The holder is looked up through the fragment on every run rather than kept in a field.
        MenuTopFragment.transitionParamHolderFor(transition.fragment)
            .store(TransitionParamHolder.Key.FAVORITE_VIEW_TYPE, favoriteViewType)
    }
}
