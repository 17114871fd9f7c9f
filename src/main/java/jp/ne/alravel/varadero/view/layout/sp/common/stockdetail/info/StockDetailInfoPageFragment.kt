package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.ne.alravel.varadero.view.components.TableLayoutSupport
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.utils.DateFormatSuffixType
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.views.GridColumn
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.SizeSpecs
import simplex.laguna.ui.views.TableRow
import simplex.laguna.ui.views.applyContentInitializers
import simplex.laguna.ui.views.lgTableRow

/**
 * 銘柄詳細の情報ページ。正式名称、気配、四本値、直近の歩み値、一般信用の表を縦に並べる。
 */
class StockDetailInfoPageFragment : AbstractStockDetailPageFragment<StockDetailInfoPageViewModel>(), TableLayoutSupport {

    override val viewModel: StockDetailInfoPageViewModel by newInstance { StockDetailInfoPageViewModel(kodein) }

    override val titleResId: Int
        get() = R.string.tracking_title_stock_detail_info

    //========================================================
    // Layout
    //========================================================

    override fun ViewManager.layoutContent() {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.mergeStyle(null)
        // Zero height plus flex grow fills the space under the stock header and lets the tables scroll.
        scrollView.getYogaNode().setHeight(0f)
        scrollView.setFlexGrow()
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)

        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        content.layoutTable(singleColumn, FormalNameSection(this@StockDetailInfoPageFragment))
        content.layoutTable(singleColumn, PriceOfferTableLayout(this@StockDetailInfoPageFragment, pageViewModel))
        content.layoutTable(twoColumns, LayoutPriceInfoTableLambda(this@StockDetailInfoPageFragment, pageViewModel))
        content.layoutTickTable()
        content.layoutTable(singleColumn, GeneralMarginShortTableBuilder(this@StockDetailInfoPageFragment, pageViewModel))
        content.layoutTable(singleColumn, GeneralMarginDayTableLambda(this@StockDetailInfoPageFragment, pageViewModel))
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(this, scrollView)
    }

    /**
     * Builds one table: [build] styles the layout and adds the rows, then the grid reports every
     * row, column and cell to the handlers [build] set.
     */
    private fun ViewManager.layoutTable(columns: List<SizeSpecs>, build: (YogaLayout, GridBuilder) -> Unit): YogaLayout {
        val table = GridBuilder(null, columns)
        val layout = YogaLayout(ViewBuilder.getContext(this))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(null)
        build(layout, table)
        table.bind(layout)
        ViewBuilder.addView(this, layout)
        return layout
    }

    /**
     * The four latest ticks, newest first: time on the left, price on the right. A tap on any row
     * opens the tick page.
     */
    private fun ViewManager.layoutTickTable() {
        val ticks = listOf(pageViewModel.tick1, pageViewModel.tick2, pageViewModel.tick3, pageViewModel.tick4)
        layoutTable(twoColumns) { layout, table ->
            layout.mergeStyle(tableStyle)
            layout.mergeStyleWith(TickTableBaseStyle)
            table.setOnColumnBound(TickTableCellStyler)
            ticks.forEach { tick ->
                addTableRow(layout, table, listOf(
                    { tickLabel(tick.map { TickTimeFormatter(it.value) }) },
                    {
                        tickLabel(tick.map { RxOptional(TickRowValueSelector(it.value)) }
                            .numberFormat(defaultString = getString(R.string.label_format_default)))
                    }
                ), TickRowClickBinder(this@StockDetailInfoPageFragment))
            }
        }
    }

    private fun YogaLayout.tickLabel(text: Observable<String>) {
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
        label.getYogaNode().flattenAllowed = true
        label.mergeStyle(simpleCellRightContentStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        text.subscribe(RxTextView.text(label)).addTo(destroyViewDisposables)
        ViewBuilder.addView(this, label)
    }

    //========================================================
    // Table helpers used by the section builders of this page
    //========================================================

    /**
     * Adds one row whose columns follow [colSpans] (one column per content by default) and fills
     * each column with its content.
     */
    fun ViewManager.layoutTableRow(
        table: GridBuilder,
        contents: List<YogaLayout.() -> Unit>,
        colSpans: List<Int>
    ): List<GridColumn> =
        lgTableRow(table, colSpans = colSpans).also { it.applyContentInitializers(null, contents) }

    /**
     * Same as [layoutTableRow], with [body] run on the row before it is added, e.g. to make the
     * row tappable.
     */
    fun addTableRow(
        layout: ViewManager,
        table: GridBuilder,
        contents: List<YogaLayout.() -> Unit>,
        body: ((TableRow) -> Unit)? = null
    ): List<GridColumn> =
        layout.lgTableRow(table, colSpans = contents.map { 1 }, body = body?.let { b -> { b(this) } })
            .also { it.applyContentInitializers(null, contents) }

    /**
     * One price block: title over an optional date and the value. With [stock] the value is
     * formatted as that stock's price, otherwise with [decimals] fraction digits.
     */
    fun priceRow(
        title: String,
        value: Observable<RxOptional<BigDecimal>>,
        stock: Observable<RxOptional<Stock>>? = null,
        dateObservable: Observable<RxOptional<Date>>? = null,
        dateFormat: String? = null,
        decimals: Int? = null
    ): YogaLayout.() -> Unit = {
        BlockColumnLayout(
            this@StockDetailInfoPageFragment, title, false,
            dateObservable, dateFormat, getString(R.string.label_format_default),
            stock, value, getString(R.string.label_format_default),
            decimals, false, true, Locale.getDefault(), "", true
        ).invoke(this)
    }

    /** Date format of [type] as used beside the prices (HHMM has no short form). */
    fun dateFormatSuffix(type: DateFormatType): String = getDateFormat(type)

    fun formatDate(date: Date?, type: DateFormatType, suffixType: DateFormatSuffixType): String? =
        DateFormats.format(date, getDateFormat(type, suffixType))

    /** Opens the page of [path] inside the stock detail for the current stock. */
    fun refreshStockCode(path: String) {
        selectTabByPath(path)
    }

    fun disposables(): CompositeDisposable = destroyViewDisposables

    /**
     * Shows the view only while logged in, or with [visibleWhenLoggedIn] false only while logged
     * out. The caller owns the returned subscription.
     */
    fun View.bindVisibilityForLoginState(visibleWhenLoggedIn: Boolean = true): Disposable =
        loginSessionHolder.loginState.subscribe { loggedIn ->
            visibility = if (loggedIn == visibleWhenLoggedIn) View.VISIBLE else View.GONE
        }

    /**
     * Gives the two blocks the height of the taller one. Returns false until both have been laid
     * out, so the caller keeps listening.
     */
    fun onLayoutChanged(first: com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent,
                        second: com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent): Boolean {
        val firstHeight = first.bottom() - first.top()
        val secondHeight = second.bottom() - second.top()
        if (firstHeight <= 0 || secondHeight <= 0) return false
        val height = maxOf(firstHeight, secondHeight)
        first.view().minimumHeight = height
        second.view().minimumHeight = height
        return true
    }

    //========================================================
    // Update
    //========================================================

    override fun onResume() {
        super.onResume()
        // On every login state (and once at resume) the tick polling restarts and the trade stock
        // is fetched again; while logged out nothing is requested.
        loginSessionHolder.loginState
            .filter { it }
            .subscribe(ResumePollingConsumer<Boolean>(this))
            .addTo(pauseDisposables)
        withLoading(showLoading = false, key = "StockDetailInfoPageFragment::marginBalanceLoading") {
            pageViewModel.fetchOrClearMarginBalanceLoan()
        }
    }

    //========================================================
    // Static
    //========================================================

    companion object {
        private val singleColumn: List<SizeSpecs> = listOf(SizeSpecs.FlexRate(1f))
        private val twoColumns: List<SizeSpecs> = listOf(SizeSpecs.FlexRate(1f), SizeSpecs.FlexRate(1f))

        /** Each table: 16 dp under it, on the plain background. */
        val tableStyle: StyleRule = styleOf { TableStyle(this, it) }

        /** A 38 dp row with its children centred vertically. */
        val simpleCellStyle: StyleRule = styleOf { SimpleCellStyle(this, it) }

        /** The value on the right of a simple cell takes the rest of the row, aligned to the end. */
        val simpleCellRightContentStyle: StyleRule = styleOf { SimpleCellRightContentStyle(this, it) }

        /** Border between neighbouring columns, none on the outer left. */
        val insideBorderColEffect: (Int, Int, GridColumn) -> Unit = InsideBorderColumnEffect
    }
}
