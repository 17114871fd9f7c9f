/*
 * Favorite group keyed by its integer groupId alone, so name and sortOrder can change without
 * changing its identity; copyTo writes all three fields onto the target.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseFavoriteGroup : Serializable, PrimaryKeyed {
    abstract var groupId: Int
    open var name: String? = null
    abstract var sortOrder: Int

    open fun copyTo(model: Any?) {
        copyTo(model as BaseFavoriteGroup)
    }

    open fun copyTo(model: BaseFavoriteGroup) {
        model.groupId = this.groupId
        model.name = this.name
        model.sortOrder = this.sortOrder
    }

    override fun getPrimaryKey(): Any {
        return groupId
    }
}
