/*
 * Gives a menu item a custom action that stores the given favorite view type for this transition's
 * fragment.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import jp.ne.alravel.varadero.enums.FavoriteViewType

class MainMenuItemTransition(val fragment: MenuTopFragment): (MenuTopFragment.MenuItem, FavoriteViewType)->Unit{
    override fun invoke(item: MenuTopFragment.MenuItem, viewType: FavoriteViewType) {
        // Assignment replaces any custom action already set on the item.
        item.customAction = MainMenuItemTransitionAction(this, viewType)
    }

}
