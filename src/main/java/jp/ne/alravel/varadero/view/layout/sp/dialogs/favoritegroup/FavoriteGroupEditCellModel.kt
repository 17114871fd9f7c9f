/*
 * Wraps a favorite group as a list cell with edit-mode and selection flags, keyed for diffing by
 * the group's primary key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import java.io.Serializable

import jp.ne.alravel.varadero.models.FavoriteGroup

import simplex.laguna.ui.views.list.DiffableItem

class FavoriteGroupEditCellModel(val model: FavoriteGroup)
    : DiffableItem, Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    var isEditMode: Boolean = false
    var isSelected: Boolean = false

    override val diffIdentifier: Any get() = model.primaryKey

    val title: String get() = model.name ?: ""

    /**
     * Contents match only when both cells wrap equal models; the two flags are ignored.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        if (o1 !is FavoriteGroupEditCellModel) {
            return false
        }
        return model == o1.model
    }
}
