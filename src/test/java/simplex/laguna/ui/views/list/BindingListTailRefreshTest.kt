/*
 * Builds a 30-row list under Robolectric, lays it out at 300 by 500 pixels with 50-pixel rows, and
 * scrolls it twice. It checks that the tail refresh callback set on the adapter runs only once the
 * scroll reaches the end. Row gives each item an identity and equality for diffing, and RowCell
 * gives each row a blank view added to its host. The main looper is idled after each scroll so
 * that queued work has run before loads is read.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import jp.co.matsui.stockapp.R
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

/** A list with more rows to load asks for them when it is scrolled to its end, not before. */
@RunWith(RobolectricTestRunner::class)
class BindingListTailRefreshTest {

    /**
     * The row number is both the diff identity and the only field compared, so two rows with the
     * same n count as the same unchanged item.
     */
    class Row(val n: Int) : DiffableItem {
        override val diffIdentifier: Any? get() = n
        override fun isEqualsToObject(diffObject: Any) = diffObject is Row && diffObject.n == n
    }

    class RowCell(context: Context) : BindingListCell<Row>(context) {
        /**
         * The content is an empty View, since the test measures only scroll positions, not row
         * contents.
         */
        override fun createContentView(host: UiHost<out View>): View =
            View(ViewBuilder.getContext(host)).also { ViewBuilder.addView(host, it) }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextRows() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultWhiteTheme)
        val model = BindingListViewModel<Row>()
        model.setItems(List(30) { Row(it) })
        model.refreshing.onNext(true)
        val list = BindingRecyclerView<Row>(context)
        list.adapter = BindingListAdapter(model, context, RowCell::class.java, 50)
        var loads = 0
        // The callback counts its calls and returns an already completed deferred, so each load
        // finishes at once.
        list.bindingListAdapter.setTailRefresh { loads++; CompletableDeferred(Unit) }
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 500)

        // Rows 2 to 11 in full view: the end is far off.
        list.scrollBy(0, 100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, loads)

        // 30 × 50 = 1500 pixels is more than the 1000 the list can scroll (1500 of rows minus 500
        // of view), so the list stops at its end.
        list.scrollBy(0, 30 * 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, loads)
    }
}
