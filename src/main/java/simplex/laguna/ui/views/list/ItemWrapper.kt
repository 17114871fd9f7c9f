package simplex.laguna.ui.views.list

/**
 * The identifier is copied from the wrapped model at construction. Content always compares equal.
 */
class ItemWrapper<out T : DiffableItem>(val model: T) : DiffableItem {

    override fun getDiffIdentifier(): Any? = this.model.diffIdentifier

    override fun isEqualsToObject(o1: Any): Boolean {
        return true
    }
}
