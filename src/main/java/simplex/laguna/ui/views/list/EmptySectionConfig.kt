/*
 * Configures a section that holds only the empty cell, whatever section is asked for. Setter-like
 * overrides only store values that the getters return: the header section, the fixed height and
 * the span. The stored items are not read back.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import simplex.laguna.ui.util.DimensionUtils

class EmptySectionConfig(
    private val context: Context,
    private val emptyCellModel: EmptyCellModel,
    fixedHeight: Int?,
    private val initialSpan: Int
) : ItemTreeController {

    var fixedHeight: Int? = fixedHeight
        private set
    /**
     * Starts at initialSpan; removeAt replaces it and indexOfItem returns it.
     */
    var span: Int = initialSpan
        private set
    private var items: List<DiffableItem> = listOf(emptyCellModel)
    private var section: DiffableItem = emptyCellModel

    override fun getHeader(): DiffableItem {
            return section
        }

    override fun getChildren(section: DiffableItem): List<DiffableItem> {
        return listOf(emptyCellModel)
    }

    override fun indexOfItem(model: DiffableItem): Int {
        return span
    }

    override fun findPosition(model: DiffableItem): Int {
        return 9998
    }

    override fun removeItem(section: DiffableItem) {
        this.section = section
    }

    /**
     * With no fixed height, 50 dp is converted to pixels.
     */
    override fun getDepth(model: DiffableItem): Int {
        return fixedHeight ?: DimensionUtils.dpToPx(context, 50)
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
