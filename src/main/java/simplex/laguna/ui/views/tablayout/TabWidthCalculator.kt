package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.graphics.Paint

/**
 * Calculate every tab item's widths
 *
 * 计算每个tab item 的宽度
 */
class TabWidthCalculator(private val context: Context) {

    val tabWidths = mutableMapOf<Int, Float>()

    var totalWidth = 0F
        private set

    fun reset() {
        tabWidths.clear()
        totalWidth = 0F
    }

    fun measure(tabItems: List<TabItem>, options: TabPagerOptions) {
        reset()
        val paint = Paint()
        paint.textSize = options.tabTextFontSize(context).toFloat()
        // Widths are measured in the selected (bold) typeface, so a tab keeps its width when it
        // becomes selected.
        paint.typeface = options.selectedTypeface
        tabItems.forEachIndexed { index, tabItem ->
            val width = paint.measureText(tabItem.title) + options.scrollableTabMarginHorizontal(context) * 2
            tabWidths[index] = width
            totalWidth += width
        }
    }

    /**
     * @param index query the current item index
     * @param includeHalfOfCurrent if it contains half of current item
     */
    fun widthBefore(index: Int, includeHalfOfCurrent: Boolean = false): Float {
        var w = 0F
        // With no measured tabs every width is zero (and the modulo below would divide by zero).
        if (tabWidths.isEmpty()) return w
        for (i in 0 until index) {
            // The modulo wraps looping positions back onto real tabs.
            w +=  tabWidths[i % tabWidths.size] ?: 0F
        }
        if (includeHalfOfCurrent) {
            w += (tabWidths[index % tabWidths.size] ?: 0F) / 2
        }
        return w
    }
}
