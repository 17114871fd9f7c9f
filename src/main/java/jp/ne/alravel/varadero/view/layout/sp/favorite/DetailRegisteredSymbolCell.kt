/*
 * Builds the content of a list cell for a registered stock: a hosted StockInfoUIForSymbol view on
 * top and, below it, two columns of labelled price rows. createContentView feeds the cell's view
 * model into the hosted UI (its stock, its busy flag from isDelayed, and its price inputs once the
 * host view is attached). It then reads the hosted UI's price stream, so every row shows only what
 * that UI receives. Each row comes from layoutRow, which pairs a label with a value text view
 * subscribed to a formatted Observable<String> and keeps that subscription in the cell's
 * disposable.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.putParentheses
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.extensions.rx.unitMillionYen
import jp.ne.alravel.varadero.extensions.rx.unitThousandStock
import jp.ne.alravel.varadero.models.extensions.buyQuotePrice
import jp.ne.alravel.varadero.models.extensions.buyQuoteQuantity
import jp.ne.alravel.varadero.models.extensions.high
import jp.ne.alravel.varadero.models.extensions.lastClose
import jp.ne.alravel.varadero.models.extensions.low
import jp.ne.alravel.varadero.models.extensions.open
import jp.ne.alravel.varadero.models.extensions.salesValue
import jp.ne.alravel.varadero.models.extensions.sellQuotePrice
import jp.ne.alravel.varadero.models.extensions.sellQuoteQuantity
import jp.ne.alravel.varadero.models.extensions.volume
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoUIForSymbol
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.numberFormatOptional
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyPaddingBottom
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

class DetailRegisteredSymbolCell(context: Context) : BindingListCell<FavoriteStockCellModel>(context), ListDelegateHolder {

    override var delegate: ItemBinder? = null

    /**
     * Optional stream of the model's stock; each stockPriceFormat call below takes it along with
     * the price to format.
     */
    val stock = vm.asRxOptional { it.stock }

    override fun createContentView(uiCtx: UiHost<out View>): MaskedFrameLayout {
        val layout = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        layout.getYogaNode().flattenAllowed = true
        layout.style(null)
        layout.setFlexGrow()

        layout.applyPaddingLeft(layout.context.dip(VNViewStyle.margin))
        layout.applyPaddingBottom(layout.context.dip(15))

        // A tap anywhere on the padded cell area reports the cell as selected to the list.
        layout.exclusiveOnClick { dispatchActionCellSelected() }

        val hostView = UiHostView(ViewBuilder.getContext(layout), StockInfoUIForSymbol())
        hostView.getYogaNode().flattenAllowed = true
        val ui = hostView.ui

        // the hosted UI's subscriptions are bound to its own disposable by this cell
        ui.addToParent(this@DetailRegisteredSymbolCell)

        // The stock goes into the hosted UI's own view model, and the subscription is held by the
        // hosted UI's disposable rather than the cell's, so it lives as long as that UI.
        vmContainer.mapOptional { it?.stock }.bindTo(ui.vm.stock).addTo(ui.disposable)

        // The hosted UI is marked busy only while the current model reports isDelayed; an empty
        // model maps to false.
        vmContainer.map(VisibilityFilter).subscribe(ui.vm.busy)

        // Price inputs are bound from the model value present when the host view attaches, not at
        // build time.
        hostView.bindOnAttached { vmValue ->
            ui.vm.bindPriceInputs(vmValue.stockPriceObservable, vmValue.stateStream)
        }

        // Each shortcut menu is built for the tapped symbol and anchor with the default action
        // set.
        ui.shortcutMenuParamFactory = { symbol, anchor ->
            ShortcutMenuParam(symbol, ShortcutMenuParam.defaultActions, anchor)
        }
        // The chosen shortcut is passed up to the list as a cell event named
        // "listShortcutIconSelect".
        ui.shortcutMenuListener = { param ->
            dispatchAnyActionCellEvent("listShortcutIconSelect", param)
        }
        ViewBuilder.addView(layout, hostView)

        // Every row below is derived from this price stream of the hosted UI.
        val stockPrice = hostView.ui.vm.price

        // Holds the left and right columns side by side, with a right margin matching the left
        // padding of the cell.
        val row = RowContainer(ViewBuilder.getContext(layout))
        row.getYogaNode().flattenAllowed = true
        row.style(null)
        row.setFlexGrow()
        row.mergeStyleWith {
            setMarginRight(row.context.dip(VNViewStyle.margin))
        }

        // left
        val leftColumn = YogaLayout(ViewBuilder.getContext(row))
        leftColumn.getYogaNode().flattenAllowed = true
        leftColumn.style(null)
        leftColumn.setFlexGrow()
        // SPACE_BETWEEN spreads the four rows evenly over the column height.
        leftColumn.mergeStyleWith {
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }
        // Leaves a 5dp gap between the left and right columns.
        leftColumn.applyMarginRight(leftColumn.context.dip(5))

        leftColumn.layoutRow(
            leftColumn.context.getString(R.string.favorite_list_detail_label_high)
        ) {
            stockPrice.high.stockPriceFormat(stock, fractionType = FractionType.VARIABLE)
        }

        leftColumn.layoutRow(
            leftColumn.context.getString(R.string.favorite_list_detail_label_open)
        ) {
            stockPrice.open.stockPriceFormat(stock, fractionType = FractionType.VARIABLE)
        }

        leftColumn.layoutRow(
            leftColumn.context.getString(R.string.favorite_list_detail_label_sell_quote),
            mergeStyle = styleOf {
                setColorAttr(R.attr.lg_color_chart_board_sign_of_selling)
            }
        ) {
            // combineLatest emits only after both price and quantity have emitted, and then joins
            // the price text with the bracketed quantity text.
            Observables.combineLatest(
                stockPrice.sellQuotePrice.stockPriceFormat(stock, fractionType = FractionType.VARIABLE),
                stockPrice.sellQuoteQuantity.numberFormat().putParentheses(leftColumn.context)
            ) { a, b -> a + b }
        }

        // volume is shown in thousands of shares
        leftColumn.layoutRow(
            leftColumn.context.getString(R.string.favorite_list_detail_label_volume)
        ) {
            // Dividing by 1000 is always exact for BigDecimal, since 1000 has only the factors 2
            // and 5; for example, 1,234,000 shares becomes 1234 before formatting. A missing
            // volume stays empty and mapDefault supplies the fallback text.
            stockPrice.volume
                .mapOptional { decimal -> decimal?.divide(BigDecimal(1000)) }
                .numberFormatOptional()
                .mapDefault()
                .unitThousandStock(leftColumn.context)
        }

        ViewBuilder.addView(row, leftColumn)

        // right
        val rightColumn = YogaLayout(ViewBuilder.getContext(row))
        rightColumn.getYogaNode().flattenAllowed = true
        rightColumn.style(null)
        rightColumn.setFlexGrow()
        rightColumn.mergeStyleWith {
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }

        rightColumn.layoutRow(
            rightColumn.context.getString(R.string.favorite_list_detail_label_low)
        ) {
            // Same layout as the left column: low, last close, buy quote and sales value.
            stockPrice.low.stockPriceFormat(stock, fractionType = FractionType.VARIABLE)
        }

        rightColumn.layoutRow(
            rightColumn.context.getString(R.string.favorite_list_detail_label_last_close)
        ) {
            stockPrice.lastClose.stockPriceFormat(stock, fractionType = FractionType.VARIABLE)
        }

        rightColumn.layoutRow(
            rightColumn.context.getString(R.string.favorite_list_detail_label_buy_quote),
            mergeStyle = styleOf {
                setColorAttr(R.attr.lg_color_chart_board_sign_of_buying)
            }
        ) {
            Observables.combineLatest(
                stockPrice.buyQuotePrice.stockPriceFormat(stock, fractionType = FractionType.VARIABLE),
                stockPrice.buyQuoteQuantity.numberFormat().putParentheses(rightColumn.context)
            ) { a, b -> a + b }
        }

        rightColumn.layoutRow(
            rightColumn.context.getString(R.string.favorite_list_detail_label_sales_value)
        ) {
            // The value is divided by 1000 and then formatted with zero fraction digits before the
            // million-yen unit is added; for example, 2,345,000 becomes 2345.
            stockPrice.salesValue
                .mapOptional { decimal -> decimal?.divide(BigDecimal(1000)) }
                .numberFormatOptional(0)
                .mapDefault()
                .unitMillionYen(rightColumn.context)
        }

        ViewBuilder.addView(row, rightColumn)

        ViewBuilder.addView(layout, row)
        // The finished layout is attached to the host only after all its children are built.
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }

    /**
     * Builds one label/value row and appends it to the receiver column. The optional mergeStyle
     * goes on both views, so a colour such as the buy or sell colour tints the label and the value
     * alike.
     */
    fun ViewManager.layoutRow(
        label: String,
        mergeStyle: StyleRule?,
        formattedValue: Observable<String>
    ) {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.style(null)

        val labelStyle = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            styleOfAll(
                LabelStyle.size8,
                null
            )
        )
        val labelView = AppCompatTextView(ViewBuilder.getContext(row))
        labelView.getYogaNode().flattenAllowed = true
        labelView.style(labelStyle)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false

        labelView.text = label

        // Applied after the base label style, so its settings sit on top of it; null adds nothing.
        labelView.style(mergeStyle)
        ViewBuilder.addView(row, labelView)

        val valueStyle = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            styleOfAll(
                LabelStyle.size8,
                LabelStyle.number.merge(null)
            )
        )
        val valueView = AppCompatTextView(ViewBuilder.getContext(row))
        valueView.getYogaNode().flattenAllowed = true
        valueView.style(valueStyle)
        valueView.isHorizontalScrollBarEnabled = false
        valueView.isVerticalScrollBarEnabled = false
        // With a flex basis of 0 and flex grow, the value view takes the width left over after the
        // label rather than sizing to its own text.
        valueView.mergeStyleWith { setFlexBasis(0f) }
        valueView.setFlexGrow()

        valueView.style(mergeStyle)
        valueView.mergeStyleWith { setGravity(Gravity.START) }

        // The value view updates on every emission, and the subscription is bound to the cell's
        // disposable.
        formattedValue.subscribe(valueView.text()).addTo(disposable)

        valueView.setAutoResizeEnable(true)
        ViewBuilder.addView(row, valueView)

        ViewBuilder.addView(this, row)
    }

    /**
     * Lets callers give the value stream as a trailing lambda; the lambda runs once, right away,
     * while the row is built.
     */
    fun ViewManager.layoutRow(
        label: String,
        mergeStyle: StyleRule? = null,
        formattedValueBlock: () -> Observable<String>
    ) {
        layoutRow(label, mergeStyle, formattedValueBlock())
    }

    /**
     * Returns true only when a model is present and its isDelayed is true.
     */
    private object VisibilityFilter : Function<RxOptional<FavoriteStockCellModel>, Boolean> {
        override fun apply(t: RxOptional<FavoriteStockCellModel>): Boolean {
            return t.value?.isDelayed ?: false
        }
    }
}
