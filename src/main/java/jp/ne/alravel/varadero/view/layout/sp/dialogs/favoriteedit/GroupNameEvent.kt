/*
 * A closed set of three events. Dismissed carries no data, while Updated and Saved each carry a
 * FavoriteGroup.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import jp.ne.alravel.varadero.models.FavoriteGroup

sealed class GroupNameEvent {
	object Dismissed : GroupNameEvent()
	class Updated(val favoriteGroup: FavoriteGroup) : GroupNameEvent()
	class Saved(val favoriteGroup: FavoriteGroup) : GroupNameEvent()
}
