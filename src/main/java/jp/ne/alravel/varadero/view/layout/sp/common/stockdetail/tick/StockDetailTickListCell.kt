/*
 * Builds one row of a tick (execution) list, showing time, price, price change with an arrow icon,
 * and quantity. Each value is a stream derived from the cell's vm: `stock` and `element` are
 * wrapped as optionals, and single fields are mapped out of `element`. `createContentView` lays
 * out the Yoga row and subscribes each label to its stream, collecting those subscriptions in
 * `disposable`. The row background alternates with the item's index.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.absoluteValue
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.stockChangePriceFormat
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.yogaGrow
import simplex.laguna.ui.rx.changeColorWithTheme
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.containers.getYogaNode

class StockDetailTickListCell(context: Context) : BindingListCell<TickItem>(context), ListDelegateHolder {
    override var delegate: ItemBinder? = null

    private val stock = vm.map { it.stock }.asRxOptional()
    private val element = vm.map { it.element }.asRxOptional()
    /**
     * A missing element or time yields no value here, and the time label then falls back to the
     * default string supplied in `createContentView`.
     */
    private val execTime = element.mapOptional { DateFormats.format(it?.timeValue, "HH:mm:ss") }
    private val execPrice = element.mapOptional { it?.gzane }
    private val execQuantity = element.mapOptional { it?.execNominal }
    /**
     * The signed change feeds the change text, the colour of both the price and change labels, the
     * arrow icon, and whether the change label is visible.
     */
    private val diffExecPrice = element.mapOptional { it?.zenhaba }

    /**
     * Formatting depends on the stock as well as the price, so this output can change when either
     * stream emits.
     */
    private val formattedExecPrice = execPrice.stockPriceFormat(stock, false, FractionType.VARIABLE, context.getString(R.string.number_format_default))

    // Pairs the absolute price change with the execution price for formatting
    private val formattedDiffExecPrice = Observables.combineLatest(diffExecPrice.absoluteValue, execPrice) { t1, t2 -> RxOptional<Pair<BigDecimal?, BigDecimal?>>(t1.value to t2.value) }
        .stockChangePriceFormat(stock, fractionType = FractionType.VARIABLE)
    /**
     * Used only to stripe the row background.
     */
    private val index = vm.map { it.index }

    /**
     * Lays out four columns. Time and quantity are fixed at 70dp each, and the price and change
     * columns share the rest 1 : 0.65. For example, 165dp of free width gives price about 100dp
     * and the change group about 65dp.
     */
    override fun createContentView(uiCtx: UiHost<View>): View {
        val row = RowContainer(ViewBuilder.getContext(uiCtx))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyleWith(null)
        row.yogaGrow()
        row.mergeStyle {
            alignItems = YogaAlign.CENTER
            paddingHorizontal = it.dip(VNViewStyle.margin)
        }

        val timeBaseRule = styleOfAll(LabelStyle.size8, null)
        val timeRule = styleOfAll(LabelStyle.size5, LabelStyle.default, timeBaseRule)
        val timeLabel = AppCompatTextView(ViewBuilder.getContext(row)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyleWith(timeRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // A fixed width keeps the time column aligned from row to row, whatever the text
            // length.
            applyWidth(context.dip(70))

            execTime.mapDefault(context.getString(R.string.date_format_hhmmss_default))
                .subscribe(text())
                .addTo(disposable)
        }
        ViewBuilder.addView(row, timeLabel)

        val priceNumberRule = LabelStyle.number.merge(null)
        val priceBaseRule = styleOfAll(LabelStyle.size8, priceNumberRule)
        val priceRule = styleOfAll(LabelStyle.size5, LabelStyle.default, priceBaseRule)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(row)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyleWith(priceRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            // A zero basis with grow 1 sizes the price from its share of the free space, not from
            // its text.
            mergeStyle {
                flexBasis = 0.0f
                flexGrow = 1.0f
            }

            formattedExecPrice
                .subscribe(text())
                .addTo(disposable)

            setAutoResizeEnable(true)

            // The price is coloured by the sign of the change, not by the price itself.
            diffExecPrice.changeColorWithTheme(context)
                .subscribe(color())
                .addTo(disposable)
        }
        ViewBuilder.addView(row, priceLabel)

        val diffRow = RowContainer(ViewBuilder.getContext(row))
        getYogaNode(diffRow).flattenAllowed = true
        diffRow.mergeStyleWith(null)
        diffRow.mergeStyle {
            flexBasis = 0.0f
            // Grows at 0.65 of the price column's rate, taking the smaller part of the shared
            // space.
            flexGrow = 0.65f
        }

        val imageModel = ImageResourceModel()
        val icon = ImageViewContainer(ViewBuilder.getContext(diffRow), imageModel, ImageView.ScaleType.FIT_CENTER)
        getYogaNode(icon).flattenAllowed = true
        icon.mergeStyleWith(null)
        icon.mergeStyle {
            width = icon.context.dip(11)
            marginLeft = it.dip(12)
        }
        // A positive change shows a red up triangle and a negative one a green down triangle. Zero
        // or null maps to no image, leaving the icon empty.
        diffExecPrice.mapOptional {
            when {
                it == null -> null
                it > BigDecimal.ZERO -> R.drawable.ic_triangle_up_red
                it < BigDecimal.ZERO -> R.drawable.ic_triangle_down_green
                else -> null
            }
        }.subscribe(icon.vm.imageResource)
        ViewBuilder.addView(diffRow, icon)

        val diffNumberRule = LabelStyle.number.merge(null)
        val diffBaseRule = styleOfAll(LabelStyle.size8, diffNumberRule)
        val diffRule = styleOfAll(LabelStyle.size5, LabelStyle.default, diffBaseRule)
        val diffLabel = AppCompatTextView(ViewBuilder.getContext(diffRow)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyleWith(diffRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            setAutoResizeEnable(true)

            mergeStyle {
                // The 20dp width is a starting size; `yogaGrow` below lets the label take the
                // remaining width of the change group.
                width = it.dip(20)
                marginLeft = it.dip(3)
                gravity = Gravity.START
            }

            yogaGrow()

            formattedDiffExecPrice
                .subscribe(text())
                .addTo(disposable)

            diffExecPrice.changeColorWithTheme(context)
                .subscribe(color())
                .addTo(disposable)

            // The change text is hidden when the change is null or zero, so a flat tick shows
            // neither text nor arrow.
            diffExecPrice.mapOptional { !it.isNullOrZero() }
                .mapDefault()
                .subscribe(yogaVisibility())
                .addTo(disposable)
        }
        ViewBuilder.addView(diffRow, diffLabel)
        ViewBuilder.addView(row, diffRow)

        val quantityNumberRule = LabelStyle.number.merge(null)
        val quantityBaseRule = styleOfAll(LabelStyle.size8, quantityNumberRule)
        val quantityRule = styleOfAll(LabelStyle.size5, LabelStyle.default, quantityBaseRule)
        val quantityLabel = AppCompatTextView(ViewBuilder.getContext(row)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyleWith(quantityRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyWidth(context.dip(70))

            setAutoResizeEnable(true)

            // The quantity is formatted as an amount, with no reference to the stock, unlike the
            // two price columns.
            execQuantity.amountFormat()
                .subscribe(text())
                .addTo(disposable)
        }
        ViewBuilder.addView(row, quantityLabel)

        // Alternate the background colour between even and odd rows
        index.map { it % 2 == 0 }.subscribe {
            // Indices 0, 2, 4… get the primary background and 1, 3, 5… the secondary one, giving
            // alternating stripes.
            if (it) {
                row.mergeStyle { backgroundColorAttr = R.attr.lg_color_background }
            } else {
                row.mergeStyle { backgroundColorAttr = R.attr.lg_color_background_secondary }
            }
        }.addTo(disposable)

        // The finished row is attached to the host and also returned as the cell's content view.
        ViewBuilder.addView(uiCtx, row)
        return row
    }
}
