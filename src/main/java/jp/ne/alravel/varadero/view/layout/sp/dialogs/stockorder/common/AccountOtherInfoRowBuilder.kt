/*
 * Builds the account detail block of a stock order dialog, with one row per order-input deposit
 * account type. Each row holds the type's short name, stacked quantity and average cost captions,
 * and a column of live values with unit captions. The account stream sets each row's visibility
 * and, through AccountAccordionConsumer, the accordion height. The stock balance response feeds
 * the quantity and price text. All subscriptions go to the fragment's destroyViewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.extensions.orderInputValues
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.models.Account
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.label
import simplex.laguna.ui.views.labelRes
import simplex.laguna.ui.views.addLabelText

/**
 * 口座情報：口座区分ごとの保有数量・平均取得単価
 */
internal class AccountOtherInfoRowBuilder(
    val accordionKey: String,
    val fragment: BaseOrderFragment<*>,
    val isSimpleMode: Observable<*>,
    val account: Observable<RxOptional<Account>>,
    val stockBalanceInfo: Observable<RxOptional<IQH02Response>>
) : (ViewGroup) -> Unit {

    /**
     * Each call appends a new set of rows to the container and opens new subscriptions; nothing
     * here removes rows from an earlier call.
     */
    override fun invoke(container: ViewGroup) {
        // One SerialDisposable per container, shared with the accordion consumer so a new account
        // emission replaces the prior animation binding instead of stacking on it.
        val disposables = SerialDisposable()

        // Subscribed before any row exists; the accordion animation is attached to the container
        // itself, not to a row.
        account.subscribe(AccountAccordionConsumer(this, container, disposables)).addTo(fragment.destroyViewDisposables)

        // Rows are appended in the iteration order of orderInputValues, whether or not the account
        // has that type; visibility is decided later by the stream.
        for (type in DepositAccType.orderInputValues) {
            // The row's visibility comes from mapping the account through
            // DepositAccVisibilityMapper, and mapDefault supplies false when no value comes
            // through, which hides the row.
            val row = RowContainer(ViewBuilder.getContext(container))
            row.yogaNode.flattenAllowed = true
            mergeStyle(row, null)
            mergeStyleWith(row, BuyAccountOtherInfoRow)

            // 対象口座なしの場合の行表示/非表示
            account.mapOptional(DepositAccVisibilityMapper(type, this, container))
                .mapDefault(false)
                .subscribe(row.yogaVisibility())
                .addTo(fragment.destroyViewDisposables)

            // 口座種別
            val accTypeColumn = YogaLayout(ViewBuilder.getContext(row))
            accTypeColumn.yogaNode.flattenAllowed = true
            mergeStyle(accTypeColumn, null)
            mergeStyleWith(accTypeColumn, BuyAccountOtherInfoCenteredCell)
            // The "short" variant of the enum's display string labels the type column.
            accTypeColumn.addLabelText(type.toEnumString(accTypeColumn.context, "short"))
            ViewBuilder.addView(row, accTypeColumn)

            // 項目名
            val labelGroup = YogaLayout(ViewBuilder.getContext(row))
            labelGroup.yogaNode.flattenAllowed = true
            mergeStyle(labelGroup, null)
            mergeStyleWith(labelGroup, BuyAccountOtherInfoSpacedCell)
            // The two captions stack in this order so they line up with the quantity row and then
            // the price row added to valueColumn.
            labelGroup.labelRes(R.string.stock_order_label_quantity)
            labelGroup.labelRes(R.string.stock_order_label_average_cost)
            ViewBuilder.addView(row, labelGroup)

            // 値ー覧
            val valueColumn = ColumnView(ViewBuilder.getContext(row))
            valueColumn.yogaNode.flattenAllowed = true
            mergeStyle(valueColumn, null)
            mergeStyleWith(valueColumn, BuyAccountOtherInfoGrow)

            // 数量
            val quantityRow = RowContainer(ViewBuilder.getContext(valueColumn))
            quantityRow.yogaNode.flattenAllowed = true
            mergeStyle(quantityRow, null)

            // 数字だけスタイル変更
            val numberStyle = LabelStyle.number.merge(null)
            val sizedNumberStyle = styleOfAll(LabelStyle.size8, numberStyle)
            // The number style is combined with size and default label styles; the price row
            // repeats the same composition with its own instances.
            val quantityStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, sizedNumberStyle)

            val quantityText: TextView = AppCompatTextView(ViewBuilder.getContext(quantityRow))
            quantityText.yogaNode.flattenAllowed = true
            mergeStyle(quantityText, quantityStyle)
            // Scrollbars are off on both axes for the value text.
            quantityText.isHorizontalScrollBarEnabled = false
            quantityText.isVerticalScrollBarEnabled = false
            mergeStyleWith(quantityText, BuyAccountOtherInfoBoldQuantity)

            // Quantity for this row's type is null when the balance response or its detail for the
            // type is absent, otherwise the detail's nominal, formatted by amountFormat.
            stockBalanceInfo.mapOptional(DepositAccNominalMapper(type, this, container))
                .amountFormat()
                .subscribe(RxTextView.text(quantityText))
                .addTo(fragment.destroyViewDisposables)

            ViewBuilder.addView(quantityRow, quantityText)
            // The unit caption is added after the number, so it follows it in the row.
            quantityRow.labelRes(R.string.unit_stock)
            ViewBuilder.addView(valueColumn, quantityRow)

            // 平均取得単価
            val priceRow = RowContainer(ViewBuilder.getContext(valueColumn))
            priceRow.yogaNode.flattenAllowed = true
            mergeStyle(priceRow, null)

            // 数字だけスタイル変更
            val priceNumberStyle = LabelStyle.number.merge(null)
            val sizedPriceNumberStyle = styleOfAll(LabelStyle.size8, priceNumberStyle)
            val priceStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, sizedPriceNumberStyle)

            val priceText: TextView = AppCompatTextView(ViewBuilder.getContext(priceRow))
            priceText.yogaNode.flattenAllowed = true
            mergeStyle(priceText, priceStyle)
            priceText.isHorizontalScrollBarEnabled = false
            priceText.isVerticalScrollBarEnabled = false
            mergeStyleWith(priceText, BuyAccountOtherInfoBoldPrice)

            // Average cost for the type comes from the same balance stream, formatted with
            // numberFormat instead of amountFormat.
            stockBalanceInfo.mapOptional(DepositAccAvPriceMapper(type, this, container))
                .numberFormat(null, false, true)
                .subscribe(RxTextView.text(priceText))
                .addTo(fragment.destroyViewDisposables)

            ViewBuilder.addView(priceRow, priceText)
            priceRow.labelRes(R.string.unit_yen)
            ViewBuilder.addView(valueColumn, priceRow)

            ViewBuilder.addView(row, valueColumn)
            // The row joins the container only after all its children are in place.
            ViewBuilder.addView(container, row)
        }
    }
}
