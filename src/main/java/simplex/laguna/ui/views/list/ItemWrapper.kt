/*
 * Wraps an item under that item's own diff identifier and always reports equal content.
 */
package simplex.laguna.ui.views.list

class ItemWrapper<out T : DiffableItem>(val model: T) : DiffableItem {

    override val diffIdentifier: Any? get() = this.model.diffIdentifier

    override fun isEqualsToObject(o1: Any): Boolean {
        return true
    }
}
