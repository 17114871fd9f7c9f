package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import jp.ne.alravel.varadero.models.FavoriteGroup

/**
 * Models a group choice as one of three cases; only Selected carries a FavoriteGroup.
 */
sealed class GroupSelection {
    object Unselected : GroupSelection()
    class Selected(val group: FavoriteGroup) : GroupSelection()
    object Cleared : GroupSelection()
}
