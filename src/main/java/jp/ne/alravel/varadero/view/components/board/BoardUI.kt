/*
 * Builds an order-book board: a fixed market-order header row above a scrolling table holding an
 * over row, ten sell rows, ten buy rows and an under row, plus three draggable entry-price arrows.
 * Cells read from BoardViewModel subjects, and bindBoardEntryViewModel feeds those subjects from
 * an entry view model, places the arrows on starting rows and re-derives their row indices
 * whenever quotes change. Pressing an arrow sets entryPriceType, and from then on move events go
 * to handleTouch, which maps the finger's screen Y to a quote row and pushes that row into the
 * matching PriceInfo. Each arrow's y follows its PriceInfo index and attribute, and
 * updateArrowOffsets nudges arrows that share a spot. createView must run before
 * bindBoardEntryViewModel, because the arrow views and scrollView are lateinit and are assigned
 * there.
 */
package jp.ne.alravel.varadero.view.components.board

import android.annotation.SuppressLint
import android.view.Gravity
import android.content.Context
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.extensions.rx.basePrice
import jp.ne.alravel.varadero.extensions.rx.bindPrice
import jp.ne.alravel.varadero.extensions.rx.bindPriceColor
import jp.ne.alravel.varadero.extensions.rx.priceBackgroundColor
import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.extensions.buyAmount
import jp.ne.alravel.varadero.models.extensions.buyQuoteType
import jp.ne.alravel.varadero.models.extensions.buyQuotes
import jp.ne.alravel.varadero.models.extensions.marketOrderQuote
import jp.ne.alravel.varadero.models.extensions.overQuote
import jp.ne.alravel.varadero.models.extensions.price
import jp.ne.alravel.varadero.models.extensions.sellAmount
import jp.ne.alravel.varadero.models.extensions.sellQuoteType
import jp.ne.alravel.varadero.models.extensions.sellQuotes
import jp.ne.alravel.varadero.models.extensions.underQuote
import jp.ne.alravel.varadero.view.components.TableLayoutSupport
import jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry.BoardEntryViewModel
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.leftPadding
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.setAutoSize
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.visibilityConsumer
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styled
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FixWidth
import simplex.laguna.ui.views.FlexRate
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TableCell
import simplex.laguna.ui.views.TableRow
import simplex.laguna.ui.views.createStripeTableRowEffect
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

/**
 * height fixes the header row's height when given. offsetHeight is passed to the table layout and
 * half of it shifts arrows between rows. withEntryArrows reserves left padding for the arrows and
 * adds the market-price arrows to the header.
 */
class BoardUI(
    val vm: BoardViewModel = BoardViewModel(),
    private val height: Int? = null,
    val offsetHeight: Int? = null,
    val withEntryArrows: Boolean = false

) : ViewProvider<BaseLGView>, TableLayoutSupport {

    companion object {

        /**
         * Returns a theme attribute id, not a color. An entry type takes its highlight attribute;
         * otherwise rows stripe by index, so index 0 gives lg_color_background_secondary and index
         * 1 gives lg_color_background.
         */
        fun backgroundColor(type: BoardEntryPriceType?, index: Int): Int {
            return when (type) {
                BoardEntryPriceType.PRICE -> R.attr.lg_color_chart_board_order_price_bg
                BoardEntryPriceType.TRIGGER_PRICE -> R.attr.lg_color_chart_board_trigger_price_bg
                BoardEntryPriceType.RESERVED_PRICE -> R.attr.lg_color_chart_board_reservation_price_bg
                else -> if ((index + 1) % 2 == 1) R.attr.lg_color_background_secondary else R.attr.lg_color_background
            }
        }

        /**
         * Maps each entry type to its own color attribute id; the when is exhaustive because the
         * parameter is non-null.
         */
        fun priceTypeColor(priceType: BoardEntryPriceType): Int {
            return when(priceType) {
                BoardEntryPriceType.PRICE -> R.attr.lg_color_chart_board_order_price
                BoardEntryPriceType.TRIGGER_PRICE -> R.attr.lg_color_chart_board_trigger_price
                BoardEntryPriceType.RESERVED_PRICE -> R.attr.lg_color_chart_board_reservation_price
            }
        }

        /**
         * Centers a cell's content along the Yoga main axis; the amount column styles build on it.
         */
        val flexColStyle = style { setJustifyContent(YogaJustify.CENTER) }

        /**
         * The odd style uses the same secondary background that backgroundColor gives even
         * indices, and it is the style the header row uses.
         */
        private val oddRowStyle = style { setBackgroundColorAttr(R.attr.lg_color_background_secondary) }
        private val evenRowStyle = style { setBackgroundColorAttr(R.attr.lg_color_background) }

        private val sellColStyle = style {
            applyRule(flexColStyle, it)
            // The header's amount cells flex like the table's amount columns, so its 20/75/20
            // columns line up with the board's.
            setFlexGrow(1f)
            setPaddingLeft(DimensionUtils.dpToPx(it, VNViewStyle.margin))
            setPaddingRight(DimensionUtils.fromResource(it, R.dimen.lg_view_padding))
        }
        /**
         * Stripe effect applied to the over and under rows with an explicit position index.
         */
        val rowInitializer = createStripeTableRowEffect(evenRowStyle, oddRowStyle)
        /**
         * Mirror of sellColStyle with the paddings swapped: the side margin goes on the right edge
         * instead of the left.
         */
        private val buyColStyle = style {
            applyRule(flexColStyle, it)
            setFlexGrow(1f)
            setPaddingLeft(DimensionUtils.fromResource(it, R.dimen.lg_view_padding))
            setPaddingRight(DimensionUtils.dpToPx(it, VNViewStyle.margin))
        }

        val textCenteringStyle = style { setGravity(Gravity.CENTER) }
    }

    /**
     * Assigned only inside createView; bindBoardEntryViewModel and updateArrowOffsets read these,
     * so calling them earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var priceArrowView: UiHostView<BoardEntryArrowView>
    internal lateinit var triggerPriceArrowView: UiHostView<BoardEntryArrowView>
    internal lateinit var reservedPriceArrowView: UiHostView<BoardEntryArrowView>

    enum class BoardEntryPriceType {
        PRICE, TRIGGER_PRICE, RESERVED_PRICE
    }

    /**
     * Used only as the left padding, in dip, of every row, which leaves room on the left for the
     * arrows; without arrows no room is reserved.
     */
    val rowHeight: Int
        get() = if (withEntryArrows) 62 else 0

    /**
     * Which arrow is being dragged. ACTION_DOWN on an arrow sets it and ACTION_UP or ACTION_CANCEL
     * clears it; while it is non-null the scroll view hands its touches to handleTouch.
     */
    var entryPriceType: BoardEntryPriceType? = null

    /**
     * Filled by layoutQuoteRows with sell rows at 0–9 and buy rows at 10–19; the over and under
     * rows are not included. PriceInfo row indices and handleTouch results index into this list.
     */
    val quoteRows = mutableListOf<TableRow>()

    /**
     * Every long-lived subscription below is added to this bag, tied to this object.
     */
    val disposables = DisposeBagFactory.createBagFor(this)

    /**
     * Set near the end of createView; scrollToCenter reads it.
     */
    lateinit var scrollView: ObservableScrollView

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(ui: UiHost<out BaseLGView>): View {
        val layout = YogaLayout(ViewBuilder.getContext(ui))
        layout.yogaNode.flattenAllowed = true
        layout.applyStyle(null)

        val fixWidth75 = FixWidth(75F)
        val fixWidth20 = FixWidth(20F)
        val flexWidth = FlexRate(1F)

        layout.flex()

        // The header is added to the outer layout, not the scroll view, so the market-order row
        // stays in place while the board scrolls.
        val headerRow = layout.layoutMarketOrderRow(height)
        headerRow.leftPadding(layout.context.dip(rowHeight))

        if (withEntryArrows) {
            // The market arrows are placed vertically from this offset. A height of 60 and an
            // offsetHeight of 40 give 10, applied in pixels below.
            val arrowOffset = ((height ?: 0) - (offsetHeight ?: 0)) / 2

            val priceArrow = headerRow.layoutBoardEntryArrow(
                BoardEntryPriceType.PRICE, layout.context.getString(R.string.board_entry_label_market_price)
            )
            priceArrow.styled { setPosition(YogaEdge.TOP, arrowOffset.toFloat()) }
            // enabledSubject carries the entry view model's isMarketPrice, so this arrow shows in
            // the header only while a market price is chosen.
            vm.primaryPriceInfo.enabledSubject
                .subscribe(WeakConsumer.create(priceArrow) { isMarketPrice ->
                    visibility = if (isMarketPrice) View.VISIBLE else View.GONE
                })
                .addTo(disposables)

            // The reserved arrow reuses the market-price label and follows the tertiary info's
            // enabled flag.
            val reservedPriceArrow = headerRow.layoutBoardEntryArrow(
                BoardEntryPriceType.RESERVED_PRICE, layout.context.getString(R.string.board_entry_label_market_price)
            )
            reservedPriceArrow.styled { setPosition(YogaEdge.TOP, arrowOffset.toFloat()) }
            vm.tertiaryPriceInfo.enabledSubject
                .subscribe(WeakConsumer.create(reservedPriceArrow) { isMarketPrice ->
                    visibility = if (isMarketPrice) View.VISIBLE else View.GONE
                })
                .addTo(disposables)

            // When either market arrow is shown, the header row is moved to the front of its
            // parent so the arrows draw over sibling views; nothing moves it back when both hide.
            Observables.combineLatest(vm.primaryPriceInfo.enabledSubject, vm.tertiaryPriceInfo.enabledSubject)
                .map { (isPriceMarket, isReservedPriceMarket) -> isPriceMarket || isReservedPriceMarket }
                .distinctUntilChanged()
                .subscribe(WeakConsumer(headerRow) { hasMarketPriceArrow ->
                    if (hasMarketPriceArrow) {
                        bringToFront()
                    }
                })
                .addTo(disposables)
        }

        val boardScrollView = ObservableScrollView(ViewBuilder.getContext(layout))
        boardScrollView.yogaNode.flattenAllowed = true
        boardScrollView.applyStyle(null)
        boardScrollView.yogaNode.flattenAllowed = true
        boardScrollView.flex()
        // A zero base height plus flex makes the scroll view fill the remaining space instead of
        // growing to its content.
        boardScrollView.yogaNode.setHeight(0F)
        boardScrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // While an entry arrow is dragged the touches move the arrow instead of scrolling the board
        boardScrollView.setOnTouchListener { _, event ->
            if (entryPriceType == null) {
                false
            } else {
                handleTouch(event)
                true
            }
        }
        boardScrollView.flex()
        // Five columns: flexible sell amount, 20 sell type, 75 price, 20 buy type, flexible buy
        // amount, the same widths the header row builds by hand.
        boardScrollView.layoutTable(offsetHeight, listOf(flexWidth, fixWidth20, fixWidth75, fixWidth20, flexWidth)) { table ->
            // The amount columns keep the side margin off the board's edges: sell on the left, buy on
            // the right (as BoardTableLayoutBinder pads its cells).
            table.setOnCellBound { _, column, cell ->
                if (column == 0) cell.applyPaddingLeft(cell.context.dip(VNViewStyle.margin))
                if (column == 4) cell.applyPaddingRight(cell.context.dip(VNViewStyle.margin))
            }
            // The over and under rows take stripe positions 0 and 21, around the quote rows, whose
            // own indices 0–19 drive bindBackgroundColor.
            layoutOverRow(context, table) { rowInitializer(0, this); leftPadding(this.context.dip(rowHeight)) }
            layoutQuoteRows(context, table)
            layoutUnderRow(context, table) { rowInitializer(21, this); leftPadding(this.context.dip(rowHeight)) }

            // The arrows are added after all rows inside the table builder and are absolutely
            // positioned, so they sit over the rows without taking table space.
            priceArrowView = layoutBoardEntryArrow(BoardEntryPriceType.PRICE)
            triggerPriceArrowView = layoutBoardEntryArrow(BoardEntryPriceType.TRIGGER_PRICE)
            reservedPriceArrowView = layoutBoardEntryArrow(BoardEntryPriceType.RESERVED_PRICE)
            // Primary info goes with PRICE, secondary with TRIGGER_PRICE and tertiary with
            // RESERVED_PRICE; handleTouch and bindBoardEntryViewModel use the same pairing.
            subscribeArrowPosition(priceArrowView, vm.primaryPriceInfo)
            subscribeArrowPosition(triggerPriceArrowView, vm.secondaryPriceInfo)
            subscribeArrowPosition(reservedPriceArrowView, vm.tertiaryPriceInfo)
        }
        ViewBuilder.addView(layout, boardScrollView)
        scrollView = boardScrollView

        // Centers the board once after the first layout pass
        var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself first so the centering runs only after the first layout
            // and never again.
            layout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            scrollToCenter()
        }
        layout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        ViewBuilder.addView(ui, layout)
        return layout
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun ViewManager.layoutBoardEntryArrow(type: BoardEntryPriceType, hintText: String? = null): UiHostView<BoardEntryArrowView> {
        val arrowView = BoardEntryArrowView(type, vm.stockSubject, offsetHeight ?: 0, hintText)
        val hostView = UiHostView(ViewBuilder.getContext(this), arrowView)
        hostView.yogaNode.flattenAllowed = true
        hostView.styled { setPositionType(YogaPositionType.ABSOLUTE) }
        hostView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> entryPriceType = type
                MotionEvent.ACTION_MOVE -> handleTouch(event)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> entryPriceType = null
            }
            true
        }
        ViewBuilder.addView(this, hostView)
        return hostView
    }

    /**
     * Same five columns as a quote row, but the center shows a fixed label and the amounts are
     * shown even when no price exists.
     */
    private fun ViewManager.layoutLabeledQuoteRow(
        context: Context,
        table: GridBuilder,
        label: String,
        quote: Observable<RxOptional<Quote>>,
        init: TableRow.() -> Unit) {
        layoutTableRow(
            table,
            listOf(
                numberXSCell(quote.sellAmount()),
                quoteTypeCell(context, quote.sellQuoteType()),
                centeredLabelCell(label),
                quoteTypeCell(context, quote.buyQuoteType()),
                numberXSCell(quote.buyAmount())
            ),
            init
        )
    }

    /**
     * Builds the market-order row by hand as a RowContainer so it can live outside the scroll
     * view. Each cell is created, styled, filled by its init function and then added; the fixed 20
     * and 75 dip widths and flex-grow amount cells mirror the table's columns. The row is returned
     * so the caller can pad it and place market arrows in it.
     */
    private fun ViewManager.layoutMarketOrderRow(fixedHeight: Int?): YogaLayout {
        val quote = vm.quotesSubject.marketOrderQuote()
        val row = RowContainer(ViewBuilder.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(oddRowStyle)
        if (fixedHeight != null) {
            // The height is applied as given, without dip conversion, unlike the column widths
            // below.
            row.yogaNode.setHeight(fixedHeight.toFloat())
        }

        val sellAmountInit = row.numberXSCell(quote.sellAmount())
        val sellAmountCell = TableCell(ViewBuilder.getContext(row))
        sellAmountCell.yogaNode.flattenAllowed = true
        sellAmountCell.applyStyle(sellColStyle)
        sellAmountInit(sellAmountCell)
        ViewBuilder.addView(row, sellAmountCell)

        val sellTypeStyle = fixColStyle(row.context.dip(20).toFloat())
        val sellTypeInit = row.quoteTypeCell(row.context, quote.sellQuoteType())
        val sellTypeCell = TableCell(ViewBuilder.getContext(row))
        sellTypeCell.yogaNode.flattenAllowed = true
        sellTypeCell.applyStyle(sellTypeStyle)
        sellTypeInit(sellTypeCell)
        ViewBuilder.addView(row, sellTypeCell)

        val labelStyle = fixColStyle(row.context.dip(75).toFloat())
        val label = row.context.getString(R.string.stock_detail_price_label_market_order)
        val labelInit = row.centeredLabelCell(label)
        val labelCell = TableCell(ViewBuilder.getContext(row))
        labelCell.yogaNode.flattenAllowed = true
        labelCell.applyStyle(labelStyle)
        labelInit(labelCell)
        ViewBuilder.addView(row, labelCell)

        val buyTypeStyle = fixColStyle(row.context.dip(20).toFloat())
        val buyTypeInit = row.quoteTypeCell(row.context, quote.buyQuoteType())
        val buyTypeCell = TableCell(ViewBuilder.getContext(row))
        buyTypeCell.yogaNode.flattenAllowed = true
        buyTypeCell.applyStyle(buyTypeStyle)
        buyTypeInit(buyTypeCell)
        ViewBuilder.addView(row, buyTypeCell)

        val buyAmountInit = row.numberXSCell(quote.buyAmount())
        val buyAmountCell = TableCell(ViewBuilder.getContext(row))
        buyAmountCell.yogaNode.flattenAllowed = true
        buyAmountCell.applyStyle(buyColStyle)
        buyAmountInit(buyAmountCell)
        ViewBuilder.addView(row, buyAmountCell)

        ViewBuilder.addView(this, row)
        return row
    }

    private fun ViewManager.layoutOverRow(context: Context, table: GridBuilder, init: TableRow.() -> Unit) {
        // The over and under rows differ only in their quote source and label string.
        val quote = vm.quotesSubject.overQuote()
        val label = context.getString(R.string.stock_detail_price_label_over)
        layoutLabeledQuoteRow(context, table, label, quote, init)
    }

    /**
     * Amount cells here go through amountCell, which blanks the amount while the row has no price.
     */
    private fun ViewManager.layoutQuoteRow(
        context: Context,
        table: GridBuilder,
        quote: Observable<RxOptional<Quote>>,
        init: TableRow.() -> Unit) {
        layoutTableRow(
            table,
            listOf(
                amountCell(quote.price(), quote.sellAmount()),
                quoteTypeCell(context, quote.sellQuoteType()),
                priceCell(quote),
                quoteTypeCell(context, quote.buyQuoteType()),
                amountCell(quote.price(), quote.buyAmount())
            ),
            init
        )
    }

    // Ten sell rows followed by ten buy rows; buy rows are indexed after the sell rows
    private fun ViewManager.layoutQuoteRows(context: Context, table: GridBuilder) {
        for (index in 0 until 10) {
            // getOrNull keeps a short quote list from throwing: with only six sell quotes, rows
            // 6–9 get an empty optional and show blank.
            layoutQuoteRow(context, table, vm.quotesSubject.sellQuotes().mapOptional { it?.getOrNull(index) }) {
                leftPadding(this.context.dip(rowHeight))
                bindBackgroundColor(index)
                quoteRows.add(this)
            }
        }
        for (index in 0 until 10) {
            layoutQuoteRow(context, table, vm.quotesSubject.buyQuotes().mapOptional { it?.getOrNull(index) }) {
                leftPadding(this.context.dip(rowHeight))
                // Buy rows use index + 10 so their background index matches their position in
                // quoteRows and the PriceInfo row indices.
                bindBackgroundColor(index + 10)
                quoteRows.add(this)
            }
        }
    }

    private fun ViewManager.layoutUnderRow(context: Context, table: GridBuilder, init: TableRow.() -> Unit) {
        val quote = vm.quotesSubject.underQuote()
        val label = context.getString(R.string.stock_detail_price_label_under)
        layoutLabeledQuoteRow(context, table, label, quote, init)
    }

    /**
     * Builds the center price label: text comes from the quote and stock, text color compares the
     * quote price with the base price and the last price, and the cell background comes from the
     * same comparison.
     */
    private fun priceCell(quote: Observable<RxOptional<Quote>>): YogaLayout.() -> Unit = {
        val centering = textCenteringStyle
        val labelStyle = combine(
            LabelStyle.tabularNumbers,
            LabelStyle.singleLine,
            combine(LabelStyle.bold, LabelStyle.regular.merge(centering))
        )
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
        label.yogaNode.flattenAllowed = true
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setAutoSize(true)
        quote.bindPrice(label, vm.stockSubject)
        quote.bindPriceColor(label.context, label, vm.stockPriceSubject.basePrice(), vm.priceSubject)
        ViewBuilder.addView(this, label)
        quote.priceBackgroundColor(context, vm.stockPriceSubject.basePrice(), vm.priceSubject)
            .subscribe { setBackgroundColor(it) }
    }

    private fun ViewManager.quoteTypeCell(
        context: Context,
        quoteType: Observable<RxOptional<QuoteType>>): YogaLayout.() -> Unit {
        // Turns the quote type stream into display text through BoardViewModel, centered in its
        // cell.
        return labelXSCell(BoardViewModel.mapQuoteTypeToLabel(context, quoteType), textCenteringStyle)
    }

    // Shifts overlapping arrows so that all of them stay visible
    private fun updateArrowOffsets() {
        // Starts all three offsets at (0, 0) and applies each matching pair in turn. If all three
        // match, reserved ends at (0, -4), trigger at (2, 0) and price at (4, 4); the offsets are
        // recomputed from zero on every call, so they never build up.
        val priceInfo = vm.primaryPriceInfo
        val triggerPriceInfo = vm.secondaryPriceInfo
        val reservedPriceInfo = vm.tertiaryPriceInfo
        var priceOffset = 0 to 0
        var triggerPriceOffset = 0 to 0
        var reservedPriceOffset = 0 to 0
        if (reservedPriceInfo.matches(triggerPriceInfo)) {
            reservedPriceOffset = reservedPriceOffset.first to reservedPriceOffset.second - 2
            triggerPriceOffset = triggerPriceOffset.first + 2 to triggerPriceOffset.second + 2
        }
        if (reservedPriceInfo.matches(priceInfo)) {
            reservedPriceOffset = reservedPriceOffset.first to reservedPriceOffset.second - 2
            priceOffset = priceOffset.first + 2 to priceOffset.second + 2
        }
        if (triggerPriceInfo.matches(priceInfo)) {
            triggerPriceOffset = triggerPriceOffset.first to triggerPriceOffset.second - 2
            priceOffset = priceOffset.first + 2 to priceOffset.second + 2
        }
        priceArrowView.ui.updateArrowPosition(priceOffset)
        triggerPriceArrowView.ui.updateArrowPosition(triggerPriceOffset)
        reservedPriceArrowView.ui.updateArrowPosition(reservedPriceOffset)
    }

    /**
     * Shows the amount as plain text only while the row has a price: price 100 with amount 1500
     * shows "1500", while a missing price or a missing amount shows an empty string.
     */
    private fun ViewManager.amountCell(
        price: Observable<RxOptional<BigDecimal>>,
        amount: Observable<RxOptional<BigDecimal>>): YogaLayout.() -> Unit = {
        val label = AppCompatTextView(ViewBuilder.getContext(this))
        label.yogaNode.flattenAllowed = true
        Observables.combineLatest(price, amount)
            .subscribe(WeakConsumer(label) { (currentPrice, currentAmount) ->
                text = if (currentPrice.value == null) "" else currentAmount.value?.toPlainString().orEmpty()
            })
        ViewBuilder.addView(this, label)
    }

    /**
     * Moves an arrow to its row whenever index, attribute or enabled changes. It skips when either
     * view has been collected, the index or attribute is missing, or enabled is true, because a
     * market-price arrow lives in the header instead. The index must lie within quoteRows.
     */
    private fun subscribeArrowPosition(arrowView: UiHostView<BoardEntryArrowView>, priceInfo: BoardViewModel.PriceInfo) {
        val weakDefaultView = WeakReference(arrowView)
        val weakBoardUI = WeakReference(this)
        Observables.combineLatest(priceInfo.indexSubject, priceInfo.positionAttributeSubject, priceInfo.enabledSubject)
            .distinctUntilChanged()
            .subscribe { triple ->
                val defaultView = weakDefaultView.get() ?: return@subscribe
                val boardUI = weakBoardUI.get() ?: return@subscribe
                val rowIndex = triple.first ?: return@subscribe
                val attribute = triple.second.value ?: return@subscribe
                if (triple.third == true) {
                    return@subscribe
                }
                // JUST keeps the arrow on the row's y; the half attributes shift it by half of
                // offsetHeight, so an offsetHeight of 40 moves it 20 up or down toward the
                // neighboring row.
                defaultView.y = boardUI.quoteRows[rowIndex].y
                if (attribute == BoardViewModel.PositionAttribute.HALF_UP) {
                    defaultView.y = defaultView.y - (offsetHeight?.let { it / 2 } ?: 0)
                } else if (attribute == BoardViewModel.PositionAttribute.HALF_DOWN) {
                    defaultView.y = defaultView.y + (offsetHeight?.let { it / 2 } ?: 0)
                }
                // Offsets are recomputed after every move because another arrow may now share the
                // spot.
                boardUI.updateArrowOffsets()
            }
            .addTo(disposables)
    }

    /**
     * Recolors this row whenever any PriceInfo's background index changes. The when checks in
     * order, so if price and trigger point at the same row, PRICE wins; a missing index never
     * equals a row index, so that row falls back to stripes.
     */
    private fun TableRow.bindBackgroundColor(index: Int) {
        Observables.combineLatest(
            vm.primaryPriceInfo.indexOfBackground,
            vm.secondaryPriceInfo.indexOfBackground,
            vm.tertiaryPriceInfo.indexOfBackground
        )
            .map { (priceIndex, triggerPriceIndex, reservedPriceIndex) ->
                val type = when (index) {
                    priceIndex.value -> BoardEntryPriceType.PRICE
                    triggerPriceIndex.value -> BoardEntryPriceType.TRIGGER_PRICE
                    reservedPriceIndex.value -> BoardEntryPriceType.RESERVED_PRICE
                    else -> null
                }
                // distinctUntilChanged below drops repeated attributes, so a row is only recolored
                // when its attribute really changes.
                backgroundColor(type, index)
            }
            .distinctUntilChanged()
            .subscribe(WeakConsumer(this) { colorAttr ->
                val typedValue = TypedValue()
                // The attribute is resolved through the current theme and its data used as the
                // color, which assumes the attribute holds a color.
                context.theme.resolveAttribute(colorAttr, typedValue, true)
                setBackgroundColor(typedValue.data)
            })
            .addTo(disposables)
    }

    private fun ViewManager.centeredLabelCell(text: String): YogaLayout.() -> Unit {
        return labelXSCell(text, textCenteringStyle)
    }

    private fun fixColStyle(width: Float): StyleRule {
        // Sets a fixed Yoga width, given in the same units as the caller's converted value.
        return style { setWidth(width) }
    }

    /**
     * Scrolls so the middle of the board is centered: content 1200 high in a 400 view scrolls to
     * 400. It does nothing when the view is taller than its content, and it needs scrollView and
     * its first child to exist.
     */
    fun scrollToCenter() {
        val viewHeight = scrollView.height
        val contentHeight = scrollView.getChildAt(0).height
        if (viewHeight > contentHeight) {
            return
        }
        scrollView.scrollTo(0, (contentHeight - viewHeight) / 2)
    }

    /**
     * Forwards each entry view model stream into the matching BoardViewModel subject, then sets up
     * the arrows' starting rows and initial prices. Without a buy/sell type it returns right after
     * the forwarding, so the arrows never get their visibility binding or starting rows.
     */
    fun bindBoardEntryViewModel(boardEntryViewModel: BoardEntryViewModel) {
        boardEntryViewModel.stock
            .subscribe(WeakConsumer(vm.stockSubject) { onNext(it) })
            .addTo(disposables)
        boardEntryViewModel.stockPrice
            .subscribe(WeakConsumer(vm.stockPriceSubject) { onNext(it) })
            .addTo(disposables)
        boardEntryViewModel.quotes
            .subscribe(WeakConsumer(vm.quotesSubject) { onNextOptional(it.value) })
            .addTo(disposables)
        boardEntryViewModel.lastPrice
            .subscribe(WeakConsumer(vm.priceSubject) { onNextOptional(it.value) })
            .addTo(disposables)
        boardEntryViewModel.isMarketPrice
            .subscribe(WeakConsumer(vm.primaryPriceInfo.enabledSubject) { onNext(it) })
            .addTo(disposables)
        boardEntryViewModel.priceEnabled
            .subscribe(WeakConsumer(vm.primaryPriceInfo.highlightSubject) { onNext(it) })
            .addTo(disposables)
        boardEntryViewModel.triggerPriceEnabled
            .subscribe(WeakConsumer(vm.secondaryPriceInfo.highlightSubject) { onNext(it) })
            .addTo(disposables)
        boardEntryViewModel.isReservedMarketPrice
            .subscribe(WeakConsumer(vm.tertiaryPriceInfo.enabledSubject) { onNext(it) })
            .addTo(disposables)
        boardEntryViewModel.reservedPriceEnabled
            .subscribe(WeakConsumer(vm.tertiaryPriceInfo.highlightSubject) { onNext(it) })
            .addTo(disposables)

        val buySellType = boardEntryViewModel.buySellType.optionalValue() ?: return
        // Snapshot of the current quotes, used below to place the arrows from any prices already
        // entered.
        val quotes = vm.quotesSubject.evaluateValue().value

        // Row 9 is the last sell row and row 10 the first buy row. For SELL the order arrow starts
        // on row 10 and the others above it; for BUY the order arrow starts on row 9 and the
        // others below.
        priceArrowView.bindToInitialPositionAndVisibilty(
            vm.primaryPriceInfo,
            when (buySellType) {
                BuySellType.SELL -> 10
                BuySellType.BUY -> 9
            }
        )
        triggerPriceArrowView.bindToInitialPositionAndVisibilty(
            vm.secondaryPriceInfo,
            when (buySellType) {
                BuySellType.SELL -> 9
                BuySellType.BUY -> 10
            }
        )
        reservedPriceArrowView.bindToInitialPositionAndVisibilty(
            vm.tertiaryPriceInfo,
            when (buySellType) {
                BuySellType.SELL -> 8
                BuySellType.BUY -> 11
            }
        )

        // Every new quote list re-derives all three row indices, so arrows follow their price as
        // the board shifts.
        vm.quotesSubject
            .subscribe(WeakConsumer(this) {
                vm.primaryPriceInfo.updateIndexFromQuotes(it.value)
                vm.secondaryPriceInfo.updateIndexFromQuotes(it.value)
                vm.tertiaryPriceInfo.updateIndexFromQuotes(it.value)
            })
            .addTo(disposables)

        // An existing price is applied only when the entry view model already holds one; otherwise
        // the arrow keeps its starting row.
        boardEntryViewModel.price.evaluateValue().value?.let {
            vm.primaryPriceInfo.quotePriceSubject.onNextOptional(it)
            vm.primaryPriceInfo.updateIndexFromQuotes(quotes)
        }
        boardEntryViewModel.triggerPrice.evaluateValue().value?.let {
            vm.secondaryPriceInfo.quotePriceSubject.onNextOptional(it)
            vm.secondaryPriceInfo.updateIndexFromQuotes(quotes)
        }
        boardEntryViewModel.reservedPrice.evaluateValue().value?.let {
            vm.tertiaryPriceInfo.quotePriceSubject.onNextOptional(it)
            vm.tertiaryPriceInfo.updateIndexFromQuotes(quotes)
        }

        // Needs the lateinit arrow views, so createView must already have run.
        updateArrowOffsets()

        // Emits the current prices again once the initial binding is done
        launchInMainScope {
            vm.primaryPriceInfo.quotePriceSubject.onNext(vm.primaryPriceInfo.quotePriceSubject.evaluateValue())
            vm.secondaryPriceInfo.quotePriceSubject.onNext(vm.secondaryPriceInfo.quotePriceSubject.evaluateValue())
            vm.tertiaryPriceInfo.quotePriceSubject.onNext(vm.tertiaryPriceInfo.quotePriceSubject.evaluateValue())
        }
    }

    /**
     * Shows or hides the arrow on each change of visible. Becoming visible resets it to
     * initialPosition with JUST and derives its price from the quotes at that row, so a re-shown
     * arrow loses any earlier dragged position.
     */
    fun UiHostView<BoardEntryArrowView>.bindToInitialPositionAndVisibilty(
        priceInfo: BoardViewModel.PriceInfo,
        initialPosition: Int) {
        priceInfo.visible
            .distinctUntilChanged()
            .subscribe(WeakConsumer(this) { visible ->
                visibilityConsumer().accept(visible)
                if (visible) {
                    priceInfo.indexSubject.onNext(initialPosition)
                    priceInfo.positionAttributeSubject.onNextOptional(BoardViewModel.PositionAttribute.JUST)
                    priceInfo.updatePriceFromQuotes(vm.quotesSubject.evaluateValue().value)
                }
                updateArrowOffsets()
            })
            .addTo(disposables)
    }

    /**
     * Compares the finger's raw screen Y with each quote row's on-screen top and bottom, both
     * inclusive. A Y exactly on a border matches both rows, and the lower row wins because it is
     * handled later: with row 3 at 500..560 and row 4 starting at 560, Y 560 selects row 4.
     */
    fun handleTouch(event: MotionEvent) {
        val rawY = event.rawY
        val quotes = vm.quotesSubject.evaluateValue().value
        // Touches with no arrow held are ignored.
        val priceType = entryPriceType ?: return
        quoteRows.forEachIndexed { index, row ->
            val location = IntArray(2)
            row.getLocationOnScreen(location)
            if (rawY in location[1].toFloat()..(location[1] + row.height).toFloat()) {
                val priceInfo = when (priceType) {
                    BoardEntryPriceType.PRICE -> vm.primaryPriceInfo
                    BoardEntryPriceType.TRIGGER_PRICE -> vm.secondaryPriceInfo
                    BoardEntryPriceType.RESERVED_PRICE -> vm.tertiaryPriceInfo
                }
                // Sets the row, snaps to JUST and takes the price from that row's quote, which
                // moves the arrow through subscribeArrowPosition.
                priceInfo.indexSubject.onNext(index)
                priceInfo.positionAttributeSubject.onNextOptional(BoardViewModel.PositionAttribute.JUST)
                priceInfo.updatePriceFromQuotes(quotes)
            }
        }
    }
}
