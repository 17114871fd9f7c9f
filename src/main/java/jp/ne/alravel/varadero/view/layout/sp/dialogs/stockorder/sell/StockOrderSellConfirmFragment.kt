/*
 * Builds the body of the stock sell-order confirmation form as two sibling blocks inside one
 * container: a regular-order block of input summary rows and a cross-order block whose rows come
 * from the view model's cross-order response. Each block's visibility follows the cross-order flag
 * from the view model's order input, so only one block shows for each emission. Rows bind to the
 * view model's Rx streams, and every subscription is added to destroyViewDisposables so it is
 * disposed with the view. The view model itself comes from createVm, using the fragment's context
 * and the Kodein container.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell

import android.view.ViewManager
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.separator

class StockOrderSellConfirmFragment : StockOrderConfirmFragment<StockOrderSellConfirmViewModel>() {

    override fun ViewManager.layoutFormBody() {
        lgView {

            // Regular order: shown when the order is not a cross order
            lgView {

                // 成行・指値・逆指値選択
                separator(style = OrderViewStyle.separatorStyle)
                layoutOrderConditionType()
                // 注文方法（売行買行）
                layoutOrderMarketType()
                layoutTradeType()
                // 株数
                layoutAmount()
                // 株価
                layoutPrice()
                // トリガー価格
                layoutTriggerPrice()
                // 指定株価
                layoutReservePrice()
                // 注文種別・注文パターン
                layoutInputSummary()
                // 口座
                layoutAccountInfo()
                // 期限
                layoutExpired(false)

                // 数量指定
                layoutQuantity()

                // セパレータ(校正不要チェック, 注意文言)
                separator(style = OrderViewStyle.separatorStyle)
                // The skip-confirmation check and disclaimer are laid out in both blocks, because
                // the hidden block takes the other's copy out of view.
                layoutSkipConfirmation()
                layoutDisclaimer()
                // A null input value or a null flag both compare as not true, so the regular block
                // is the one shown until an input marks the order as a cross order; not() turns
                // that flag into this block's visibility.
                vm.orderInput.map { it.value?.isCrossOrder == true }
                        .not()
                        .subscribe(yogaVisibility())
                        .addTo(destroyViewDisposables)
            }

            // Cross order: shown when the order is a cross order
            lgView {

                separator(style = OrderViewStyle.separatorStyle)
                // 注文方法
                layoutOrderMethod()

                // First cross-order row: the trade label is fixed to stock sell, and the short
                // account-type label and estimated gross amount are read from entry 0 of the
                // response lists, formatted as a number with a yen unit.
                layoutDataRow(TradeType.STOCK_SELL.toEnumString(context).toBehaviorSubject(),
                        vm.crossOrderResponse.mapOptional { res ->
                            res?.depositAccTypeForList(0)?.toEnumString(context, "short")
                        }.mapDefault(),
                        vm.crossOrderResponse.mapOptional { it?.estGrossAmtForList(0) }.numberFormat().unitYen(context))
                // Second row reads entry 1 of the same lists, and its trade type comes from the
                // response instead of being fixed. It is the last row of the pair and is drawn
                // without a bottom border.
                layoutDataRow(vm.crossOrderResponse.mapOptional { res ->
                    res?.tradeTypeForList(1)?.toEnumString(context)
                }.mapDefault(), vm.crossOrderResponse.mapOptional { res ->
                    res?.depositAccTypeForList(1)?.toEnumString(context, "short")
                }.mapDefault(),
                        vm.crossOrderResponse.mapOptional { it?.estGrossAmtForList(1) }.numberFormat().unitYen(context),
                        showBottomBorder = false)
                // 注文日時
                layoutOrderDate()
                // 平均取得単価(現)
                layoutBeforeAveragePrice()
                // 平均取得単価(後)
                layoutAfterAveragePrice()
                // 今回クロス注文実現損益
                layoutCrossOrderProspectivePL()

                // セパレータ(校正不要チェック, 注意文言)
                separator(style = OrderViewStyle.separatorStyle)
                layoutSkipConfirmation()
                layoutDisclaimer()
                // The same mapping without not(), so this block is visible exactly when the
                // regular block is hidden.
                vm.orderInput.map { it.value?.isCrossOrder == true }
                        .subscribe(yogaVisibility())
                        .addTo(destroyViewDisposables)
            }
        }
    }

    // Row is shown only when the second leg of the cross order is a stock buy
    private fun ViewManager.layoutAfterAveragePrice() {
        val title = getString(R.string.stock_order_label_after_average_price)
        // The builder lambda binds the row's text to the post-trade average price, formatted and
        // suffixed with yen.
        val row = layoutLabelRow(title) {
            vm.crossOrderResponse.mapOptional { it?.aftAvPrice }
                    .numberFormat()
                    .unitYen(context)
                    .subscribe(text())
                    .addTo(destroyViewDisposables)
        }
        // A null response compares as false, which hides the row; mapDefault then fills in a value
        // for any empty result before it drives visibility.
        vm.crossOrderResponse.mapOptional { it?.tradeTypeForList(1) == TradeType.STOCK_BUY }
                .mapDefault()
                .subscribe(row.yogaVisibility())
                .addTo(destroyViewDisposables)
    }

    // Row is shown only when the second leg of the cross order is a stock buy
    private fun ViewManager.layoutBeforeAveragePrice() {
        val title = getString(R.string.stock_order_label_before_average_price)
        // Same binding as the after-price row, but it reads the pre-trade average price,
        // befAvPrice.
        val row = layoutLabelRow(title) {
            vm.crossOrderResponse.mapOptional { it?.befAvPrice }
                    .numberFormat()
                    .unitYen(context)
                    .subscribe(text())
                    .addTo(destroyViewDisposables)
        }
        vm.crossOrderResponse.mapOptional { it?.tradeTypeForList(1) == TradeType.STOCK_BUY }
                .mapDefault()
                .subscribe(row.yogaVisibility())
                .addTo(destroyViewDisposables)
    }

    override fun createVm(kodein: Kodein): StockOrderSellConfirmViewModel {
        // requireContext() throws if the fragment is not attached, so this must only run while the
        // fragment has a context.
        return StockOrderSellConfirmViewModel(requireContext(), kodein)
    }


}
