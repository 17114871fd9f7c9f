/*
 * Builds one list row for an execution record as a tree of Yoga layouts, with an upper row (stock
 * name, code, market, account, trade side, shortcut icon) and a lower row (time, price, nominal,
 * net amount). Every label is fed by an Rx chain that starts from the cell's bound item `vm`, goes
 * through `execution` and, for stock data, through `stock`; each subscription is added to
 * `disposable`. `createContentView` must build the upper row before the lower one, since child
 * order sets vertical order. Tapping the cell dispatches a cell selection. Tapping the overlaid
 * shortcut area dispatches a shortcut event carrying the current stock and an anchor view.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import simplex.laguna.ui.style.setPositionType
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.DarkPoolExec
import jp.ne.alravel.varadero.dto.extensions.execNominal
import jp.ne.alravel.varadero.dto.extensions.execPrc
import jp.ne.alravel.varadero.dto.extensions.execTm
import jp.ne.alravel.varadero.dto.extensions.netAmt
import jp.ne.alravel.varadero.dto.extensions.spAccKbn
import jp.ne.alravel.varadero.dto.extensions.tradeKbn
import jp.ne.alravel.varadero.extensions.isBuyTradeType
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.getName
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.view.components.ListShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.createShortcutIcon
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.util.dpToPxInt
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabel
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

/**
 * Besides building the views, the cell sends two kinds of events: a plain cell selection, and a
 * "listShortcutIconSelect" event carrying a ShortcutMenuParam.
 */
class InquiryExecutionCell(context : Context, scaledDensity : Float) : BindingListCell<DarkPoolExecItem>(context), ListDelegateHolder {
    override var delegate : ItemBinder? = null

    // Narrow layouts use the alternative label size
    private val textStyle: StyleRule = if (scaledDensity.toInt() <= 350) {
        // Picked by truncating scaledDensity to an Int. A value of 3.0 becomes 3, and 350.9
        // becomes 350; both are at most 350, so size9 is used. Only 351.0 or more selects size8.
        // The chosen rule is mixed into the code, market, account and trade labels.
        LabelStyle.size9
    } else {
        LabelStyle.size8
    }

    /**
     * Every label binding in this cell starts from this stream. It maps each bound item to its
     * execution, wrapped in RxOptional, so an item without an execution still goes through the
     * chains below.
     */
    private val execution : Observable<RxOptional<DarkPoolExec>> =
        vm.map { it.execution }.asRxOptional()

    /**
     * Feeds the name label, the market label, the delisting check that hides the shortcut tap
     * area, and the stock value read when that area is tapped.
     */
    private val stock : Observable<RxOptional<Stock>> =
        execution.mapOptional { it ?.stock }

    /**
     * Builds the frame and both rows, wires the whole-cell tap, then attaches the frame to uiCtx
     * and returns it. SPACE_BETWEEN with top and bottom padding pushes the upper row to the top
     * and the lower row to the bottom of the cell.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val frame = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        // Each node in this cell sets flattenAllowed on its Yoga node, so the layout library may
        // flatten this container when it is only used for layout.
        getYogaNode(frame).flattenAllowed = true
        // Starts from no shared rule, so the frame's style is only the padding and justification
        // merged next. Only a left padding is set; there is no right padding.
        frame.applyStyle(null)
        frame.mergeStyle {
            setPaddingLeft(frame.context.dpToPxInt(VNViewStyle.margin))
            setPaddingTop(it.dpToPxInt(16))
            setPaddingBottom(it.dpToPxInt(10))
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }
        // Covers the whole cell. The shortcut tap area added in the upper row has its own handler
        // with a different event.
        frame.exclusiveOnClick {
            dispatchActionCellSelected()
        }

        // The order of these two calls matters: the frame lays out its children in the order they
        // are added, so swapping them would put the time and amounts above the name.
        layoutUpperRow(frame)
        layoutLowerRow(frame)

        ViewBuilder.addView(uiCtx, frame)
        return frame
    }

    /**
     * Builds a 25 dp row with a flexible column and a fixed 40 dp icon column, then overlays the
     * shortcut tap area on the row. Inside the flexible column, one horizontal cell holds the
     * name, code, market, account and trade labels.
     */
    private fun layoutUpperRow(
        frame: MaskedFrameLayout
    ) {
        val rowRule = ListStyle.RowContainer.rule
        val row = RowContainer(ViewBuilder.getContext(frame))
        getYogaNode(row).flattenAllowed = true
        row.applyStyle(rowRule)
        row.mergeStyle {
            setHeight(row.context.dpToPxInt(25))
        }

        val flexColumnRule = styleOf { setFlex(1f) }
        val columnRule = styleOfAll(ListStyle.Column.rule, flexColumnRule)
        val column = ColumnView(ViewBuilder.getContext(row))
        getYogaNode(column).flattenAllowed = true
        column.applyStyle(columnRule)

        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(column))
        getYogaNode(cell).flattenAllowed = true
        cell.applyStyle(cellRule)
        cell.mergeStyle {
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
        }

        // The nested styleOfAll groups size6 and bold on top of the base size5 and default rules
        // for the stock name.
        val nameColorRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size6, styleOfAll(LabelStyle.fontBold)))
        val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(nameLabel).flattenAllowed = true
        nameLabel.applyStyle(nameColorRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.setAutoResizeEnable(true)
        // The 89 dp fixed width, with one line, end ellipsis and auto-resize, keeps long names
        // from pushing the labels after them out of the row.
        nameLabel.mergeStyle {
            setWidth(it.dpToPxInt(89))
            setMarginRight(nameLabel.context.dpToPxInt(8))
        }
        nameLabel.maxLines = 1
        nameLabel.ellipsize = TextUtils.TruncateAt.END
        // The name comes from the stock. mapDefault supplies the value shown when there is no
        // stock.
        stock.getName().mapDefault().subscribe(nameLabel.text()).addTo(disposable)
        ViewBuilder.addView(cell, nameLabel)

        val codeRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, textStyle))
        val codeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(codeLabel).flattenAllowed = true
        codeLabel.applyStyle(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyle {
            setMarginRight(it.dpToPxInt(8))
        }
        // The code label, like the market and account labels, has no fixed width, so its width
        // follows its text; these three bind through textWithLayout rather than plain text.
        execution.mapOptional { it?.dscrCD }
            .mapDefault().subscribe(codeLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(cell, codeLabel)

        val marketRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, textStyle))
        val marketLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(marketLabel).flattenAllowed = true
        marketLabel.applyStyle(marketRule)
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        marketLabel.mergeStyle {
            setMarginRight(it.dpToPxInt(8))
        }
        stock.primaryMarkedStockExchangeName()
            .mapDefault().subscribe(marketLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(cell, marketLabel)

        val accountRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, textStyle))
        val accountLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(accountLabel).flattenAllowed = true
        accountLabel.applyStyle(accountRule)
        accountLabel.isHorizontalScrollBarEnabled = false
        accountLabel.isVerticalScrollBarEnabled = false
        accountLabel.mergeStyle {
            setMarginRight(it.dpToPxInt(8))
        }
        // spAccKbn is turned into display text by enumFormat with the "inquiry" key; the trade
        // label below uses the "halfWidth" key with tradeKbn.
        execution.spAccKbn
            .enumFormat(accountLabel.context, "inquiry")
            .mapDefault()
            .subscribe(accountLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(cell, accountLabel)

        val tradeRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, textStyle))
        val tradeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(tradeLabel).flattenAllowed = true
        tradeLabel.applyStyle(tradeRule)
        tradeLabel.isHorizontalScrollBarEnabled = false
        tradeLabel.isVerticalScrollBarEnabled = false
        tradeLabel.setAutoResizeEnable(true)
        // A flex basis of 0 with a grow of 1 gives the trade label all the width left after the
        // fixed-width name and the text-sized labels. Auto-resize then shrinks its text to fit.
        tradeLabel.mergeStyle {
            setFlexBasis(0f)
            setFlexGrow(1f)
            setGravity(Gravity.CENTER_VERTICAL)
        }
        execution.tradeKbn
            .enumFormat(tradeLabel.context, "halfWidth")
            .mapDefault()
            .subscribe(tradeLabel.text()).addTo(disposable)

        (execution.tradeKbn
            .mapOptional {
                // The buy color is used only when isBuyTradeType is true. A tradeKbn that is
                // missing makes `it?.isBuyTradeType()` null, which is not true, so it gets the
                // sell color as well.
                tradeLabel.context.getColorFromTheme(
                    if (it?.isBuyTradeType() == true)
                        R.attr.lg_color_trade_type_buy
                    else R.attr.lg_color_trade_type_sell)
            }).unwrap().subscribe(tradeLabel.color()).addTo(disposable)
        ViewBuilder.addView(cell, tradeLabel)
        // Nesting runs from the inside out: labels go into the cell, the cell into the column, and
        // the column into the row. The shortcut column is then added after it, so it sits to the
        // right.
        ViewBuilder.addView(column, cell)
        ViewBuilder.addView(row, column)

        // Fixed at 40 dp so the flex column gets the rest. The shortcut cell aligns its children
        // to FLEX_END, which keeps the icon at the right edge.
        val shortcutColumnWidth = row.context.dpToPx(40f)
        val fixedColumnRule = styleOf { setWidth(shortcutColumnWidth) }
        val shortcutColumnRule = styleOfAll(ListStyle.Column.rule, fixedColumnRule)
        val shortcutColumn = YogaLayout(ViewBuilder.getContext(row))
        getYogaNode(shortcutColumn).flattenAllowed = true
        shortcutColumn.applyStyle(shortcutColumnRule)

        val shortcutCellRule = ListStyle.Cell.rule
        val shortcutCell = YogaLayout(ViewBuilder.getContext(shortcutColumn))
        getYogaNode(shortcutCell).flattenAllowed = true
        shortcutCell.applyStyle(shortcutCellRule)
        shortcutCell.mergeStyle {
            setAlignItems(YogaAlign.FLEX_END)
        }
        createShortcutIcon(shortcutCell)
        ViewBuilder.addView(shortcutColumn, shortcutCell)
        ViewBuilder.addView(row, shortcutColumn)

        // Called after both columns are added, so the tap area is the row's last child.
        row.layoutListShortcutIconTapArea()
        ViewBuilder.addView(frame, row)
    }

    /**
     * Builds a row of three columns. The first is 116 dp wide with the time above the price. The
     * nominal and net-amount columns each start with an empty spacer cell, so their values line up
     * with the price, on the second line, instead of with the time.
     */
    private fun layoutLowerRow(
        frame: MaskedFrameLayout
    ) {
        val rowRule = ListStyle.RowContainer.rule
        val row = RowContainer(ViewBuilder.getContext(frame))
        getYogaNode(row).flattenAllowed = true
        row.applyStyle(rowRule)

        val firstColumnWidth = row.context.dpToPx(116f)
        val fixedColumnRule = styleOf { setWidth(firstColumnWidth) }
        val firstColumnRule = styleOfAll(ListStyle.Column.rule, fixedColumnRule)
        val firstColumn = YogaLayout(ViewBuilder.getContext(row))
        getYogaNode(firstColumn).flattenAllowed = true
        firstColumn.applyStyle(firstColumnRule)

        val dateCellRule = ListStyle.Cell.rule
        val dateCell = YogaLayout(ViewBuilder.getContext(firstColumn))
        getYogaNode(dateCell).flattenAllowed = true
        dateCell.applyStyle(dateCellRule)

        val dateRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, null))
        val dateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(dateCell))
        getYogaNode(dateLabel).flattenAllowed = true
        dateLabel.applyStyle(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        // The first string is the date pattern. The second is what is shown when execTm gives no
        // time.
        execution.execTm.dateFormat(
            dateLabel.context.getString(R.string.date_pattern_yymmddhhmm),
            dateLabel.context.getString(R.string.date_format_yymmddhhmm_default)
        ).subscribe(dateLabel.text()).addTo(disposable)
        ViewBuilder.addView(dateCell, dateLabel)
        ViewBuilder.addView(firstColumn, dateCell)

        val priceCellRule = ListStyle.Cell.rule
        val priceCell = YogaLayout(ViewBuilder.getContext(firstColumn))
        getYogaNode(priceCell).flattenAllowed = true
        priceCell.applyStyle(priceCellRule)

        val priceRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, LabelStyle.number.merge(null)))
        val priceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
        getYogaNode(priceLabel).flattenAllowed = true
        priceLabel.applyStyle(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        execution.execPrc.numberFormat().subscribe(priceLabel.text()).addTo(disposable)
        ViewBuilder.addView(priceCell, priceLabel)
        ViewBuilder.addView(firstColumn, priceCell)
        ViewBuilder.addView(row, firstColumn)

        val nominalFlexRule = styleOf { setFlex(1f) }
        val nominalColumnRule = styleOfAll(ListStyle.Column.rule, nominalFlexRule)
        val nominalColumn = ColumnView(ViewBuilder.getContext(row))
        getYogaNode(nominalColumn).flattenAllowed = true
        nominalColumn.applyStyle(nominalColumnRule)

        val nominalSpacerRule = ListStyle.Cell.rule
        val nominalSpacer = YogaLayout(ViewBuilder.getContext(nominalColumn))
        getYogaNode(nominalSpacer).flattenAllowed = true
        nominalSpacer.applyStyle(nominalSpacerRule)
        // The empty label takes up one text line of height so the nominal value drops to the
        // price's line.
        nominalSpacer.addLabel("")
        ViewBuilder.addView(nominalColumn, nominalSpacer)

        val nominalCellRule = ListStyle.Cell.rule
        val nominalCell = YogaLayout(ViewBuilder.getContext(nominalColumn))
        getYogaNode(nominalCell).flattenAllowed = true
        nominalCell.applyStyle(nominalCellRule)

        val nominalRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, LabelStyle.number.merge(null)))
        val nominalLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nominalCell))
        getYogaNode(nominalLabel).flattenAllowed = true
        nominalLabel.applyStyle(nominalRule)
        nominalLabel.isHorizontalScrollBarEnabled = false
        nominalLabel.isVerticalScrollBarEnabled = false
        execution.execNominal.numberFormat().subscribe(nominalLabel.text()).addTo(disposable)
        ViewBuilder.addView(nominalCell, nominalLabel)
        ViewBuilder.addView(nominalColumn, nominalCell)
        ViewBuilder.addView(row, nominalColumn)

        val amountFlexRule = styleOf { setFlex(1f) }
        val amountColumnRule = styleOfAll(ListStyle.Column.rule, amountFlexRule)
        val amountColumn = ColumnView(ViewBuilder.getContext(row))
        getYogaNode(amountColumn).flattenAllowed = true
        amountColumn.applyStyle(amountColumnRule)

        val amountSpacerRule = ListStyle.Cell.rule
        val amountSpacer = YogaLayout(ViewBuilder.getContext(amountColumn))
        getYogaNode(amountSpacer).flattenAllowed = true
        amountSpacer.applyStyle(amountSpacerRule)
        // Same spacer as in the nominal column; it keeps the net amount on the same line as the
        // price and nominal.
        amountSpacer.addLabel("")
        ViewBuilder.addView(amountColumn, amountSpacer)

        val amountCellRule = ListStyle.Cell.rule
        val amountCell = YogaLayout(ViewBuilder.getContext(amountColumn))
        getYogaNode(amountCell).flattenAllowed = true
        amountCell.applyStyle(amountCellRule)

        val amountRule = styleOfAll(LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, LabelStyle.number.merge(null)))
        val amountLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountCell))
        getYogaNode(amountLabel).flattenAllowed = true
        amountLabel.applyStyle(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        execution.netAmt.numberFormat().subscribe(amountLabel.text()).addTo(disposable)
        ViewBuilder.addView(amountCell, amountLabel)
        ViewBuilder.addView(amountColumn, amountCell)
        ViewBuilder.addView(row, amountColumn)

        ViewBuilder.addView(frame, row)
    }

    /**
     * Defined as an extension on ViewManager and called on the upper row, so `this` and `context`
     * here are the row's. It builds a 50×44 tap area holding a small marker, hides the area for
     * delisted stocks, and adds it to the row.
     */
    fun ViewManager.layoutListShortcutIconTapArea() {
        val dx = context.dpToPxInt(-8)
        val dy = context.dpToPxInt(-8)
        // These are dp values. They go raw into ListShortcutIconTapAreaStyle and through dpToPxInt
        // in the marker's offsets.
        val cellWidth = 50
        val cellheight = 44

        val tapArea: ViewGroup = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(tapArea).flattenAllowed = true
        tapArea.applyStyle(null)
        // Over the row's top-right corner (absolute), as the other lists' tap areas: in the row's flow
        // it took 50 dp from the stock column and the trade label got no width.
        tapArea.mergeStyle(ListShortcutIconTapAreaStyle(cellWidth, cellheight))

        // Small absolutely positioned view that serves as the popup anchor
        val marker = YogaLayout(ViewBuilder.getContext(tapArea))
        getYogaNode(marker).flattenAllowed = true
        marker.applyStyle(null)
        marker.mergeStyle {
            setHeight(it.dpToPxInt(10))
            setWidth(it.dpToPxInt(1))
            setPositionType(YogaPositionType.ABSOLUTE)
            // At a density of 2, dpToPxInt(50) / 2 + dpToPxInt(-8) = 100 / 2 − 16 = 34 px, and the
            // top is 88 / 2 − 16 = 28 px. That places the marker 8 dp left of and above the area's
            // centre.
            setLeft(it.dpToPxInt(cellWidth) / 2 + dx)
            setTop(it.dpToPxInt(cellheight) / 2 + dy)
        }
        ViewBuilder.addView(tapArea, marker)

        // The area is visible only when isDelisting, with its default applied, is false, so
        // delisted stocks show no shortcut target.
        stock.isDelisting.mapDefault().not()
            .subscribe(tapArea.yogaVisibility()).addTo(disposable)

        // The marker is the only child added so far, so childCount is 1. Index 0 is therefore the
        // marker, and it becomes the popup anchor.
        val anchor: View? = if (tapArea.childCount - 1 >= 0) tapArea.getChildAt(0) else null
        if (anchor != null) {
            tapArea.exclusiveOnClick {
                // The stock is read at tap time, not captured when the area is built. If it has no
                // value the tap does nothing, so no event goes out without a stock.
                val value = stock.evaluateValue().value
                if (value != null) {
                    val param = ShortcutMenuParam(value, ShortcutMenuParam.defaultActions, anchor)
                    dispatchAnyActionCellEvent("listShortcutIconSelect", param)
                }
            }
            // Added only inside the anchor check, so the tap area joins the row only once it has
            // an anchor for its event.
            ViewBuilder.addView(this, tapArea)
        }
    }
}
