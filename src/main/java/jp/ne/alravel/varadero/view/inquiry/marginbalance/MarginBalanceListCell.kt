/*
 * Builds the view tree of one margin position row and keeps its labels bound to the cell's current
 * element. createContentView lays out rows, columns and labels through the row, column and text
 * helpers. Each label subscribes to a stream mapped from balance, which follows vm, so the text
 * changes whenever vm emits a new row. Every subscription goes into the cell's disposable bag, and
 * the amount and price helpers set how many decimals numbers show.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.extensions.rx.plColor
import jp.ne.alravel.varadero.extensions.rx.plRateColor
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

/**
 * One margin position of the individual margin balance list. The upper row names the stock, its
 * account and refund type; the lower row holds three columns in the widths of
 * [MarginBalanceLayout], matching the list header: quantity, execution date and limit date; trade
 * price and current price; ordered quantity, unrealized P/L and its rate. A tap reports the row as
 * selected.
 */
class MarginBalanceListCell(context: Context, screenWidth: Float) :
    BindingListCell<MarginBalanceRow>(context), ListDelegateHolder {

    override var delegate: ItemBinder? = null

    // Smaller labels on narrow screens, as in the summary cell
    private val valueStyle: StyleRule =
        styleOfAll(LabelStyle.default, if (screenWidth.toInt() <= 350) LabelStyle.size9 else LabelStyle.size8)

    /** The position the row shows. */
    val balance: Observable<RxOptional<IQH49Element>> = vm.map { it.balance }.asRxOptional()

    /**
     * The content is built once; only the label streams change afterwards, and the tree is added
     * to host only after it is complete.
     */
    override fun createContentView(host: UiHost<out View>): View {
        val content = YogaLayout(ViewBuilder.getContext(host))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyleWith {
            paddingVertical = it.dip(8)
            paddingHorizontal = it.dip(VNViewStyle.margin)
        }
        // The whole padded content is the tap target, so a tap anywhere in the row reports the
        // selection.
        content.setOnClickListener { dispatchActionCellSelected() }

        val upper = row(content)
        // The name label grows and shrinks to fill what the three fixed labels leave, and one line
        // keeps a long name from pushing the row taller.
        text(upper, balance.mapOptional { it?.dscrName }.mapDefault(""), styleOfAll(LabelStyle.default, LabelStyle.size7)).apply {
            maxLines = 1
            mergeStyleWith { flexGrow = 1f; flexShrink = 1f }
        }
        // Code, account and refund type each 8 dp after the label before (they ran together).
        val spaced = styleOfAll(valueStyle, styleOf { marginLeft = it.dip(8) })
        text(upper, balance.mapOptional { it?.dscrCD }.mapDefault(""), spaced)
        // The account type uses its "short" enum text and the refund type its default text; an
        // absent value shows as an empty string, like the other upper labels.
        text(upper, balance.mapOptional { it?.spAccKbn?.toEnumString(context, "short") }.mapDefault(""), spaced)
        text(upper, balance.mapOptional { it?.refundKbnDisp?.toEnumString(context) }.mapDefault(""), spaced)

        val lower = row(content)
        // The three column weights come from the shared layout instance, so the columns line up
        // with the list header that uses the same weights.
        val scale = MarginBalanceLayout.instance
        column(lower, scale.minScale).apply {
            text(this, amount { it?.nominal }, valueStyle)
            // Both dates use the YYYYMMDD format type and show under the quantity in the first
            // column.
            text(this, balance.mapOptional { it?.qotTradeDate }.dateFormat(DateFormatType.YYYYMMDD, context), valueStyle)
            text(this, balance.mapOptional { it?.liqDtForDisp }.dateFormat(DateFormatType.YYYYMMDD, context), valueStyle)
        }
        column(lower, scale.scale).apply {
            text(this, price { it?.qotTradePrice }, valueStyle)
            text(this, price { it?.marketValue }, valueStyle)
        }
        column(lower, scale.maxScale).apply {
            text(this, amount { it?.orderNominal }, valueStyle)
            val pl = balance.mapOptional { it?.unrealizedPL }
            // The P/L streams are subscribed twice, once for the signed text and once for its
            // colour, and both subscriptions go into the cell's bag.
            text(this, pl.numberFormat(0, enableSignPlus = true), valueStyle).also { label ->
                pl.plColor(context).subscribe { label.setTextColor(it) }.addTo(disposable)
            }
            val rate = balance.mapOptional { it?.unrealizedRate }
            // The rate shows two decimals with a sign and a percent mark appended; plRateColor
            // picks its colour separately from the amount colour.
            text(this, rate.numberFormat(2, enableSignPlus = true).map { "$it%" }, valueStyle).also { label ->
                rate.plRateColor(context).subscribe { label.setTextColor(it) }.addTo(disposable)
            }
        }
        ViewBuilder.addView(host, content)
        return content
    }

    /**
     * Amounts and quantities show no decimals.
     */
    private fun amount(value: (IQH49Element?) -> BigDecimal?): Observable<String> =
        balance.mapOptional(value).numberFormat(0)

    /**
     * Prices use numberFormat's default decimals, unlike amounts.
     */
    private fun price(value: (IQH49Element?) -> BigDecimal?): Observable<String> =
        balance.mapOptional(value).numberFormat()

    private fun row(parent: ViewManager): YogaLayout {
        val row = YogaLayout(ViewBuilder.getContext(parent))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyleWith { flexDirection = YogaFlexDirection.ROW }
        ViewBuilder.addView(parent, row)
        return row
    }

    private fun column(parent: ViewManager, weight: Float): YogaLayout {
        val column = YogaLayout(ViewBuilder.getContext(parent))
        column.getYogaNode().flattenAllowed = true
        // A flex basis of zero makes widths follow the weights alone; for example, weights 1, 2
        // and 3 give a sixth, a third and a half of the row, whatever the text lengths.
        column.mergeStyleWith { flexGrow = weight; flexBasis = 0f }
        ViewBuilder.addView(parent, column)
        return column
    }

    private fun text(parent: ViewManager, value: Observable<String>, style: StyleRule): TextView {
        val label = AppCompatTextView(ViewBuilder.getContext(parent))
        label.getYogaNode().flattenAllowed = true
        label.mergeStyle(style)
        // The subscription lives in the cell's bag, so it is disposed together with the cell's
        // other bindings.
        value.subscribe(RxTextView.text(label)).addTo(disposable)
        ViewBuilder.addView(parent, label)
        return label
    }
}
