/*
 * Puts the whole list into one ListSectionModel section and returns that section's items as its
 * children.
 */
package simplex.laguna.ui.views.list

open class SectionedListViewModel<T : DiffableItem> : BindingListViewModel<T>() {

    override fun toSections(list: List<T>): List<DiffableItem> {
        return listOf(ListSectionModel(list))
    }

    override fun toSection(model: DiffableItem): List<DiffableItem> {
        return (model as ListSectionModel<T>).items
    }
}
