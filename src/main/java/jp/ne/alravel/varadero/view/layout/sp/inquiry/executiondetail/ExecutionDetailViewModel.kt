/*
 * Holds the state of an order execution detail screen as Rx subjects and derives commission and
 * expense totals from the execution response. A caller publishes the stock, order number and trade
 * type through publishOrder, then calls fetch. fetch loads the order detail and the execution
 * details and pushes each result into its subject. The derived observables recompute whenever the
 * execution response or order detail subject emits. A price subscription model shares the stock
 * and price subjects.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH77Response
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

class ExecutionDetailViewModel(override val kodein: Kodein) : KodeinAware {
  private val screenId = ScreenId.T123
  /**
   * Built through Kodein with this model's own stock and price subjects, so both work on the same
   * stock and price streams.
   */
  val stockPriceSubscribeViewModel: SingleStockPriceSubscribeViewModel by newInstance {
    SingleStockPriceSubscribeViewModel(kodein,
        stockSubject,
        stockPriceSubject)
  }

  val stockSubject = optionalSubject<Stock>()

  val orderNoSubject = optionalStringSubject()

  val tradeTypeSubject = optionalSubject<TradeType>()

  val stockPriceSubject = optionalSubject<StockPrice>()

  val orderDetailSubject = optionalSubject<IQH78Element>()

  val executionResponseSubject = optionalSubject<IQH77Response>()

  /**
   * Sums paymentExpense over every per-execution price of every delivered-information entry, where
   * a missing expense or inner list counts as zero; e.g. entries [10, null] and [5] give 15, while
   * a null response or outer list gives null.
   */
  val refundExecExpensSum = executionResponseSubject.mapOptional { response ->
    response?.refundExecMrgDeliveredInformationList?.map { information ->
      information.mrgPerExecPriceList?.map {
        it.paymentExpense ?: BigDecimal.ZERO
      }?.fold(BigDecimal.ZERO) { one, other -> one + other } ?: BigDecimal.ZERO
    }?.fold(BigDecimal.ZERO) { one, other -> one + other }
  }

  val stockExecCommissionWithTax = executionResponseSubject.mapOptional { response ->
    val commission = response?.stockExecCommission ?: return@mapOptional null
    // A missing commission or tax gives null rather than a partial sum.
    val tax = response?.stockExecConsumptionTax ?: return@mapOptional null
    commission + tax
  }

  val isMarginCloseOrder: Observable<Boolean> =
      orderDetailSubject.mapOptional { it?.isMarginCloseOrder }.mapDefault(true)

  // First commission plus the second one when present
  val totalCommission = executionResponseSubject.mapOptional { response ->
    response?.refundExecDetailInformationList?.run {
      // If the first commission is missing the result is null even when a second exists; e.g. 100
      // and 20 give 120, and 100 alone gives 100.
      getOrNull(0)?.commissionWithTax?.let { first ->
        getOrNull(1)?.commissionWithTax?.let { first + it } ?: first
      }
    }
  }

  fun getMarginCloseOrder(): Observable<Boolean> = !isMarginCloseOrder

  suspend fun fetch() {
    // publishOrder must have set the order number first, otherwise nothing is loaded.
    val orderNo = orderNoSubject.optionalValue() ?: return

    // Each load call suspends until its request completes, so the order detail is loaded before
    // the execution details and the joins return at once.
    listOf(loadOrderDetailExecution(orderNo), loadExecutionDetails(orderNo)).forEach {
      it.join()
    }
  }

  fun publishOrder(stock: Stock, orderNo: String, tradeType: TradeType) {
    stockSubject.onNextOptional(stock)
    orderNoSubject.onNextOptional(orderNo)
    tradeTypeSubject.onNextOptional(tradeType)
  }

  internal suspend fun loadExecutionDetails(orderNo: String) = coroutineScope {
    launch {
      OrderExecution.findExecutionDetails(screenId, orderNo).run {
        executionResponseSubject.onNextOptional(this)
      }
    }
  }

  internal suspend fun loadOrderDetailExecution(orderNo: String) = coroutineScope {
    launch {
      // The trade type is read when the request starts, so it has to be published beforehand.
      val tradeType = tradeTypeSubject.optionalValue()
      OrderExecution.find(screenId, orderNo).run {
        // With several orders, pick the one matching the trade type
        fun List<IQH78Element>.findOrderByTradeType() = if (size > 1) {
          // A lone element is taken whatever its trade type; with several, none matching gives
          // null.
          find { tradeType == it.tradeKbn }
        } else {
          firstOrNull()
        }

        orderDetailSubject.onNextOptional(list?.findOrderByTradeType())
      }
    }
  }
}
