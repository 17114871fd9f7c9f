/*
 * Measures and lays out `FitSizeLayout` trees built from `YogaLayout` and plain views that carry
 * Yoga nodes, then checks the pixel frames against flexbox rules. The cases covered are padding,
 * margins, flex-grow, hidden nodes, fitting height to content and centring a column taller than
 * its row.
 */
package simplex.laguna.ui.containers

import android.view.View
import android.widget.TextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FitSizeLayoutTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Every spec is EXACTLY, so any size other than the spec comes from the layout itself.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun laysOutFlattenedViewsByFlexboxAndLeavesHiddenNodesOut() {
        val root = FitSizeLayout(context)
        root.yogaNode.flattenAllowed = true
        root.yogaNode.flexDirection = YogaFlexDirection.ROW
        root.yogaNode.setPadding(YogaEdge.ALL, 10f)

        val column = YogaLayout(context)
        column.yogaNode.flattenAllowed = true
        column.yogaNode.setWidth(100f)
        val label = TextView(context)
        label.text = "Label"
        label.yogaNode.flattenAllowed = true
        column.addView(label)

        val filler = View(context)
        filler.yogaNode.flattenAllowed = true
        // A plain view measured at most the row's free length would take all of it, as in Yoga: basis 0 shares out what is left.
        filler.yogaNode.flexGrow = 1f
        // Worked numbers: the inner row runs from 10 to 390. The column takes 10..110, the 5 px
        // margin starts the filler at 115, and growth carries it to 390.
        filler.yogaNode.setFlexBasis(0f)
        filler.yogaNode.setMargin(YogaEdge.LEFT, 5f)

        // Like the indicator SwipeRefreshLayout adds itself: not part of the layout.
        val indicator = View(context)
        // A node that is not visible is left out of the layout, so it takes no space and ends up 0
        // wide.
        indicator.yogaNode.visible = false

        root.addView(column)
        root.addView(filler)
        root.addView(indicator)
        root.measure(exactly(400), exactly(300))
        root.layout(0, 0, 400, 300)

        assertEquals(400, root.measuredWidth)
        // The default cross-axis stretch makes the column fill the padded height, 10..290.
        assertEquals(listOf(10, 10, 110, 290), listOf(column.left, column.top, column.right, column.bottom))
        assertEquals(listOf(115, 10, 390, 290), listOf(filler.left, filler.top, filler.right, filler.bottom))
        // The text view is a leaf measured by ViewMeasureFunction, stretched across its column.
        assertEquals(100, label.width)
        assertTrue(label.height > 0)
        assertEquals(0, indicator.width)
    }

    @Test
    fun fitsItsHeightToContentWhenNotBoundByTheSpec() {
        val root = FitSizeLayout(context)
        // With this off, an EXACTLY height of 1000 does not bind the layout, and it sizes to its
        // content instead.
        root.fitSizeToBoundHeight = false
        root.yogaNode.flattenAllowed = true
        val rows = List(2) {
            View(context).also { row ->
                row.yogaNode.flattenAllowed = true
                row.yogaNode.setHeight(30f)
                row.yogaNode.setMargin(YogaEdge.BOTTOM, 5f)
                root.addView(row)
            }
        }
        root.measure(exactly(200), exactly(1000))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)

        // Each row is 30 high with a 5 bottom margin: 2 × 35 gives 70, and the second row starts
        // at 35. The column stretches each row to the full 200 width.
        assertEquals(70, root.measuredHeight)
        assertEquals(35, rows[1].top)
        assertEquals(200, rows[1].width)
    }

    @Test
    fun centresAColumnTallerThanItsRowAtItsContentHeight() {
        // The stock detail summary's table: four 19px lines in a row 80px high with 8px padding.
        val root = FitSizeLayout(context)
        root.yogaNode.flattenAllowed = true
        root.yogaNode.flexDirection = YogaFlexDirection.ROW
        root.yogaNode.alignItems = YogaAlign.CENTER
        // Padding 8 top and bottom leaves 64 px inside an 80 px row, while the column's content is
        // 4 × 19 = 76.
        root.yogaNode.setPadding(YogaEdge.VERTICAL, 8f)
        val column = YogaLayout(context)
        column.yogaNode.flattenAllowed = true
        repeat(4) { column.addView(View(context).also { it.yogaNode.flattenAllowed = true; it.yogaNode.setHeight(19f) }) }
        root.addView(column)
        root.measure(exactly(200), exactly(80))
        root.layout(0, 0, 200, 80)

        // Centring places the column at 8 + (64 − 76) / 2 = 2, and its bottom at 2 + 76 = 78.
        assertEquals(listOf(2, 78), listOf(column.top, column.bottom))
        // The last child ends at 76 inside the column, so the column keeps its full content height
        // instead of shrinking to 64.
        assertEquals(78, column.top + column.getChildAt(3).bottom)
    }
}
