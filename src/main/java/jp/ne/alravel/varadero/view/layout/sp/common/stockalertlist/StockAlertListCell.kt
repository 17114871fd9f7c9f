/*
 * Builds one row of a stock-alert list: a symbol column, a current-price column and a trigger
 * column, placed side by side in a RowContainer that sits inside a clickable row. Every label is
 * bound to reactive streams derived from the cell's vmContainer, through the stockAlert and price
 * fields, so each value the container emits flows straight into the views without further calls.
 * The three layout extension functions each build one column on the ViewManager they are called
 * on, and the order in which createContentView calls them is the order the columns appear. Tapping
 * the row reports the cell as selected through dispatchActionCellSelected.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist

import simplex.laguna.core.rx.mapDefault
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.rx.bindPriceChangeRatio
import jp.ne.alravel.varadero.extensions.rx.bindSymbolLastPrice
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.icon
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.extensions.rx.symbolName
import jp.ne.alravel.varadero.extensions.rx.triggerConditionFormat
import jp.ne.alravel.varadero.extensions.rx.triggerTypeFormat
import jp.ne.alravel.varadero.extensions.rx.triggerValueFormat
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.symbol
import jp.ne.alravel.varadero.models.extensions.triggerStatusType
import jp.ne.alravel.varadero.view.style.ListStyle
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.bindText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class StockAlertListCell(context: Context)
    : BindingListCell<StockAlertListItem>(context), ListDelegateHolder {
    /**
     * Required by ListDelegateHolder; it starts as null and nothing in this class assigns it.
     */
    override var delegate: ItemBinder? = null

    /**
     * Every emission of vmContainer is mapped to the item's stockAlert. The icon, name, code,
     * exchange, visibility and trigger bindings all subscribe to this one stream, so they change
     * together when the item changes.
     */
    val stockAlert = vmContainer.mapOptional { it?.stockAlert }
    /**
     * Feeds only the current-price column. The alert's own data drives every other column.
     */
    val price = vmContainer.mapOptional { it?.price }

    /**
     * Nests container, row and detail. The row takes the free space with flex grow and centres
     * detail on its main axis. The columns live in detail, and the container is both added to
     * uiCtx and returned.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val container = YogaLayout(ViewBuilder.getContext(uiCtx))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)

        val row = YogaLayout(ViewBuilder.getContext(container))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        row.getYogaNode().justifyContent = YogaJustify.CENTER
        row.applyFlexGrow()

        val detail = RowContainer(ViewBuilder.getContext(row))
        detail.getYogaNode().flattenAllowed = true
        detail.mergeStyle(ListStyle.RowContainer.rule)

        // The calls add the columns in this order, so reordering them changes the column order on
        // screen.
        detail.layoutSymbolCol()
        detail.layoutCurrentPriceCol()
        detail.layoutTriggerCol()
        ViewBuilder.addView(row, detail)

        // on click
        row.exclusiveOnClick {
            this@StockAlertListCell.dispatchActionCellSelected()
        }
        ViewBuilder.addView(container, row)
        ViewBuilder.addView(uiCtx, container)
        return container
    }

    /**
     * This column has no fixed width and grows with flexGrow 1, so it gets what the 128dp symbol
     * column and the 96dp trigger column leave. For example, in a 360dp row it gets 360 - 128 - 96
     * = 136dp, and the 32dp right padding leaves 104dp for the labels, before any spacing
     * ListStyle adds.
     */
    fun ViewManager.layoutCurrentPriceCol() {
        val flexStyle = styleOf { flexGrow = 1f }
        val style = styleOfAll(
                ListStyle.Column.rule,
                flexStyle
        )
        val column = ColumnView(ViewBuilder.getContext(this))
        column.getYogaNode().flattenAllowed = true
        column.mergeStyle(style)

        column.mergeStyleWith {
            paddingRight = column.context.dip(32)
        }

        // last price and change ratio
        val cell = YogaLayout(ViewBuilder.getContext(column))
        cell.getYogaNode().flattenAllowed = true
        cell.mergeStyle(ListStyle.Cell.rule)
        cell.getYogaNode().justifyContent = YogaJustify.CENTER

        // The base label style (size5, default) is combined with a nested override of size7 and
        // bold number styling, so the price stands out over the ratio below it.
        val priceStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size7,
                        LabelStyle.number.merge(LabelStyle.numberBold)
                )
        )
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(cell))
        priceLabel.getYogaNode().flattenAllowed = true
        priceLabel.mergeStyle(priceStyle)

        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false

        // The price stream is bound together with the alert's symbol stream, so the label draws on
        // both the quote and the alert's symbol.
        price.bindSymbolLastPrice(priceLabel, stockAlert.symbol())

        priceLabel.setAutoResizeEnable(true)
        ViewBuilder.addView(cell, priceLabel)

        // The same structure as the price style, but at size8 with plain number styling, for the
        // smaller change-ratio line.
        val ratioStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size8,
                        LabelStyle.number.merge(null)
                )
        )
        val ratioLabel = AppCompatTextView(ViewBuilder.getContext(cell))
        ratioLabel.getYogaNode().flattenAllowed = true
        ratioLabel.mergeStyle(ratioStyle)

        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false

        // The ratio comes from the same price stream as the last price, so both lines update from
        // one quote.
        price.bindPriceChangeRatio(ratioLabel)

        ratioLabel.setAutoResizeEnable(true)
        ViewBuilder.addView(cell, ratioLabel)

        ViewBuilder.addView(column, cell)
        ViewBuilder.addView(this, column)
    }

    /**
     * A fixed 128dp column holding a 40dp icon box and a name box that grows into the rest, about
     * 88dp before ListStyle spacing.
     */
    fun ViewManager.layoutSymbolCol() {
        val columnWidth = context.dip(128)
        val style = styleOfAll(
                ListStyle.Column.rule,
                styleOf { width = columnWidth }
        )
        val column = YogaLayout(ViewBuilder.getContext(this))
        column.getYogaNode().flattenAllowed = true
        column.mergeStyle(style)

        val row = YogaLayout(ViewBuilder.getContext(column))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(ListStyle.Cell.rule)
        row.getYogaNode().flexDirection = YogaFlexDirection.ROW

        // layout symbol icon
        val iconBox = YogaLayout(ViewBuilder.getContext(row))
        iconBox.getYogaNode().flattenAllowed = true
        iconBox.mergeStyle(null)
        // The box is 40dp wide and centres its children on the cross axis, so the 20dp-wide icon
        // below sits in its middle.
        iconBox.mergeStyleWith {
            width = iconBox.context.dip(40)
            alignItems = YogaAlign.CENTER
        }

        val iconStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                null
        )
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(iconBox))
        iconLabel.getYogaNode().flattenAllowed = true
        iconLabel.mergeStyle(iconStyle)

        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false

        iconLabel.mergeStyleWith {
            flexGrow = 1f
            gravity = Gravity.CENTER
            width = iconLabel.context.dip(20)
            fontSize = iconLabel.context.dip(20)
        }

        // The colour comes from the theme's danger attribute and is set once, so only the glyph
        // changes with the alert's status.
        iconLabel.applyTextColor(
                iconLabel.context.getColorFromTheme(R.attr.lg_color_danger)
        )

        // The glyph is chosen from the alert's trigger status type, and each new status replaces
        // the label's iconics text.
        stockAlert
                .triggerStatusType()
                .icon()
                .subscribe { iconLabel.setIconicsText(it) }
        ViewBuilder.addView(iconBox, iconLabel)
        iconLabel.setIconicsText("{}")
        ViewBuilder.addView(row, iconBox)

        // layout symbol name, code and exchange
        val nameBox = YogaLayout(ViewBuilder.getContext(row))
        nameBox.getYogaNode().flattenAllowed = true
        nameBox.mergeStyle(null)
        nameBox.getYogaNode().justifyContent = YogaJustify.CENTER
        nameBox.applyFlexGrow()

        val nameStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size7,
                        LabelStyle.fontBold
                )
        )
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(nameBox))
        nameLabel.getYogaNode().flattenAllowed = true
        nameLabel.mergeStyle(nameStyle)

        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false

        // The symbol's name is delivered on the main thread before it is bound to the label.
        // mapDefault("") sits between those two steps.
        stockAlert.symbol()
                .symbolName()
                .observeOnMain()
                .mapDefault("")
                .subscribe(nameLabel.bindText())
        ViewBuilder.addView(nameBox, nameLabel)

        // A horizontal line under the name that holds the code and the exchange. Its visibility is
        // bound further down.
        val detail = RowContainer(ViewBuilder.getContext(nameBox))
        detail.getYogaNode().flattenAllowed = true
        detail.mergeStyle(null)

        val codeStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size8,
                        null
                )
        )
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(detail))
        codeLabel.getYogaNode().flattenAllowed = true
        codeLabel.mergeStyle(codeStyle)

        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false

        // The safe cast gives null for any symbol that is not a Stock, so only stocks can supply a
        // code here.
        stockAlert.symbol()
                .mapOptional { it as? Stock }
                .code()
                .observeOnMain()
                .mapDefault("")
                .subscribe(codeLabel.bindText())
        ViewBuilder.addView(detail, codeLabel)

        val exchangeStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size8,
                        null
                )
        )
        val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(detail))
        exchangeLabel.getYogaNode().flattenAllowed = true
        exchangeLabel.mergeStyle(exchangeStyle)

        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false

        // Follows the same Stock-only path as the code, taking the name of the stock's primary
        // marked exchange.
        stockAlert.symbol()
                .mapOptional { it as? Stock }
                .primaryMarkedStockExchangeName()
                .observeOnMain()
                .mapDefault("")
                .subscribe(exchangeLabel.bindText())

        // Keeps an 8dp gap between the code and the exchange name on the same line.
        exchangeLabel.applyMarginLeft(exchangeLabel.context.dip(8))
        ViewBuilder.addView(detail, exchangeLabel)

        // code and exchange are shown only for stocks
        stockAlert.symbol()
                .map { it.value is Stock }
                .subscribe(detail.yogaVisibility())
        ViewBuilder.addView(nameBox, detail)

        ViewBuilder.addView(row, nameBox)
        ViewBuilder.addView(column, row)
        ViewBuilder.addView(this, column)
    }

    /**
     * A fixed 96dp column. FLEX_END pushes its cell to the end of the main axis instead of the
     * start.
     */
    fun ViewManager.layoutTriggerCol() {
        val columnWidth = context.dip(96)
        val style = styleOfAll(
                ListStyle.Column.rule,
                styleOf { width = columnWidth }
        )
        val column = YogaLayout(ViewBuilder.getContext(this))
        column.getYogaNode().flattenAllowed = true
        column.mergeStyle(style)
        column.getYogaNode().justifyContent = YogaJustify.FLEX_END

        // trigger type, value and condition
        val cell = YogaLayout(ViewBuilder.getContext(column))
        cell.getYogaNode().flattenAllowed = true
        cell.mergeStyle(ListStyle.Cell.rule)

        // The small size8 style for the trigger type line, matching the code and exchange labels.
        val typeStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size8,
                        null
                )
        )
        val typeLabel = AppCompatTextView(ViewBuilder.getContext(cell))
        typeLabel.getYogaNode().flattenAllowed = true
        typeLabel.mergeStyle(typeStyle)

        typeLabel.isHorizontalScrollBarEnabled = false
        typeLabel.isVerticalScrollBarEnabled = false

        // The trigger type text is formatted with the label's context and written with
        // RxTextView.text on each emission.
        stockAlert.triggerTypeFormat(typeLabel.context)
                .subscribe(RxTextView.text(typeLabel))

        typeLabel.setAutoResizeEnable(true)
        ViewBuilder.addView(cell, typeLabel)

        // Uses the same bold size7 number style as the last price, so the trigger value reads at
        // the same weight.
        val valueStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size7,
                        LabelStyle.number.merge(LabelStyle.numberBold)
                )
        )
        val valueLabel = AppCompatTextView(ViewBuilder.getContext(cell))
        valueLabel.getYogaNode().flattenAllowed = true
        valueLabel.mergeStyle(valueStyle)

        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false

        // The colour comes from the theme's primary-text attribute and is set once, independent of
        // the alert's status.
        valueLabel.applyTextColor(
                valueLabel.context.getColorFromTheme(R.attr.lg_color_primary_text)
        )

        stockAlert.triggerValueFormat(context = valueLabel.context)
                .subscribe(RxTextView.text(valueLabel))

        valueLabel.setAutoResizeEnable(true)
        ViewBuilder.addView(cell, valueLabel)

        // The condition line uses the same small size8 style as the type line above the value.
        val conditionStyle = styleOfAll(
                LabelStyle.size5,
                LabelStyle.default,
                styleOfAll(
                        LabelStyle.size8,
                        null
                )
        )
        val conditionLabel = AppCompatTextView(ViewBuilder.getContext(cell))
        conditionLabel.getYogaNode().flattenAllowed = true
        conditionLabel.mergeStyle(conditionStyle)

        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false

        // The height is fixed at 20dp, and the gravity set next right-aligns the text and centres
        // it vertically inside that box.
        conditionLabel.mergeStyleWith {
            height = conditionLabel.context.dip(20)
        }

        conditionLabel.gravity = Gravity.CENTER_VERTICAL or Gravity.END

        // The condition text is formatted with the label's context and replaces the label's text
        // on each emission.
        stockAlert.triggerConditionFormat(conditionLabel.context)
                .subscribe(RxTextView.text(conditionLabel))
        ViewBuilder.addView(cell, conditionLabel)

        ViewBuilder.addView(column, cell)
        ViewBuilder.addView(this, column)
    }
}
