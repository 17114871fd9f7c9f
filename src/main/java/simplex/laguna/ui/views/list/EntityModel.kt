/*
 * Diffs a PrimaryKeyed model by primary key; content counts as equal only for the same wrapper
 * instance.
 */
package simplex.laguna.ui.views.list

import simplex.laguna.core.utils.PrimaryKeyed

open class EntityModel<out T : PrimaryKeyed>(val model: T) : DiffableItem {

    override val diffIdentifier: Any? get() = model.primaryKey

    override fun isEqualsToObject(o1: Any): Boolean =
        this === o1
}
