/*
 * Holds one section's layout state and turns cell actions into view-model events. Each setter-like
 * override only stores its argument: removeItem sets the header section, setSelectedIndex the
 * fixed height, removeAt the span, replaceItems the items. getHeader, getDepth and indexOfItem
 * read these back, and children come from viewModel.toSection. items and sectionModel are
 * lateinit, so reading the header before removeItem throws.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import simplex.laguna.ui.util.DimensionUtils

open class BindingListCellConfig(
    private val viewModel: BindingListViewModel<*>,
    val context: Context
) : ItemTreeController, ItemBinder {

    var fixedHeight: Int? = null
        private set
    /**
     * Defaults to 12 and is returned by indexOfItem until removeAt replaces it.
     */
    var span: Int = 12
        private set
    lateinit var items: List<DiffableItem>
    lateinit var sectionModel: DiffableItem

    override fun getChildren(section: DiffableItem): List<DiffableItem> {
        return viewModel.toSection(section)
    }

    override fun getHeader(): DiffableItem = sectionModel

    /**
     * The "selected" identifier goes to cellEvents and every other one to actionEvents, each
     * carrying the current header.
     */
    override fun bind(actionCell: ListDelegateHolder, identifier: String, userObject: Any?, model: DiffableItem) {
        if (identifier == "selected") {
            viewModel.cellEvents.onNext(ActionCellEvent(identifier, header, model, userObject))
        } else {
            viewModel.actionEvents.onNext(ActionCellEvent(identifier, header, model, userObject))
        }
    }

    override fun indexOfItem(model: DiffableItem): Int = span

    override fun findPosition(model: DiffableItem): Int {
        return -1
    }

    override fun removeItem(section: DiffableItem) {
        this.sectionModel = section
    }

    /**
     * With no fixed height, 44 dp is converted to pixels for this context.
     */
    override fun getDepth(model: DiffableItem): Int {
        return fixedHeight ?: DimensionUtils.dpToPx(context, 44)
    }

    override fun setSelectedIndex(index: Int?) {
        fixedHeight = index
    }

    override fun replaceItems(items: List<DiffableItem>) {
        this.items = items
    }

    override fun removeAt(span: Int) {
        this.span = span
    }
}
