/*
 * Makes each item its own section by wrapping it in ItemWrapper, and unwraps a section back into
 * its one item.
 */
package simplex.laguna.ui.views.list

open class WrappedListViewModel<T : DiffableItem> : BindingListViewModel<T>() {

    override fun toSections(list: List<T>): List<DiffableItem> {
        return list.map { ItemWrapper(it) }
    }

    override fun toSection(model: DiffableItem): List<DiffableItem> {
        return listOf((model as ItemWrapper<DiffableItem>).model)
    }
}
