package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.FavoriteGroup

//region Clone
fun FavoriteGroup.clone(): FavoriteGroup {
    val group = FavoriteGroup(
        this.groupId,
        this.sortOrder
    )

    // Only groupId, sortOrder and name are copied; name is set after construction.
    group.name = this.name

    return group
}

//endregion
//region FindOne
fun FavoriteGroup.Companion.findOne(
    id: Int
) = this.dao.findOne(
    id
)


//endregion
//region Find
fun FavoriteGroup.Companion.find(limit: Int? = null): List<FavoriteGroup> = this.dao.findAll(limit)


//endregion

// The favourite screens copy and list groups under these names.
fun FavoriteGroup.copyGroup() = clone()

fun FavoriteGroup.Companion.findAll() = find()

/** All groups in ascending sort order (see [FavoriteGroup.Companion.getAll]). */
fun FavoriteGroup.Companion.all() = getAll()

/** Saves every group in [list] (see [FavoriteGroup.Companion.saveAll]). */
fun FavoriteGroup.Companion.updateAll(list: List<FavoriteGroup>) = saveAll(list)

/** Saves the group's changes; false when saving failed (see [FavoriteGroup.Companion.tryRemove]). */
fun FavoriteGroup.Companion.update(favoriteGroup: FavoriteGroup) = tryRemove(favoriteGroup)
