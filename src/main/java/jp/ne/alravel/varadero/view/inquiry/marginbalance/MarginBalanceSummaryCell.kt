/*
 * Builds and binds one list row for a margin balance summary: the cell derives balance, stock and
 * modal streams from the inherited vm stream, and createContentView assembles a Yoga view tree
 * whose labels subscribe to those streams. The tree is an upper row (stock name, code, market,
 * account type, refund type and a shortcut icon), then a lower row of three weighted columns
 * (nominal and date, average price and market value, order nominal and unrealized profit/loss),
 * then a tap area for the shortcut menu, added in that order. Each subscription is collected in
 * disposable. A tap on the row calls notifySelected, while a tap on the shortcut area sends a
 * "listShortcutIconSelect" event carrying the current stock and an anchor view.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.dto.extensions.dscrCd
import jp.ne.alravel.varadero.dto.extensions.liqDtForDispDt
import jp.ne.alravel.varadero.dto.extensions.marketValue
import jp.ne.alravel.varadero.dto.extensions.orderNominal
import jp.ne.alravel.varadero.dto.extensions.qotAvgTradePrice
import jp.ne.alravel.varadero.dto.extensions.qotNominal
import jp.ne.alravel.varadero.dto.extensions.refundKbn
import jp.ne.alravel.varadero.dto.extensions.spAccKbn
import jp.ne.alravel.varadero.dto.extensions.unrealizedPL
import jp.ne.alravel.varadero.dto.extensions.unrealizedRate
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.extensions.isBuyRefund
import jp.ne.alravel.varadero.extensions.rx.amountText
import jp.ne.alravel.varadero.extensions.rx.appendPercent
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockName
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.isShortcutDisabled
import jp.ne.alravel.varadero.models.extensions.name
import jp.ne.alravel.varadero.view.components.ListShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.util.ViewBuilder as DslInternals
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.setMinHeightPx
import simplex.laguna.ui.extensions.topBorder
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.RowLayout
import simplex.laguna.ui.views.lgSpacer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode as yoga
import jp.ne.alravel.varadero.dto.extensions.stock
import simplex.laguna.ui.views.list.ListCellDelegate
import simplex.laguna.ui.style.positionType

/**
 * Uses screenWidth only to pick the size of the code, market, account and refund labels; items of
 * type MarginBalanceSummaryItem reach the cell through vm, and every displayed stream is derived
 * from that.
 */
class MarginBalanceSummaryCell constructor(context: Context, screenWidth: Float) :
    BindingListCell<MarginBalanceSummaryItem>(context), ListCellDelegateOwner {

    /**
     * Reads the balance from each item; passed as a named function object to vm.map to build the
     * balance stream.
     */
    private object BalanceSelector : io.reactivex.functions.Function<MarginBalanceSummaryItem, IQH83MarginSummary> {
        override fun apply(viewModel: MarginBalanceSummaryItem): IQH83MarginSummary {
            return viewModel.balance
        }
    }

    /**
     * Reads isModal from each item; feeds the modal stream that takes part in hiding the shortcut
     * icon.
     */
    private object ModalSelector : io.reactivex.functions.Function<MarginBalanceSummaryItem, Boolean> {
        override fun apply(viewModel: MarginBalanceSummaryItem): Boolean {
            return viewModel.isModal
        }
    }

    /**
     * Decides shortcut visibility from the stock's shortcut-disabled flag (t1) and the modal flag
     * (t2). Only a present flag of false together with a non-modal cell gives true: flag false and
     * modal false gives true, an empty flag gives false, and a modal cell gives false whatever the
     * flag.
     */
    private class ShortcutVisibilityCombiner : io.reactivex.functions.BiFunction<RxOptional<*>, Boolean, Boolean> {
        override fun apply(t1: RxOptional<*>, t2: Boolean): Boolean {
            val disabled = t1.value as Boolean?

            return disabled != null && !disabled && !t2
        }
    }

    /**
     * Required by ListCellDelegateOwner; holds null until the owner assigns a delegate.
     */
    override var delegate: ListCellDelegate? = null

    // Smaller labels on narrow screens
    private val labelStyle: StyleRule = if (screenWidth.toInt() <= 350) LabelStyle.xxxs() else LabelStyle.xxs()

    /**
     * Wraps each item's balance in RxOptional so later steps can map through an absent value;
     * every label stream in this cell starts from here or from stock.
     */
    val balance: Observable<RxOptional<IQH83MarginSummary>> = vm.map(BalanceSelector).asRxOptional()

    /**
     * Empty whenever the balance is absent or has no stock, so the stock-based labels and the
     * shortcut tap both see no value.
     */
    val stock: Observable<RxOptional<Stock>> = balance.mapOptional { it?.stock }

    /**
     * Not wrapped in RxOptional: isModal is read as a plain Boolean for each item.
     */
    private val modal: Observable<Boolean> = vm.map(ModalSelector)

    // Shown only while the stock flag is present and false and the cell is not modal
    val shortcutIconVisible: Observable<Boolean> = Observable.combineLatest(
        stock.isShortcutDisabled(), modal, ShortcutVisibilityCombiner()
    )

    /**
     * Chooses the refund label's text color. Inside the mapping, only a buy refund type selects
     * the buy color; a null type or any other type gets the sell color.
     */
    val buySellTypeColor: Observable<Int> = balance.refundKbn().mapOptional { type: RefundDisplayType? ->
        if (type != null && type.isBuyRefund()) {
            context.attrColor(R.attr.lg_color_trade_type_buy)
        } else {
            context.attrColor(R.attr.lg_color_trade_type_sell)
        }
    }.unwrap()

    /**
     * Builds the whole row and adds it to ui. The rows are created in the order upper, lower, tap
     * area, which is also their child order under contentView; with SPACE_BETWEEN and the minimum
     * height, spare space along the main axis is placed between those children.
     */
    override fun createContentView(ui: UiContext<out View>): View {
        val contentView = ContentLayout(DslInternals.getContext(ui))
        contentView.yoga().flattenAllowed = true
        contentView.applyStyle(null)
        contentView.mergeStyle {
            paddingVertical(it.dip(16))
            paddingHorizontal(it.dip(14))
            justifyContent(YogaJustify.SPACE_BETWEEN)
        }

        // A tap on the row notifies selection; the shortcut tap area below has its own handler
        // that sends a different event.
        contentView.onExclusiveClick {
            notifySelected()
        }

        // listCellMinHeight is treated as dp and converted to pixels here; for example, a value of
        // 60 at density 2.0 gives a 120 px minimum.
        val minHeight = VNViewStyle.listCellMinHeight()
        contentView.setMinHeightPx(contentView.context.dip(minHeight))

        // The tap area is added last, so it becomes the final child; Android draws the final child
        // above the rows and offers it touches first wherever they overlap.
        contentView.layoutUpperRow()
        contentView.layoutLowerRow()
        contentView.layoutListShortcutIconTapArea()

        DslInternals.addView(ui, contentView)
        return contentView
    }

    /**
     * Builds the shortcut tap area with a 1 dp wide, 10 dp tall anchor inside it, positioned at
     * half the 50 by 44 area size plus the cell-context offsets. At density 2.0, left is 100 / 2 −
     * 16 = 34 px and top is 88 / 2 − 28 = 16 px from the tap area's corner.
     */
    fun ViewManager.layoutListShortcutIconTapArea() {
        val offsetX = context.dip(-8)
        val offsetY = context.dip(-14)

        val tapArea = YogaLayout(DslInternals.getContext(this))
        tapArea.yoga().flattenAllowed = true
        tapArea.applyStyle(null)
        // The 50 and 44 passed here are the same sizes that are halved for the anchor position
        // below; keep both places in step if the tap area size changes.
        tapArea.mergeStyle(ListShortcutIconTapAreaStyle(50, 44))

        // Anchor view the shortcut menu is positioned against
        val anchorView = YogaLayout(DslInternals.getContext(tapArea))
        anchorView.yoga().flattenAllowed = true
        anchorView.applyStyle(null)
        anchorView.mergeStyle {
            height(it.dip(10))
            width(it.dip(1))
            positionType(YogaPositionType.ABSOLUTE)
            left(it.dip(50) / 2 + offsetX)
            top(it.dip(44) / 2 + offsetY)
        }
        DslInternals.addView(tapArea, anchorView)

        // combineLatest emits nothing until both the flag and modal have emitted. After that,
        // RxView.visibility maps false to GONE, so a hidden tap area also stops receiving touches.
        shortcutIconVisible.subscribe(RxView.visibility(tapArea)).addTo(disposable)

        // The anchor is the first child, the anchorView added above. The click handler is set and
        // the tap area is attached to this only when that anchor exists; otherwise the tap area
        // never joins the layout.
        val anchor: View? = if (tapArea.childCount - 1 >= 0) tapArea.getChildAt(0) else null

        if (anchor != null) {
            tapArea.onExclusiveClick {
                // Reads the stock at tap time instead of at build time, so the event carries
                // whatever stock is bound at that moment; with no stock the tap sends nothing.
                val value = stock.evaluateValue().value
                if (value != null) {
                    notifyEvent(
                        "listShortcutIconSelect",
                        ShortcutMenuParam(value, ShortcutMenuParam.defaultActions, anchor)
                    )
                }
            }
            DslInternals.addView(this, tapArea)
        }
    }

    /**
     * Builds the lower row: a top border, then three columns whose flexGrow weights are minScale,
     * scale and maxScale from MarginBalanceItemLayout.instance, in that order from left to right.
     */
    fun ViewManager.layoutLowerRow() {
        val rowRule = ListStyle.RowContainer.rule()
        val row = RowLayout(DslInternals.getContext(this))
        row.yoga().flattenAllowed = true
        row.applyStyle(rowRule)
        row.topBorder()

        // Column widths come from flexGrow weights in MarginBalanceItemLayout. Each column takes its
        // weight divided by the sum of the three weights as its share of the row.
        val nominalFlex = MarginBalanceItemLayout.instance.minScale
        val nominalFlexRule = styleRule { flexGrow(nominalFlex) }
        val nominalColumnRule = combine(ListStyle.Column.rule(), nominalFlexRule)
        val nominalColumn = ColumnLayout(DslInternals.getContext(row))
        nominalColumn.yoga().flattenAllowed = true
        nominalColumn.applyStyle(nominalColumnRule)

        // Left cell: the right-aligned nominal amount above the liquidation display date, followed
        // by an lgSpacer.
        val nominalCell = YogaLayout(DslInternals.getContext(nominalColumn))
        nominalCell.yoga().flattenAllowed = true
        nominalCell.applyStyle(ListStyle.Cell.rule())

        val nominalLabel = AppCompatTextView(DslInternals.getContext(nominalCell))
        nominalLabel.yoga().flattenAllowed = true
        nominalLabel.applyStyle(
            combine(
                LabelStyle.baseFont(), LabelStyle.baseColor(),
                combine(LabelStyle.xxs(), LabelStyle.alignRight().merge(null))
            )
        )
        nominalLabel.isHorizontalScrollBarEnabled = false
        nominalLabel.isVerticalScrollBarEnabled = false
        nominalLabel.autoSize(true)
        balance.qotNominal().amountText()
            .subscribe(RxTextView.text(nominalLabel))
            .addTo(disposable)
        DslInternals.addView(nominalCell, nominalLabel)

        val dateLabel = AppCompatTextView(DslInternals.getContext(nominalCell))
        dateLabel.yoga().flattenAllowed = true
        dateLabel.applyStyle(
            combine(LabelStyle.baseFont(), LabelStyle.baseColor(), combine(LabelStyle.xxs(), null))
        )
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.autoSize(true)
        // The date is formatted as DateFormatType.YYMMDD using the label's context.
        balance.liqDtForDispDt().dateFormat(DateFormatType.YYMMDD, dateLabel.context)
            .subscribe(RxTextView.text(dateLabel))
            .addTo(disposable)
        DslInternals.addView(nominalCell, dateLabel)

        nominalCell.lgSpacer()
        DslInternals.addView(nominalColumn, nominalCell)
        DslInternals.addView(row, nominalColumn)

        // Middle column: average trade price and market value, both formatted through stockPrice
        // together with the stock stream.
        val priceFlex = MarginBalanceItemLayout.instance.scale
        val priceFlexRule = styleRule { flexGrow(priceFlex) }
        val priceColumnRule = combine(ListStyle.Column.rule(), priceFlexRule)
        val priceColumn = ColumnLayout(DslInternals.getContext(row))
        priceColumn.yoga().flattenAllowed = true
        priceColumn.applyStyle(priceColumnRule)

        val priceCell = YogaLayout(DslInternals.getContext(priceColumn))
        priceCell.yoga().flattenAllowed = true
        priceCell.applyStyle(ListStyle.Cell.rule())

        val avgPriceLabel = AppCompatTextView(DslInternals.getContext(priceCell))
        avgPriceLabel.yoga().flattenAllowed = true
        avgPriceLabel.applyStyle(
            combine(
                LabelStyle.baseFont(), LabelStyle.baseColor(),
                combine(LabelStyle.xxs(), LabelStyle.alignRight().merge(null))
            )
        )
        avgPriceLabel.isHorizontalScrollBarEnabled = false
        avgPriceLabel.isVerticalScrollBarEnabled = false
        avgPriceLabel.autoSize(true)
        balance.qotAvgTradePrice().stockPrice(stock)
            .subscribe(RxTextView.text(avgPriceLabel))
            .addTo(disposable)
        DslInternals.addView(priceCell, avgPriceLabel)

        val marketValueLabel = AppCompatTextView(DslInternals.getContext(priceCell))
        marketValueLabel.yoga().flattenAllowed = true
        marketValueLabel.applyStyle(
            combine(
                LabelStyle.baseFont(), LabelStyle.baseColor(),
                combine(LabelStyle.xxs(), LabelStyle.alignRight().merge(null))
            )
        )
        marketValueLabel.isHorizontalScrollBarEnabled = false
        marketValueLabel.isVerticalScrollBarEnabled = false
        marketValueLabel.autoSize(true)
        balance.marketValue().stockPrice(stock)
            .subscribe(RxTextView.text(marketValueLabel))
            .addTo(disposable)
        DslInternals.addView(priceCell, marketValueLabel)

        priceCell.lgSpacer()
        DslInternals.addView(priceColumn, priceCell)
        DslInternals.addView(row, priceColumn)

        // Right column: order nominal, unrealized profit/loss, and its rate, stacked in that
        // order.
        val profitFlex = MarginBalanceItemLayout.instance.maxScale
        val profitFlexRule = styleRule { flexGrow(profitFlex) }
        val profitColumnRule = combine(ListStyle.Column.rule(), profitFlexRule)
        val profitColumn = ColumnLayout(DslInternals.getContext(row))
        profitColumn.yoga().flattenAllowed = true
        profitColumn.applyStyle(profitColumnRule)

        val profitCell = YogaLayout(DslInternals.getContext(profitColumn))
        profitCell.yoga().flattenAllowed = true
        profitCell.applyStyle(ListStyle.Cell.rule())

        val orderNominalLabel = AppCompatTextView(DslInternals.getContext(profitCell))
        orderNominalLabel.yoga().flattenAllowed = true
        orderNominalLabel.applyStyle(
            combine(
                LabelStyle.baseFont(), LabelStyle.baseColor(),
                combine(LabelStyle.xxs(), LabelStyle.alignRight().merge(null))
            )
        )
        orderNominalLabel.isHorizontalScrollBarEnabled = false
        orderNominalLabel.isVerticalScrollBarEnabled = false
        orderNominalLabel.autoSize(true)
        balance.orderNominal().amountText()
            .subscribe(RxTextView.text(orderNominalLabel))
            .addTo(disposable)
        DslInternals.addView(profitCell, orderNominalLabel)

        val profitLossLabel = AppCompatTextView(DslInternals.getContext(profitCell))
        profitLossLabel.yoga().flattenAllowed = true
        profitLossLabel.applyStyle(
            combine(
                LabelStyle.baseFont(), LabelStyle.baseColor(),
                combine(LabelStyle.xxs(), LabelStyle.alignRight().merge(null))
            )
        )
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.autoSize(true)
        // The profit/loss text uses 0 fraction digits, and the color binding below is given the
        // same 0; the rate further down uses 2 for both. Change each pair together.
        balance.unrealizedPL().numberFormat(0, true)
            .subscribe(RxTextView.text(profitLossLabel))
            .addTo(disposable)
        // Text and color are separate subscriptions to unrealizedPL, so each one builds its own
        // chain from balance.
        balance.unrealizedPL().profitLossColor(profitLossLabel.context, 0)
            .subscribe(RxTextView.color(profitLossLabel))
            .addTo(disposable)
        DslInternals.addView(profitCell, profitLossLabel)

        val profitRateLabel = AppCompatTextView(DslInternals.getContext(profitCell))
        profitRateLabel.yoga().flattenAllowed = true
        profitRateLabel.applyStyle(
            combine(
                LabelStyle.baseFont(), LabelStyle.baseColor(),
                combine(LabelStyle.xxs(), LabelStyle.alignRight().merge(null))
            )
        )
        profitRateLabel.isHorizontalScrollBarEnabled = false
        profitRateLabel.isVerticalScrollBarEnabled = false
        profitRateLabel.autoSize(true)
        // The rate is formatted to 2 digits first, then appendPercent adds the percent sign.
        balance.unrealizedRate().numberFormat(2, true).appendPercent(profitRateLabel.context)
            .subscribe(RxTextView.text(profitRateLabel))
            .addTo(disposable)
        balance.unrealizedRate().profitLossColor(profitRateLabel.context, 2)
            .subscribe(RxTextView.color(profitRateLabel))
            .addTo(disposable)
        DslInternals.addView(profitCell, profitRateLabel)

        DslInternals.addView(profitColumn, profitCell)
        DslInternals.addView(row, profitColumn)
        DslInternals.addView(this, row)
    }

    /**
     * Builds the fixed 25 dp upper row: a name column with flexGrow 1 takes the width left beside
     * the fixed-width shortcut column on the right.
     */
    fun ViewManager.layoutUpperRow() {
        val rowRule = ListStyle.RowContainer.rule()
        val row = RowLayout(DslInternals.getContext(this))
        row.yoga().flattenAllowed = true
        row.applyStyle(rowRule)
        row.mergeStyle {
            height(row.context.dip(25))
        }

        val nameFlexRule = styleRule { flexGrow(1f) }
        val nameColumnRule = combine(ListStyle.Column.rule(), nameFlexRule)
        val nameColumn = ColumnLayout(DslInternals.getContext(row))
        nameColumn.yoga().flattenAllowed = true
        nameColumn.applyStyle(nameColumnRule)

        val nameCell = YogaLayout(DslInternals.getContext(nameColumn))
        nameCell.yoga().flattenAllowed = true
        nameCell.applyStyle(ListStyle.Cell.rule())
        // Lays the name cell's labels side by side, vertically centred: name, code, market,
        // account type and refund type.
        nameCell.mergeStyle {
            flexDirection(YogaFlexDirection.ROW)
            alignItems(YogaAlign.CENTER)
        }

        val nameLabel = AppCompatTextView(DslInternals.getContext(nameCell))
        nameLabel.yoga().flattenAllowed = true
        nameLabel.applyStyle(
            combine(LabelStyle.baseFont(), LabelStyle.baseColor(), combine(LabelStyle.small(), LabelStyle.bold()))
        )
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.autoSize(true)
        // The fixed 89 dp width keeps the code label starting at the same x position in every row,
        // whatever the length of the name.
        nameLabel.mergeStyle {
            width(nameLabel.context.dip(89))
            marginRight(nameLabel.context.dip(8))
        }
        // mapDefault is applied before subscribing here, as on every optional text stream in this
        // row.
        stock.name().mapDefault()
            .subscribe(RxTextView.text(nameLabel))
            .addTo(disposable)
        DslInternals.addView(nameCell, nameLabel)

        val codeLabel = AppCompatTextView(DslInternals.getContext(nameCell))
        codeLabel.yoga().flattenAllowed = true
        codeLabel.applyStyle(
            combine(LabelStyle.baseFont(), LabelStyle.baseColor(), combine(LabelStyle.xxs(), labelStyle))
        )
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyle {
            marginRight(codeLabel.context.dip(8))
        }
        balance.dscrCd().mapDefault()
            .subscribe(codeLabel.textWithLayout())
            .addTo(disposable)
        DslInternals.addView(nameCell, codeLabel)

        val marketLabel = AppCompatTextView(DslInternals.getContext(nameCell))
        marketLabel.yoga().flattenAllowed = true
        marketLabel.applyStyle(
            combine(LabelStyle.baseFont(), LabelStyle.baseColor(), combine(LabelStyle.xxs(), labelStyle))
        )
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        marketLabel.mergeStyle {
            marginRight(marketLabel.context.dip(8))
        }
        stock.primaryMarkedStockName().mapDefault()
            .subscribe(marketLabel.textWithLayout())
            .addTo(disposable)
        DslInternals.addView(nameCell, marketLabel)

        val accountLabel = AppCompatTextView(DslInternals.getContext(nameCell))
        accountLabel.yoga().flattenAllowed = true
        accountLabel.applyStyle(
            combine(LabelStyle.baseFont(), LabelStyle.baseColor(), combine(LabelStyle.xxs(), labelStyle))
        )
        accountLabel.isHorizontalScrollBarEnabled = false
        accountLabel.isVerticalScrollBarEnabled = false
        accountLabel.mergeStyle {
            marginRight(accountLabel.context.dip(8))
        }
        // Blank account types fall back to the default label text
        balance.spAccKbn().enumFormat(accountLabel.context, "balance")
            .mapOptional { s: String? ->
                if (s.isNullOrBlank()) accountLabel.context.getString(R.string.label_format_default) else s
            }
            .mapDefault()
            .subscribe(accountLabel.textWithLayout())
            .addTo(disposable)
        DslInternals.addView(nameCell, accountLabel)

        val refundLabel = AppCompatTextView(DslInternals.getContext(nameCell))
        refundLabel.yoga().flattenAllowed = true
        refundLabel.applyStyle(
            combine(LabelStyle.baseFont(), LabelStyle.baseColor(), combine(LabelStyle.xxs(), labelStyle))
        )
        refundLabel.isHorizontalScrollBarEnabled = false
        refundLabel.isVerticalScrollBarEnabled = false
        refundLabel.autoSize(true)
        // flexBasis 0 with flexGrow 1 lets the refund label take all width left in the name cell
        // after the fixed-width and content-sized labels before it.
        refundLabel.mergeStyle {
            flexBasis(0f)
            flexGrow(1f)
            gravity(Gravity.CENTER_VERTICAL)
        }
        balance.refundKbn().enumFormat(refundLabel.context).mapDefault()
            .subscribe(RxTextView.text(refundLabel))
            .addTo(disposable)
        // The color comes from buySellTypeColor and the text from the enum format, so both follow
        // the same refundKbn value.
        buySellTypeColor.subscribe(RxTextView.color(refundLabel)).addTo(disposable)
        DslInternals.addView(nameCell, refundLabel)

        DslInternals.addView(nameColumn, nameCell)
        DslInternals.addView(row, nameColumn)

        // The shortcut column uses a fixed width of baseSize dp instead of a flex weight; for
        // example, baseSize 40 at density 3.0 gives 120 px.
        val shortcutWidthDp = MarginBalanceItemLayout.instance.baseSize
        val shortcutWidth = row.context.dip(shortcutWidthDp)
        val shortcutWidthRule = styleRule { width(shortcutWidth) }
        val shortcutColumnRule = combine(ListStyle.Column.rule(), shortcutWidthRule)
        val shortcutColumn = YogaLayout(DslInternals.getContext(row))
        shortcutColumn.yoga().flattenAllowed = true
        shortcutColumn.applyStyle(shortcutColumnRule)

        val shortcutCell = YogaLayout(DslInternals.getContext(shortcutColumn))
        shortcutCell.yoga().flattenAllowed = true
        shortcutCell.applyStyle(ListStyle.Cell.rule())
        // FLEX_END pushes the icon to the end of the cross axis, which is the right edge under
        // Yoga's default column direction.
        shortcutCell.mergeStyle {
            alignItems(YogaAlign.FLEX_END)
        }

        val shortcutIcon = YogaLayout(DslInternals.getContext(shortcutCell))
        shortcutIcon.yoga().flattenAllowed = true
        shortcutIcon.applyStyle(null)
        shortcutIcon.mergeStyle {
            alignItems(YogaAlign.CENTER)
        }

        val iconName = VaraderoFontIcons.Icon.VR_SHORTCUT.name
        val shortcutIconRule = combine(LabelStyle.baseFont(), LabelStyle.baseColor(), styleRule {
            justifyContent(YogaJustify.CENTER)
        })
        val shortcutIconLabel = AppCompatTextView(DslInternals.getContext(shortcutIcon))
        shortcutIconLabel.yoga().flattenAllowed = true
        shortcutIconLabel.applyStyle(shortcutIconRule)
        shortcutIconLabel.isHorizontalScrollBarEnabled = false
        shortcutIconLabel.isVerticalScrollBarEnabled = false
        DslInternals.addView(shortcutIcon, shortcutIconLabel)
        // The icon text is the enum name wrapped in braces, "{VR_SHORTCUT}", and it is set after
        // the label has been added to shortcutIcon.
        shortcutIconLabel.iconText("{" + iconName + "}")

        // Bound to the same shortcutIconVisible stream as the tap area, so the icon and the tap
        // area appear and disappear together. Each of the two subscriptions runs its own
        // combineLatest.
        shortcutIconVisible.subscribe(shortcutIcon.yogaVisibility()).addTo(disposable)

        DslInternals.addView(shortcutCell, shortcutIcon)
        DslInternals.addView(shortcutColumn, shortcutCell)
        DslInternals.addView(row, shortcutColumn)
        DslInternals.addView(this, row)
    }
}
