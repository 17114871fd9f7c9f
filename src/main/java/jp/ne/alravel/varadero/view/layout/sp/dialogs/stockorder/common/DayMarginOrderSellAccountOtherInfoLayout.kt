/*
 * Builds the collapsible block of extra sell-side figures for a day-margin order form, as a
 * function that is applied to a YogaLayout. Inside one lgFormGroup it stacks two rows, each 60dp
 * tall. The first row shows selling balance and loan limit side by side with a spacer between
 * them, and the second shows the premium with a yen unit. Each figure is a text view fed by a
 * stream derived from tradeStock. Each subscription, and the accordion animation, is added to
 * fragment.destroyViewDisposables, so they are disposed together with the fragment's view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.extensions.chargeLoanLmtItnt
import jp.ne.alravel.varadero.models.extensions.chargeLoanPrcItnt
import jp.ne.alravel.varadero.models.extensions.sellingBalItnt
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import jp.ne.alravel.varadero.view.components.lgFormGroup
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.style.combine

/**
 * Implements (YogaLayout) -> Unit, so an instance can be passed wherever a layout-building
 * function is expected. The fragment supplies the accordion state and the disposable bag,
 * accordionKey selects this section's entry in that state, and tradeStock supplies the values
 * shown.
 */
class DayMarginOrderSellAccountOtherInfoLayout(
    private val fragment: BaseOrderFragment<*>,
    private val accordionKey: String,
    private val tradeStock: Observable<RxOptional<TradeStock>>
) : (YogaLayout) -> Unit {

    /**
     * Each call creates a fresh set of views and subscriptions inside the given layout, so calling
     * it twice on one layout would produce duplicate rows and duplicate subscriptions.
     */
    override fun invoke(layout: YogaLayout) {
        layout.lgFormGroup {
            // The animated height is 120dp (60 × 2). It has to match the dp(60) heights of
            // outerRow and premiumRow below, so changing a row height or adding a row means
            // changing this value too.
            val toggleState = fragment.vm.accordion
            // 高さ = 1行の高さ(60) * 行数2行
            addAccordionAnimation(
                toggleState,
                accordionKey,
                context.dp(60 * 2)
            ).addTo(fragment.destroyViewDisposables)

            // Top row. Its padding, centered alignment, 60dp height and accordion background are
            // repeated exactly on premiumRow, so the two rows look like one continuous panel.
            val outerRow = RowContainer(ViewBuilder.getContext(this))
            outerRow.getYogaNode().flattenAllowed = true
            outerRow.mergeStyle(null)
            outerRow.mergeStyleWith {
                paddingHorizontal = it.dp(FormComponentStyle.innerSpacing)
                alignItems = YogaAlign.CENTER
                height = it.dp(60)
                backgroundColorAttr = R.attr.lg_color_background_accordion
            }

            // Wraps the balance row in a column whose CENTER justification places it in the middle
            // of the 60dp row's height.
            val sellingBalanceColumn = ColumnView(ViewBuilder.getContext(outerRow))
            sellingBalanceColumn.getYogaNode().flattenAllowed = true
            sellingBalanceColumn.mergeStyle(null)
            sellingBalanceColumn.mergeStyleWith { justifyContent = YogaJustify.CENTER }

            // With SPACE_BETWEEN, the children are placed in the order they are added: title
            // first, then the value, then the unit label at the far end.
            val sellingBalanceRow = RowContainer(ViewBuilder.getContext(sellingBalanceColumn))
            sellingBalanceRow.getYogaNode().flattenAllowed = true
            sellingBalanceRow.mergeStyle(null)
            sellingBalanceRow.mergeStyleWith { justifyContent = YogaJustify.SPACE_BETWEEN }

            val sellingBalanceTitle = YogaLayout(ViewBuilder.getContext(sellingBalanceRow))
            sellingBalanceTitle.getYogaNode().flattenAllowed = true
            sellingBalanceTitle.mergeStyle(null)
            sellingBalanceTitle.mergeStyleWith { justifyContent = YogaJustify.CENTER }
            sellingBalanceTitle.addLabelRes(R.string.day_margin_order_new_entry_label_selling_balk)
            ViewBuilder.addView(sellingBalanceRow, sellingBalanceTitle)

            // The number style is composed in three layers: labelStyle.number, then size8 on top
            // of it, then size5 and default wrapped around that. The same chain is rebuilt for
            // loanLimitView and premiumView, so a change to one figure's look must be made in all
            // three places.
            val labelStyle = LabelStyle.instance
            val numberRule = labelStyle.number.combine(null)
            val sizedNumberRule = styleOf(labelStyle.size8, numberRule)
            val normalTextStyle = styleOfAll(labelStyle.size5, labelStyle.default, sizedNumberRule)
            val sellingBalanceView = AppCompatTextView(ViewBuilder.getContext(sellingBalanceRow))
            sellingBalanceView.getYogaNode().flattenAllowed = true
            sellingBalanceView.mergeStyle(normalTextStyle)
            sellingBalanceView.isHorizontalScrollBarEnabled = false
            sellingBalanceView.isVerticalScrollBarEnabled = false
            // flexGrow lets the value take all the width left between the title and the unit, and
            // END gravity pushes its text against the unit label.
            sellingBalanceView.mergeStyleWith {
                flexGrow = 1f
                gravity = Gravity.END
                setTypeFace(Typeface.DEFAULT_BOLD)
            }
            // On each emission, the selling balance is taken from the optional TradeStock,
            // formatted as an amount and written into the text view through the RxBinding text
            // consumer.
            tradeStock.sellingBalItnt().amountFormat()
                .subscribe(sellingBalanceView.text())
                .addTo(fragment.destroyViewDisposables)
            ViewBuilder.addView(sellingBalanceRow, sellingBalanceView)
            // Added after the value view, so the share-unit label ends up last in the row.
            sellingBalanceRow.addLabelRes(R.string.unit_stock)
            ViewBuilder.addView(sellingBalanceColumn, sellingBalanceRow)
            ViewBuilder.addView(outerRow, sellingBalanceColumn)

            // A fixed 20dp gap that keeps the two columns from touching.
            val spacer = YogaLayout(ViewBuilder.getContext(outerRow))
            spacer.getYogaNode().flattenAllowed = true
            spacer.mergeStyle(null)
            spacer.applyWidth(spacer.context.dp(20))
            ViewBuilder.addView(outerRow, spacer)

            // Built the same way as the selling balance column, so both halves of the top row
            // share the same alignment and spacing.
            val loanLimitColumn = ColumnView(ViewBuilder.getContext(outerRow))
            loanLimitColumn.getYogaNode().flattenAllowed = true
            loanLimitColumn.mergeStyle(null)
            loanLimitColumn.mergeStyleWith { justifyContent = YogaJustify.CENTER }

            val loanLimitRow = RowContainer(ViewBuilder.getContext(loanLimitColumn))
            loanLimitRow.getYogaNode().flattenAllowed = true
            loanLimitRow.mergeStyle(null)
            loanLimitRow.mergeStyleWith { justifyContent = YogaJustify.SPACE_BETWEEN }

            val loanLimitTitle = YogaLayout(ViewBuilder.getContext(loanLimitRow))
            loanLimitTitle.getYogaNode().flattenAllowed = true
            loanLimitTitle.mergeStyle(null)
            loanLimitTitle.mergeStyleWith { justifyContent = YogaJustify.CENTER }
            loanLimitTitle.addLabelRes(R.string.day_margin_order_new_entry_label_charge_loan_limit)
            ViewBuilder.addView(loanLimitRow, loanLimitTitle)

            val loanLimitNumberRule = labelStyle.number.combine(null)
            val loanLimitSizedRule = styleOf(labelStyle.size8, loanLimitNumberRule)
            val loanLimitTextStyle = styleOfAll(labelStyle.size5, labelStyle.default, loanLimitSizedRule)
            val loanLimitView = AppCompatTextView(ViewBuilder.getContext(loanLimitRow))
            loanLimitView.getYogaNode().flattenAllowed = true
            loanLimitView.mergeStyle(loanLimitTextStyle)
            loanLimitView.isHorizontalScrollBarEnabled = false
            loanLimitView.isVerticalScrollBarEnabled = false
            loanLimitView.mergeStyleWith {
                flexGrow = 1f
                gravity = Gravity.END
                setTypeFace(Typeface.DEFAULT_BOLD)
            }
            // Uses the same amountFormat and share-unit label as the selling balance, so the two
            // top-row figures are formatted alike.
            tradeStock.chargeLoanLmtItnt()
                .amountFormat()
                .subscribe(loanLimitView.text())
                .addTo(fragment.destroyViewDisposables)
            ViewBuilder.addView(loanLimitRow, loanLimitView)
            loanLimitRow.addLabelRes(R.string.unit_stock)
            ViewBuilder.addView(loanLimitColumn, loanLimitRow)
            ViewBuilder.addView(outerRow, loanLimitColumn)
            // The order of addView calls on the form group sets the vertical order, so the top row
            // is attached only after both of its columns are complete and before premiumRow.
            ViewBuilder.addView(this, outerRow)

            // Second 60dp row, the other row counted in the animation height.
            val premiumRow = RowContainer(ViewBuilder.getContext(this))
            premiumRow.getYogaNode().flattenAllowed = true
            premiumRow.mergeStyle(null)
            premiumRow.mergeStyleWith {
                paddingHorizontal = it.dp(FormComponentStyle.innerSpacing)
                alignItems = YogaAlign.CENTER
                height = it.dp(60)
                backgroundColorAttr = R.attr.lg_color_background_accordion
            }

            // The caption uses the same size5/default/size8 chain but passes null where the number
            // rule goes, so it is styled as plain text rather than as a figure.
            val sizedLabelRule = styleOfAll(labelStyle.size8, null)
            val premiumLabelStyle = styleOfAll(labelStyle.size5, labelStyle.default, sizedLabelRule)
            val premiumLabel = AppCompatTextView(ViewBuilder.getContext(premiumRow))
            premiumLabel.getYogaNode().flattenAllowed = true
            premiumLabel.mergeStyle(premiumLabelStyle)
            premiumLabel.isHorizontalScrollBarEnabled = false
            premiumLabel.isVerticalScrollBarEnabled = false
            // The caption's text is set directly on a styled text view and centered vertically,
            // unlike the titles above, which are added with addLabelRes.
            premiumLabel.setText(R.string.day_margin_order_new_entry_label_charge_loan_premium)
            premiumLabel.mergeStyleWith { gravity = Gravity.CENTER_VERTICAL }
            ViewBuilder.addView(premiumRow, premiumLabel)

            val premiumNumberRule = labelStyle.number.combine(null)
            val premiumSizedRule = styleOf(labelStyle.size8, premiumNumberRule)
            val premiumTextStyle = styleOfAll(labelStyle.size5, labelStyle.default, premiumSizedRule)
            val premiumView = AppCompatTextView(ViewBuilder.getContext(premiumRow))
            premiumView.getYogaNode().flattenAllowed = true
            premiumView.mergeStyle(premiumTextStyle)
            premiumView.isHorizontalScrollBarEnabled = false
            premiumView.isVerticalScrollBarEnabled = false
            premiumView.mergeStyleWith {
                flexGrow = 1f
                gravity = Gravity.END
                setTypeFace(Typeface.DEFAULT_BOLD)
            }
            // The premium goes through numberFormat rather than amountFormat and is followed by a
            // yen unit instead of a share unit.
            tradeStock.chargeLoanPrcItnt()
                .numberFormat()
                .subscribe(premiumView.text())
                .addTo(fragment.destroyViewDisposables)
            ViewBuilder.addView(premiumRow, premiumView)
            premiumRow.addLabelRes(R.string.unit_yen)
            // Attached last, so the premium row sits below the balance and loan limit row.
            ViewBuilder.addView(this, premiumRow)
        }
    }
}
