/*
 * Fills one history section from a list of items. When the list is not empty, at most the first
 * four items go to the supplied cellLayoutInitializer, and exactly one of them is flagged as last.
 * When the list is empty, it instead builds a single 48dp row showing the message from
 * emptyMessageResId. Cells are added to lgView, while the empty row is added to the parent passed
 * to invoke. The message subscription goes into listDisposable, so it lives as long as the list's
 * other subscriptions.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import android.view.ViewManager
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.dynamicStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder

internal class HistoryListContent(
        private val lgView: YogaLayout,
        private val fragment: SearchTopFragment,
        private val vm: Observable<out List<*>>,
        private val cellLayoutInitializer: (parent: YogaLayout, isLast: Boolean, data: Any?, listDisposable: CompositeDisposable) -> Unit,
        @StringRes private val emptyMessageResId: Int
) : ((ViewManager, List<*>, CompositeDisposable) -> Unit) {

    override fun invoke(parent: ViewManager, historyList: List<*>, listDisposable: CompositeDisposable) {
        // Only shows at most four entries
        if (historyList.isNotEmpty()) {
            val dataLength = historyList.size
            for ((index, item) in historyList.take(4).withIndex()) {
                // isLast is true only for the final shown cell. With 6 items, min(4, 6) - 1 = 3,
                // so the fourth cell is last. With 2 items, min(4, 2) - 1 = 1, so the second cell
                // is last.
                cellLayoutInitializer(lgView, index == Math.min(4, dataLength) - 1, item, listDisposable)
            }
        } else {
            val emptyRow = YogaLayout(ViewBuilder.contextOf(parent))
            emptyRow.getYogaNode().flattenAllowed = true
            emptyRow.style(null)
            emptyRow.applyHeight(DimensionUtils.dpToPxF(emptyRow.context, 48f))
            emptyRow.dynamicStyle(EmptyRowStyle(emptyRow))

            val labelStyle = LabelStyle.instance
            val emptyLabel = AppCompatTextView(ViewBuilder.contextOf(emptyRow))
            emptyLabel.getYogaNode().flattenAllowed = true
            emptyLabel.style(styleOfAll(labelStyle.size5, labelStyle.default,
                    styleOfAll(labelStyle.size7, null)))
            emptyLabel.setHorizontalScrollBarEnabled(false)
            emptyLabel.setVerticalScrollBarEnabled(false)
            emptyLabel.dynamicStyle(EmptyTextStyle)
            // The message string comes from the fragment when the row is built, and the
            // subscription is added to listDisposable.
            Observable.just(fragment.getString(emptyMessageResId))
                    .subscribe(emptyLabel.textWithLayout())
                    .addTo(listDisposable)
            ViewBuilder.addView(emptyRow, emptyLabel)
            ViewBuilder.addView(parent, emptyRow)
        }
    }
}
