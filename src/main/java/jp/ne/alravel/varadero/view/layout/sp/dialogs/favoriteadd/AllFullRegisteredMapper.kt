/*
 * Yields true only when each favorite group reports itself full; an empty list also yields true.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.models.FavoriteGroup

internal object AllFullRegisteredMapper : Function<List<FavoriteGroup>, Boolean> {
    override fun apply(favoriteGroups: List<FavoriteGroup>): Boolean {
        return favoriteGroups.all { it.isFullRegistered() }
    }
}
