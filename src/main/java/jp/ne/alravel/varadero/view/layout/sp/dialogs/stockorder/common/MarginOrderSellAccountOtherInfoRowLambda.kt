/*
 * Builds the contents of an accordion section for a margin sell order. A top row shows the selling
 * balance and charge loan limit in shares. A lower row shows the stock loan rate in percent and,
 * when the parent's showChargeLoanPremium is set, the charge loan premium in yen. Each value text
 * is bound to a formatted stream derived from the parent's tradeStock. Those subscriptions and the
 * accordion animation all go into the fragment's destroyViewDisposables, so disposing that set
 * ends them together. Views are built child-first and then attached to their parents, with the top
 * row attached before the lower row.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.models.extensions.chargeLoanLmtTnk
import jp.ne.alravel.varadero.models.extensions.chargeLoanPrcTnk
import jp.ne.alravel.varadero.models.extensions.sellingBalTnk
import jp.ne.alravel.varadero.models.extensions.stockLoanRateTnk
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.style.styles.valueFont
import simplex.laguna.ui.style.styles.valueColor
import simplex.laguna.ui.style.styles.alignEnd

internal class MarginOrderSellAccountOtherInfoRowLambda(
        private val parent: MarginOrderSellAccountOtherInfoLambda,
        private val underRowHeightDp: Int
) : (ViewGroup) -> Unit {
    override fun invoke(container: ViewGroup) {
        // The animated height passed here is the lower row height plus 60 dp, converted to pixels
        // for this container. That is 140 dp when the premium is shown (80 + 60) and 120 dp
        // otherwise (60 + 60). The returned disposable is tied to the fragment's view lifetime,
        // like the value bindings below.
        container.addAccordionAnimation(parent.fragment.vm.accordion, parent.accordionKey,
                DimensionUtils.dpToPx(container.context, underRowHeightDp + 60))
                .addTo(parent.fragment.destroyViewDisposables)

        // Each view below is set up the same way: it is created with the context of the view it
        // will join, its Yoga node is marked flattenAllowed, its style rule is cleared with null,
        // and then a named style is applied.
        val otherInfoRow = RowContainer(ViewBuilder.contextOf(container))
        otherInfoRow.getYogaNode().flattenAllowed = true
        otherInfoRow.applyStyleRule(null)
        otherInfoRow.style(otherInfoRowStyle)

        // The selling balance column wraps a single row. The same column style is used for every
        // value column in this section.
        val sellingBalColumn = ColumnView(ViewBuilder.contextOf(otherInfoRow))
        sellingBalColumn.getYogaNode().flattenAllowed = true
        sellingBalColumn.applyStyleRule(null)
        sellingBalColumn.style(otherInfoValueColumnStyle)

        val sellingBalRow = RowContainer(ViewBuilder.contextOf(sellingBalColumn))
        sellingBalRow.getYogaNode().flattenAllowed = true
        sellingBalRow.applyStyleRule(null)
        sellingBalRow.style(otherInfoValueRowStyle)

        // The label cell, value text and unit label are added to the row in that order, so the row
        // reads label, value, unit.
        val sellingBalLabel = YogaLayout(ViewBuilder.contextOf(sellingBalRow))
        sellingBalLabel.getYogaNode().flattenAllowed = true
        sellingBalLabel.applyStyleRule(null)
        sellingBalLabel.style(otherInfoTitleStyle)
        sellingBalLabel.addLabelRes(R.string.margin_order_new_entry_label_selling_balk)
        ViewBuilder.addView(sellingBalRow, sellingBalLabel)

        // The value text style starts from the value font with no extra rules, merges in the value
        // color, and then adds end alignment and single-line layout. The same three steps repeat
        // for every value below.
        val sellingBalFont = LabelStyle.valueFont.withRules(null)
        val sellingBalColor = mergeStyle(LabelStyle.valueColor, sellingBalFont)
        val sellingBalTextStyle = mergeStyle(LabelStyle.alignEnd, LabelStyle.singleLine, sellingBalColor)

        val sellingBalText: TextView = AppCompatTextView(ViewBuilder.contextOf(sellingBalRow))
        sellingBalText.getYogaNode().flattenAllowed = true
        sellingBalText.applyStyleRule(sellingBalTextStyle)
        sellingBalText.isHorizontalScrollBarEnabled = false
        sellingBalText.isVerticalScrollBarEnabled = false
        // Auto-resize is enabled only for the two top-row values; the stock loan rate and premium
        // texts leave it unset.
        sellingBalText.setAutoResizeEnable(true)
        sellingBalText.style(otherInfoValueTextStyle)

        // Each emission of tradeStock is mapped to its selling balance, formatted as an amount and
        // written to the text view. The text follows the latest TradeStock until the subscription
        // is disposed with the fragment's view.
        parent.tradeStock.sellingBalTnk().amountFormat()
                .subscribe(RxTextView.text(sellingBalText))
                .addTo(parent.fragment.destroyViewDisposables)
        ViewBuilder.addView(sellingBalRow, sellingBalText)

        // The unit label is appended after the value text, so it sits at the end of the row.
        sellingBalRow.addLabelRes(R.string.unit_stock)
        ViewBuilder.addView(sellingBalColumn, sellingBalRow)
        ViewBuilder.addView(otherInfoRow, sellingBalColumn)

        // Spacer between the two columns
        val spacer: View = YogaLayout(ViewBuilder.contextOf(otherInfoRow))
        spacer.getYogaNode().flattenAllowed = true
        spacer.applyStyleRule(null)
        // The spacer has a fixed width of 20 dp. The same width separates the two lower-row
        // columns when the premium is shown.
        spacer.applyWidth(DimensionUtils.dpToPx(spacer.context, 20))
        ViewBuilder.addView(otherInfoRow, spacer)

        // The charge loan limit column mirrors the selling balance column. It differs only in its
        // label resource and in reading chargeLoanLmtTnk from tradeStock.
        val chargeLoanLimitColumn = ColumnView(ViewBuilder.contextOf(otherInfoRow))
        chargeLoanLimitColumn.getYogaNode().flattenAllowed = true
        chargeLoanLimitColumn.applyStyleRule(null)
        chargeLoanLimitColumn.style(otherInfoValueColumnStyle)

        val chargeLoanLimitRow = RowContainer(ViewBuilder.contextOf(chargeLoanLimitColumn))
        chargeLoanLimitRow.getYogaNode().flattenAllowed = true
        chargeLoanLimitRow.applyStyleRule(null)
        chargeLoanLimitRow.style(otherInfoValueRowStyle)

        val chargeLoanLimitLabel = YogaLayout(ViewBuilder.contextOf(chargeLoanLimitRow))
        chargeLoanLimitLabel.getYogaNode().flattenAllowed = true
        chargeLoanLimitLabel.applyStyleRule(null)
        chargeLoanLimitLabel.style(otherInfoTitleStyle)
        chargeLoanLimitLabel.addLabelRes(R.string.margin_order_new_entry_label_charge_loan_limit)
        ViewBuilder.addView(chargeLoanLimitRow, chargeLoanLimitLabel)

        val chargeLoanLimitFont = LabelStyle.valueFont.withRules(null)
        val chargeLoanLimitColor = mergeStyle(LabelStyle.valueColor, chargeLoanLimitFont)
        val chargeLoanLimitTextStyle = mergeStyle(LabelStyle.alignEnd, LabelStyle.singleLine, chargeLoanLimitColor)

        val chargeLoanLimitText: TextView = AppCompatTextView(ViewBuilder.contextOf(chargeLoanLimitRow))
        chargeLoanLimitText.getYogaNode().flattenAllowed = true
        chargeLoanLimitText.applyStyleRule(chargeLoanLimitTextStyle)
        chargeLoanLimitText.isHorizontalScrollBarEnabled = false
        chargeLoanLimitText.isVerticalScrollBarEnabled = false
        chargeLoanLimitText.setAutoResizeEnable(true)
        chargeLoanLimitText.style(otherInfoValueTextStyle)

        parent.tradeStock.chargeLoanLmtTnk().amountFormat()
                .subscribe(RxTextView.text(chargeLoanLimitText))
                .addTo(parent.fragment.destroyViewDisposables)
        ViewBuilder.addView(chargeLoanLimitRow, chargeLoanLimitText)

        chargeLoanLimitRow.addLabelRes(R.string.unit_stock)
        ViewBuilder.addView(chargeLoanLimitColumn, chargeLoanLimitRow)
        ViewBuilder.addView(otherInfoRow, chargeLoanLimitColumn)
        // The top row is attached to the container before the lower row, which keeps it above.
        ViewBuilder.addView(container, otherInfoRow)

        // The lower row's height comes from underRowHeightDp, which is 80 or 60 dp. The row also
        // gets horizontal padding and a thin bottom border, inset on the left by the same inner
        // spacing, on the accordion background color.
        val underRow = RowContainer(ViewBuilder.contextOf(container))
        underRow.getYogaNode().flattenAllowed = true
        underRow.applyStyleRule(null)
        underRow.style {
            setPaddingHorizontal(DimensionUtils.dpToPx(it, FormComponentStyle.innerSpacing))
            setAlignItems(YogaAlign.CENTER)
            val border = BorderStyle.builder(it)
            border.thinWidth()
            border.bottomEdge()
            border.leftInset(DimensionUtils.dpToPx(it, FormComponentStyle.innerSpacing))
            setBorder(border.build())
            setHeight(DimensionUtils.dpToPx(it, underRowHeightDp))
            setBackgroundColorAttr(R.attr.lg_color_background_accordion)
        }

        val stockLoanRateColumn = ColumnView(ViewBuilder.contextOf(underRow))
        stockLoanRateColumn.getYogaNode().flattenAllowed = true
        stockLoanRateColumn.applyStyleRule(null)
        stockLoanRateColumn.style(otherInfoValueColumnStyle)

        val stockLoanRateRow = RowContainer(ViewBuilder.contextOf(stockLoanRateColumn))
        stockLoanRateRow.getYogaNode().flattenAllowed = true
        stockLoanRateRow.applyStyleRule(null)
        stockLoanRateRow.style(otherInfoValueRowStyle)

        val stockLoanRateLabel = YogaLayout(ViewBuilder.contextOf(stockLoanRateRow))
        stockLoanRateLabel.getYogaNode().flattenAllowed = true
        stockLoanRateLabel.applyStyleRule(null)
        stockLoanRateLabel.style(otherInfoTitleStyle)
        stockLoanRateLabel.addLabelRes(R.string.margin_order_new_entry_label_stock_loan_rate)
        ViewBuilder.addView(stockLoanRateRow, stockLoanRateLabel)

        val stockLoanRateFont = LabelStyle.valueFont.withRules(null)
        val stockLoanRateColor = mergeStyle(LabelStyle.valueColor, stockLoanRateFont)
        val stockLoanRateTextStyle = mergeStyle(LabelStyle.alignEnd, LabelStyle.singleLine, stockLoanRateColor)

        val stockLoanRateText: TextView = AppCompatTextView(ViewBuilder.contextOf(stockLoanRateRow))
        stockLoanRateText.getYogaNode().flattenAllowed = true
        stockLoanRateText.applyStyleRule(stockLoanRateTextStyle)
        stockLoanRateText.isHorizontalScrollBarEnabled = false
        stockLoanRateText.isVerticalScrollBarEnabled = false
        stockLoanRateText.style(otherInfoValueTextStyle)

        // The rate is formatted with at least one and at most two fraction digits, so a rate of 2
        // shows as 2.0 and 1.25 as 1.25. A percent unit label follows it.
        parent.tradeStock.stockLoanRateTnk()
                .numberFormat(minFractionDigits = 1, maxFractionDigits = 2)
                .subscribe(RxTextView.text(stockLoanRateText))
                .addTo(parent.fragment.destroyViewDisposables)
        ViewBuilder.addView(stockLoanRateRow, stockLoanRateText)

        stockLoanRateRow.addLabelRes(R.string.unit_percent)
        ViewBuilder.addView(stockLoanRateColumn, stockLoanRateRow)

        // Both this blank row and the premium column below are built only when
        // showChargeLoanPremium is true. That is the same flag that made the lower row 80 dp
        // rather than 60 dp.
        if (parent.showChargeLoanPremium) {
            // Empty row keeps both columns the same height
            val blankRow = RowContainer(ViewBuilder.contextOf(stockLoanRateColumn))
            blankRow.getYogaNode().flattenAllowed = true
            blankRow.applyStyleRule(null)
            blankRow.addLabelXsText("")
            ViewBuilder.addView(stockLoanRateColumn, blankRow)
        }
        ViewBuilder.addView(underRow, stockLoanRateColumn)

        // The premium column has two rows: the premium value in yen and a second label from its
        // own string resource. A 20 dp spacer comes before it.
        if (parent.showChargeLoanPremium) {
            val premiumSpacer: View = YogaLayout(ViewBuilder.contextOf(underRow))
            premiumSpacer.getYogaNode().flattenAllowed = true
            premiumSpacer.applyStyleRule(null)
            premiumSpacer.applyWidth(DimensionUtils.dpToPx(premiumSpacer.context, 20))
            ViewBuilder.addView(underRow, premiumSpacer)

            val premiumColumn = ColumnView(ViewBuilder.contextOf(underRow))
            premiumColumn.getYogaNode().flattenAllowed = true
            premiumColumn.applyStyleRule(null)
            premiumColumn.style(otherInfoValueColumnStyle)

            val premiumRow = RowContainer(ViewBuilder.contextOf(premiumColumn))
            premiumRow.getYogaNode().flattenAllowed = true
            premiumRow.applyStyleRule(null)
            premiumRow.style(otherInfoValueRowStyle)

            val premiumLabel = YogaLayout(ViewBuilder.contextOf(premiumRow))
            premiumLabel.getYogaNode().flattenAllowed = true
            premiumLabel.applyStyleRule(null)
            premiumLabel.style(otherInfoTitleStyle)
            premiumLabel.addLabelRes(R.string.margin_order_new_entry_label_charge_loan_premium1)
            ViewBuilder.addView(premiumRow, premiumLabel)

            val premiumFont = LabelStyle.valueFont.withRules(null)
            val premiumColor = mergeStyle(LabelStyle.valueColor, premiumFont)
            val premiumTextStyle = mergeStyle(LabelStyle.alignEnd, LabelStyle.singleLine, premiumColor)

            val premiumText: TextView = AppCompatTextView(ViewBuilder.contextOf(premiumRow))
            premiumText.getYogaNode().flattenAllowed = true
            premiumText.applyStyleRule(premiumTextStyle)
            premiumText.isHorizontalScrollBarEnabled = false
            premiumText.isVerticalScrollBarEnabled = false
            premiumText.style(otherInfoValueTextStyle)

            // Unlike the rate, the premium uses numberFormat with its default arguments.
            parent.tradeStock.chargeLoanPrcTnk().numberFormat()
                    .subscribe(RxTextView.text(premiumText))
                    .addTo(parent.fragment.destroyViewDisposables)
            ViewBuilder.addView(premiumRow, premiumText)

            premiumRow.addLabelRes(R.string.unit_yen)
            ViewBuilder.addView(premiumColumn, premiumRow)

            // This note row has a title label but no bound value text.
            val premiumNoteRow = RowContainer(ViewBuilder.contextOf(premiumColumn))
            premiumNoteRow.getYogaNode().flattenAllowed = true
            premiumNoteRow.applyStyleRule(null)
            premiumNoteRow.style(otherInfoValueRowStyle)

            val premiumNoteLabel = YogaLayout(ViewBuilder.contextOf(premiumNoteRow))
            premiumNoteLabel.getYogaNode().flattenAllowed = true
            premiumNoteLabel.applyStyleRule(null)
            premiumNoteLabel.style(otherInfoTitleStyle)
            premiumNoteLabel.addLabelRes(R.string.margin_order_new_entry_label_charge_loan_premium2)
            ViewBuilder.addView(premiumNoteRow, premiumNoteLabel)

            premiumNoteRow.addLabelXsText("")
            ViewBuilder.addView(premiumColumn, premiumNoteRow)
            ViewBuilder.addView(underRow, premiumColumn)
        }
        // The lower row is attached last, which places it under the top row.
        ViewBuilder.addView(container, underRow)
    }
}
