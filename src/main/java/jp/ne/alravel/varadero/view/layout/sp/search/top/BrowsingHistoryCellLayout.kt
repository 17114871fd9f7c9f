/*
 * Builds one browsing-history cell and appends it to the given parent; HistoryListContent calls it
 * once for each entry it shows. The views nest as a 48dp clickable MaskedFrameLayout, then a row
 * styled by BrowsingCellStyle, then a column holding a stock name label and a code-and-exchange
 * label, with a right chevron after the column. Each label's text is set once from the model while
 * the cell is built, not kept bound to a stream. Data that is not a StockBrowsingHistory adds
 * nothing.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.dynamicStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.utils.onExclusiveClick
import jp.ne.alravel.varadero.view.components.instance

/**
 * fragment is internal so ModelClickHandler can reach the fragment's router through this layout.
 */
internal class BrowsingHistoryCellLayout(
        internal val fragment: SearchTopFragment
) : ((YogaLayout, Boolean, Any?, CompositeDisposable) -> Unit) {

    override fun invoke(parent: YogaLayout, isLast: Boolean, data: Any?, listDisposable: CompositeDisposable) {
        // Any other item, null included, returns early, so parent gets no child for it.
        if (data !is StockBrowsingHistory) return
        val cell = MaskedFrameLayout(ViewBuilder.contextOf(parent))
        cell.getYogaNode().flattenAllowed = true
        cell.style(null)
        cell.applyHeight(DimensionUtils.dpToPxF(cell.context, 48f))
        // A tap anywhere on the cell goes to ModelClickHandler, which opens stock detail for this
        // entry.
        cell.onExclusiveClick(ModelClickHandler(this@BrowsingHistoryCellLayout, data, isLast))

        val row = RowContainer(ViewBuilder.contextOf(cell))
        row.getYogaNode().flattenAllowed = true
        row.style(FormComponentStyle.instance.container)
        // The container style is applied first, and BrowsingCellStyle is added on top; isLast
        // decides whether the bottom border is inset.
        row.dynamicStyle(BrowsingCellStyle(this@BrowsingHistoryCellLayout, data, isLast))

        val column = RowContainer(ViewBuilder.contextOf(row))
        column.getYogaNode().flattenAllowed = true
        column.style(null)

        val labelStyle = LabelStyle.instance
        val nameLabel = AppCompatTextView(ViewBuilder.contextOf(column))
        nameLabel.getYogaNode().flattenAllowed = true
        nameLabel.style(styleOfAll(labelStyle.size5, labelStyle.default,
                styleOfAll(labelStyle.size7, null)))
        nameLabel.setHorizontalScrollBarEnabled(false)
        nameLabel.setVerticalScrollBarEnabled(false)
        // The name label has a fixed 96dp width with auto-resize turned on, while the exchange
        // label below takes the remaining width through flex grow.
        nameLabel.applyWidth(DimensionUtils.dpToPxF(nameLabel.context, 96f))
        nameLabel.setAutoResizeEnable(true)
        // Sets the text once and releases the subscription right away
        optionalStringSubject(data.stock?.name)
                .mapDefault()
                .subscribe(RxTextView.text(nameLabel))
                .dispose()
        ViewBuilder.addView(column, nameLabel)

        val exchangeLabel = AppCompatTextView(ViewBuilder.contextOf(column))
        exchangeLabel.getYogaNode().flattenAllowed = true
        exchangeLabel.style(styleOfAll(labelStyle.size5, labelStyle.default,
                styleOfAll(labelStyle.size8, labelStyle.light)))
        exchangeLabel.setHorizontalScrollBarEnabled(false)
        exchangeLabel.setVerticalScrollBarEnabled(false)
        exchangeLabel.setFlexGrow()
        // StockCodeFormatter builds the second line, for example stock code "1234" with exchange
        // "ABC" gives "1234 ABC". mapDefault("") leaves the label empty when the chain yields no
        // value.
        optionalStringSubject(data.stock?.primaryMarkedStockExchangeName)
                .mapOptional(StockCodeFormatter(this@BrowsingHistoryCellLayout, data, isLast))
                .mapDefault("")
                .subscribe(RxTextView.text(exchangeLabel))
                .dispose()
        ViewBuilder.addView(column, exchangeLabel)

        // The column is added before the chevron, so the icon comes after the text in the row. The
        // cell is attached to parent only after its whole subtree is built.
        ViewBuilder.addView(row, column)
        row.lgFormChevronRightIcon()
        ViewBuilder.addView(cell, row)
        ViewBuilder.addView(parent, cell)
    }
}
