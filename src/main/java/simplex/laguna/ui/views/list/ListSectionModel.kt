/*
 * Holds a whole list as one section, with fixed identifier 0 and always-equal content.
 */
package simplex.laguna.ui.views.list

class ListSectionModel<out T : DiffableItem>(val items: List<T>) : DiffableItem {

    override val diffIdentifier: Int get() = 0
    override fun isEqualsToObject(o1: Any): Boolean = true
}
