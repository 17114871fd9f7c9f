package jp.ne.alravel.varadero.view.components.board

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyBackgroundColor
import jp.ne.alravel.varadero.models.Quotes
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setRightRoundedCorner
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.TableRow
import kotlin.Triple

class BoardUI {

    companion object {

        private val textCenteringStyle = { style: MutableStyle, it: Context ->
            style.setGravity(Gravity.CENTER)
        }

        /**
         * The resource padding goes on the left and the margin on the right. sellColStyle swaps
         * the two, so the buy and sell columns mirror each other.
         */
        private val buyColStyle = { style: MutableStyle, it: Context ->
            style.applyRule(BoardUI.HeaderCellStyle, it)
            style.setPaddingLeft(DimensionUtils.fromResource(it, R.dimen.lg_view_padding))
            style.setPaddingRight(DimensionUtils.dpToPx(it, VNViewStyle.margin))
        }

        private val flexColStyle = { style: MutableStyle, it: Context ->
            style.setJustifyContent(YogaJustify.CENTER)
        }

        private val sellColStyle = { style: MutableStyle, it: Context ->
            style.applyRule(BoardUI.HeaderCellStyle, it)
            style.setPaddingLeft(DimensionUtils.dpToPx(it, VNViewStyle.margin))
            style.setPaddingRight(DimensionUtils.fromResource(it, R.dimen.lg_view_padding))
        }

        /**
         * Odd rows use the secondary background and even rows the plain one, which gives the board
         * alternating stripes.
         */
        private val oddRowStyle = { style: MutableStyle, it: Context ->
            style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        }

        private val evenRowStyle = { style: MutableStyle, it: Context ->
            style.setBackgroundColorAttr(R.attr.lg_color_background)
        }

        private val SetStock = { subject: BehaviorSubject<RxOptional<Stock>>, it: RxOptional<Stock> ->
            subject.onNext(it)
        }


        /**
         * All three price infos receive the same quote value, which may be absent when the
         * optional is empty.
         */
        private val ApplyQuotes = { boardUI: BoardUI, it: RxOptional<Quotes> ->
            boardUI.viewModel.primaryPriceInfo.update(it.value)
            boardUI.viewModel.secondaryPriceInfo.update(it.value)
            boardUI.viewModel.tertiaryPriceInfo.update(it.value)
        }


        private val SetStockPrice = {
            subject: BehaviorSubject<RxOptional<StockPrice>>, optional: RxOptional<StockPrice> ->
            subject.onNext(optional)
        }

        /**
         * RxJava subjects reject null items, so a nullable value goes through onNextOptional
         * instead of onNext.
         */
        private val SetQuotes = { subject: BehaviorSubject<RxOptional<Quotes>>, it: Quotes? ->
            subject.onNextOptional(it)
        }

        private val SetPrice = { subject: BehaviorSubject<RxOptional<BigDecimal>>, it: BigDecimal? ->
            subject.onNextOptional(it)
        }


        private val SetFlag5 = { subject: BehaviorSubject<Boolean>, it: Boolean ->
            subject.onNext(it)
        }

        private val SetFlag6 = { subject: BehaviorSubject<Boolean>, it: Boolean ->
            subject.onNext(it)
        }

        private val SetFlag7 = { subject: BehaviorSubject<Boolean>, it: Boolean ->
            subject.onNext(it)
        }

        private val SetFlag8 = { subject: BehaviorSubject<Boolean>, it: Boolean ->
            subject.onNext(it)
        }

        private val SetFlag9 = { subject: BehaviorSubject<Boolean>, it: Boolean ->
            subject.onNext(it)
        }


        /**
         * attributeColorId is a theme attribute, not a color. It is resolved against the row's own
         * context, so the color follows that row's theme.
         */
        private val BindBackgroundColor = { tableRow: TableRow, attributeColorId: Int ->
            tableRow.applyBackgroundColor(
                tableRow.context.getColorFromTheme(attributeColorId)
            )
        }

    }

    internal class PriceTypeMapper(private val target: Int) :
        Function<Triple<RxOptional<Int>, RxOptional<Int>, RxOptional<Int>>, Int?> {

        // A reserved price match wins over a trigger price match, which wins over a plain price match.
        override fun apply(it: Triple<RxOptional<Int>, RxOptional<Int>, RxOptional<Int>>): Int? {
            // Stays null when no slot equals target, and backgroundColorAttr then receives a null
            // type.
            var type: BoardUI.BoardEntryPriceType? = null

            // An empty optional never matches, because target is a non-null Int. Checks run third,
            // second, then first, so the earliest match decides the type.
            if (it.third.value == this.target) {
                type = BoardUI.BoardEntryPriceType.RESERVED_PRICE
            } else if (it.second.value == this.target) {
                type = BoardUI.BoardEntryPriceType.TRIGGER_PRICE
            } else if (it.first.value == this.target) {
                type = BoardUI.BoardEntryPriceType.PRICE
            }

            return BoardUI.backgroundColorAttr(type, target)
        }


    }

    internal class AmountCell(
        val amount: Observable<BigDecimal?>,
        val price: Observable<*>
    ) : (YogaLayout) -> Unit {
        override fun invoke(lgView: YogaLayout) {
            val labelStyles = LabelStyle
            val fontSizeStyle =
                styleOfAll(labelStyles.size7, labelStyles.number.merge(null))
            val labelStyle = styleOfAll(labelStyles.default, labelStyles.size5, fontSizeStyle)

            val context = ViewBuilder.getContext(lgView)
            val amountTextView: TextView = AppCompatTextView(context)
            amountTextView.getYogaNode().flattenAllowed = true
            amountTextView.style(labelStyle)
            amountTextView.isHorizontalScrollBarEnabled = false
            amountTextView.isVerticalScrollBarEnabled = false
            amountTextView.setRightRoundedCorner(true)

            // The label text follows the amount stream, and emptyText is set to an empty string.
            amount.numberFormat(defaultString = "").subscribe(RxTextView.text(amountTextView))

            ViewBuilder.addView(lgView, amountTextView)

            // Binding runs only after the label has been styled and added to lgView.
            BoardViewModel.bind(price, amount, lgView)
        }
    }

    internal class RowHeightStyle1(
        private val rowHeight: Int,
        private val lgView: YogaLayout,
        private val boardUI: BoardUI
    ) : (MutableStyle, Context) -> Unit{

        /**
         * This sets only the height. Every other style rule is left as it is.
         */
        override fun invoke(style: MutableStyle, it: Context) {
            style.setHeight(rowHeight)
        }

    }

    internal class RowHeightStyle2(
        private val rowHeight: Int,
        private val lgView: YogaLayout,
        private val boardUI: BoardUI
    ) : (MutableStyle, Context) -> Unit{

        override fun invoke(style: MutableStyle, it: Context) {
            style.setHeight(rowHeight)
        }

    }
}
