/*
 * Holds the order detail screen's state as optional reactive subjects, plus text and visibility
 * values derived from them. selectOrder stores the order number, stock and trade type and asks the
 * price view model to emit a quote. fetch then reads those subjects and loads the order detail,
 * the order history, the single order element and, for a margin close, the margin balance, pushing
 * each result into its subject. The derived fields then update from those subjects.
 * confirmCancelOrder builds the parameter for the cancel flow from a fresh lookup, and validate
 * reruns the delisting check on the shared validator.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import simplex.laguna.util.cache.result
import android.content.Context
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH65Response
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.dto.IQH79Response
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.extensions.isCross
import jp.ne.alravel.varadero.extensions.isMarginClose
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.core.validation.Validator
import simplex.laguna.util.cache.LocalCacheViewModel

/**
 * 注文詳細用ViewModel
 *
 * @param kodein Kodeinインスタンス
 */
class OrderDetailViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Injected context, used by the derived fields to format dates and numbers and to read string
     * resources.
     */
    val context: Context by instance()

    // 現値購読ViewModel
    val stockPriceSubscribeViewModel by newInstance {
        // Shares stockSubject and stockPriceSubject with this class, so prices it publishes reach
        // stockPriceSubject. The Kodein newInstance delegate is resolved lazily, which lets it
        // refer to subjects declared further down.
        SingleStockPriceSubscribeViewModel(kodein, stockSubject, stockPriceSubject)
    }

    private val loginSessionHolder: LoginSessionHolder by instance()

    // 注文情報
    val orderExecutionSubject = optionalSubject<IQH62Element>()

    // 注文番号
    val orderNoSubject = optionalStringSubject()

    // 株式情報
    val stockSubject = optionalSubject<Stock>()

    // 売買区分
    val tradeTypeSubject = optionalSubject<TradeType>()

    // 現在値
    val stockPriceSubject = optionalSubject<StockPrice>()

    // 注文明細情報
    @RxField
    val orderDetailResponseSubject = optionalSubject<IQH78Response>()

    // 注文明細
    val orderDetail = orderDetailResponseSubject.mapOptional {
        // Only the first entry feeds the single-order fields below; a null response or an empty
        // list gives null.
        it?.list?.getOrNull(0)
    }

    // 約定情報の有無
    val existExecution = orderDetail.mapOptional {
        (it?.execNominal ?: BigDecimal.ZERO) > BigDecimal.ZERO
    }.mapDefault()

    // 合同注文かどうか
    val isCrossOrder = orderDetailResponseSubject.mapOptional {
        // Exactly two entries marks a cross order; a null response or a list of any other size is
        // not one.
        it?.list?.size == 2
    }.mapDefault()

    // 合同注文の注文情報1
    val crossOrderDetail1 = orderDetailResponseSubject.mapOptional {
        // First cross-order leg, which is the same entry that orderDetail uses.
        it?.list?.getOrNull(0)
    }

    // 合同注文の注文情報2
    val crossOrderDetail2 = orderDetailResponseSubject.mapOptional {
        // Second leg; it is null unless the list has at least two entries.
        it?.list?.getOrNull(1)
    }

    // 注文有効期限
    val orderValidDate = orderDetail.mapOptional {
        // Branch order matters. A close-cross-not-ordered order shows the full year-month-day date
        // even when its term is WEEK. A WEEK term shows only month and day. Any other term shows
        // its label in the "fullWidth" variant. A missing date falls back to the default label
        // string.
        when {
            it?.execcond == OrderExecCondType.CLOSE_CROSS_NOT_ORDERED ->
                DateFormats.formatDate(
                        it?.validDate,
                        DateFormatType.YYYYMMDD,
                        context,
                        defaultString = context.getString(R.string.label_format_default)
                )
            it?.validTermKbn == OrderExecutionExpDateType.WEEK ->
                DateFormats.formatDate(
                        it?.validDate,
                        DateFormatType.MMDD,
                        context,
                        defaultString = context.getString(R.string.label_format_default)
                )

            else -> it?.validTermKbn?.toEnumString(
                    context,
                    "fullWidth"
            )
        }
    }.mapDefault()

    // 利益幅
    val profitWidth = orderDetail.mapOptional {
        // Shown only when the reserve type includes profit, for example PROFIT or PROFIT_AND_LOSS.
        // The number is formatted with grouping, and unitYen then appends the yen unit.
        when (it?.paymentReserveKbn) {
            PaymentReserveType.PROFIT,
            PaymentReserveType.PROFIT_AND_LOSS ->
                it?.profitWidth?.let { profitWidth -> NumberFormats.formatDecimal(profitWidth, format = true) }
            else -> null
        }
    }.mapDefault().unitYen(context)

    // 損失幅
    val lossWidth = orderDetail.mapOptional {
        // Shown only for LOSS or PROFIT_AND_LOSS; every other type, or a null type, yields null
        // before unitYen is applied.
        when (it?.paymentReserveKbn) {
            PaymentReserveType.LOSS,
            PaymentReserveType.PROFIT_AND_LOSS ->
                it?.lossWidth?.let { lossWidth -> NumberFormats.formatDecimal(lossWidth, format = true) }
            else -> null
        }
    }.mapDefault().unitYen(context)

    // 逆指値の有効期間/有効期限
    val paymentReserveValidDate = orderDetail.mapOptional {
        // A WEEK term shows the month and day of paymentReserveValidDT. Other terms show the enum
        // label without the "fullWidth" variant that orderValidDate uses.
        when (it?.paymentReserveValidTermKbn) {
            PaymentReserveExpDateType.WEEK ->
                DateFormats.formatDate(
                        it?.paymentReserveValidDT,
                        DateFormatType.MMDD,
                        context,
                        defaultString = context.getString(R.string.label_format_default)
                )

            else -> it?.paymentReserveValidTermKbn?.toEnumString(
                    context
            )
        }
    }.mapDefault()

    // 逆指値セクションの表示フラグ
    val paymentReserveSectionVisible = orderDetail.mapOptional {
        // The section is shown for any of the three reserve types; a null or other type hides it.
        when (it?.paymentReserveKbn) {
            PaymentReserveType.PROFIT,
            PaymentReserveType.LOSS,
            PaymentReserveType.PROFIT_AND_LOSS -> true
            else -> false
        }
    }.mapDefault()

    // 信用残高セクションの表示フラグ
    val marginBalanceSectionVisible = orderDetail.mapOptional { it?.tradeKbn?.isMarginClose }.mapDefault()

    // 信用残高
    @RxField
    val marginBalanceResponseSubject = optionalSubject<IQH65Response>()

    // 信用残高一覧
    val marginBalanceList = marginBalanceResponseSubject.mapOptional { it?.list }

    // 注文履歴
    @RxField
    val orderHistoryResponseSubject = optionalSubject<IQH79Response>()

    // 注文履歴一覧
    val orderHistoryList = orderHistoryResponseSubject.mapOptional { it?.orderList }

    // トリガー発注一覧
    val condOrderList = orderHistoryResponseSubject.mapOptional { it?.condOrderList }

    // トリガー発注注文変動履歴セクションの表示フラグ
    val triggerReservePriceHistorySectionVisible =
        condOrderList.mapOptional { it.isNullOrEmpty().not() }.mapDefault()

    // 逆指値変動履歴一覧
    val paymentReserveOrderList = orderHistoryResponseSubject.mapOptional { it?.paymentReserveOrderList }

    // 逆指値注文状況変動セクションの表示フラグ
    val paymentReserveHistorySectionVisible =
        paymentReserveOrderList.mapOptional { it.isNullOrEmpty().not() }.mapDefault()

    // 訂正ボタンの表示フラグ
    val isCorrectable = orderDetail.mapOptional {
        // With no detail loaded, the correct button stays hidden.
        if (it == null) return@mapOptional false
        val correctable = it.isCorrectable
        val isCrossOrder = it.execcond?.isCross
        val isActualTrade = it.tradeKbn?.isActualTrade
        // Both flags must be known. A null execcond or tradeKbn hides the button even when the
        // order is correctable. Cross orders and actual trades are also excluded, whereas
        // isCancellable checks only isCorrectable.
        isCrossOrder != null && isActualTrade != null && correctable && isCrossOrder.not() && isActualTrade.not()
    }.mapDefault()

    // 取消ボタンの表示フラグ
    val isCancellable = orderDetail.mapOptional { it?.isCorrectable ?: false }.mapDefault()


    /** ローカルキャッシュ */
    @RxField
    private val localCache = LocalCacheViewModel()

    // バリデータ
    val validator: Validator = Validator()

    /**
     * 銘柄が上場廃止であればバリデータにエラーメッセージを設定します
     */
    private fun checkDelisting() {
        // Reads the stock currently held in stockSubject; with no stock set, no error is added.
        val baseStock = stockSubject.evaluateValue().value
        if (baseStock != null && baseStock.isDelisting) {
            // Records a global error, which validate then reports through hasErrors.
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5004))
        }
    }

    /**
     * 取消確認処理を行い、パラメータを返却します
     *
     * @param scope コルーチンスコープ
     * @param stock 銘柄情報
     * @param orderExecution 注文情報
     *
     * @return 取消確認処理の結果
     */
    suspend fun confirmCancelOrder(
        scope: CoroutineScope,
        stock: Stock,
        orderExecution: IQH62Element
    ): Deferred<StockOrderViewParam?> {
        // Runs on the main dispatcher and hands back a Deferred for the caller to await. A null
        // result means a required value was missing.
        return scope.async(Dispatchers.Main) {

            // T133 is passed as the screen id to every lookup in this flow, as distinct from T121
            // in fetch.
            val screenId = ScreenId.T133

            // A missing order number or account kind aborts with null before any lookup is made.
            val orderNo = orderExecution.orderNo ?: return@async null
            val spAccountGroupKbn = orderExecution.spAccKbn ?: return@async null

            // Fetches the order detail again instead of reusing orderDetailResponseSubject, so the
            // parameter does not depend on fetch having run.
            val orderDetail = OrderExecution.find(screenId, orderNo)

            // The view type and the execution condition both come from this fresh detail; either
            // being null aborts.
            val tradeType = orderDetail.toOrderViewType ?: return@async null
            val orderNature = orderDetail.execCond ?: return@async null

            // Stock trades use the stock-order lookup, and every other trade type uses the
            // margin-order lookup.
            val tradeStock = when {
                tradeType.isStockTrade() -> TradeStock.findForStockOrder(
                    screenId,
                    stock,
                    tradeType
                )
                else -> TradeStock.findForMarginOrder(
                    screenId,
                    stock,
                    tradeType
                )
            }

            // The account kind comes from the passed element, while the condition and view type
            // come from the fetched detail.
            return@async StockOrderViewParam(
                stock = stock,
                execConditionType = orderNature,
                tradeStock = tradeStock,
                orderDetailExecutionInfo = orderDetail,
                depositAccType = spAccountGroupKbn,
                orderViewType = tradeType
            )
        }
    }


    /**
     * 注文詳細画面で表示する情報を取得します
     */
    suspend fun fetch() {
        // Wraps the loads in the local cache's result block; return@result leaves the block early.
        localCache.result {

            val screenId = ScreenId.T121
            // Without a stock, nothing is loaded, so selectOrder must run before fetch.
            val stock = stockSubject.evaluateValue().value ?: return@result
            // A null order number likewise skips every request.
            orderNoSubject.evaluateValue().value?.also { orderNo ->
                // 注文詳細
                val orderDetailResponse = OrderExecution.find(screenId, orderNo)
                // Publishing the detail response here updates every field derived from
                // orderDetail.
                orderDetailResponseSubject.onNextOptional(orderDetailResponse)
                // 注文履歴
                orderHistoryResponseSubject.onNextOptional(OrderExecution.findOrderHistory(screenId, orderNo))
                // 取消・訂正画面に渡すIQH62Elementを取得
                OrderExecution.findOneOrder(screenId, stock, orderNo).run {
                    // Keeps the single order element that the cancel and correct screens receive.
                    orderExecutionSubject.onNextOptional(this)
                }
                // 1件目の注文明細
                val orderDetail = orderDetailResponse.list?.getOrNull(0) ?: return@result
                // 信用返済の場合は信用残高を取得
                if (orderDetail.tradeKbn?.isMarginClose == true) {
                    // The margin balance is looked up by the detail's own order number. If that
                    // number is missing, the lookup is skipped and marginBalanceResponseSubject is
                    // not overwritten.
                    val detailOrderNo = orderDetail.orderNo ?: return@result
                    marginBalanceResponseSubject.onNextOptional(
                        OrderExecution.findSpecMarginBalanceList(screenId, detailOrderNo)
                    )
                }
            }
        }
    }

    /**
     * 注文番号・銘柄・売買区分をセットします
     *
     * @param orderNo 注文番号
     * @param stock 銘柄
     * @param tradeType 売買区分
     */
    fun selectOrder(
            orderNo: String,
            stock: Stock,
            tradeType: TradeType
    ) {
        // All three subjects are set before the quote request, so the price view model sees the
        // new stock.
        orderNoSubject.onNextOptional(orderNo)
        stockSubject.onNextOptional(stock)
        tradeTypeSubject.onNextOptional(tradeType)

        // Asks the shared price view model to emit a quote; its results arrive in
        // stockPriceSubject.
        stockPriceSubscribeViewModel.emitQuotePrice()
    }

    /**
     * バリデーションを実行します。
     * エラーが存在した場合はfalse、未発生時はtrue
     */
    fun validate(): Boolean {
        // Clears errors from the previous run so that they do not carry over.
        validator.reset()

        checkDelisting()


        // Returns true only when no check added an error.
        return !validator.hasErrors
    }
}
