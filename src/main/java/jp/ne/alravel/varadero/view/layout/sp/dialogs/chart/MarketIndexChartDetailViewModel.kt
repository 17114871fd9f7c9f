/*
 * Holds the state for a chart detail dialog about one market index or FX symbol. setSymbol is the
 * entry point: it publishes the symbol, picks the info view model for its type, rebuilds the
 * interval list, restores the saved interval, and subscribes so symbol and interval reach the
 * shared DetailChartViewModel. Two polling view models feed prices and chart data back in, each
 * ignoring replies that no longer match the current symbol or chart condition. Which intervals are
 * offered depends on login state and on whether an index is foreign. symbolInfoViewModel is
 * lateinit, so everything that reads it needs setSymbol to have run first.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.AnySymbolChartSubscriber
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.DrawLine
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.isForeign
import jp.ne.alravel.varadero.service.MarketIndexFxPriceCache
import jp.ne.alravel.varadero.view.chart.IntervalAvailability
import jp.ne.alravel.varadero.view.chart.detail.DetailChartViewModel
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.market.FxInfoViewModel
import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoViewModel
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoViewModel
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.macaron.chart.drawline.model.DrawLineModelHelper
import jp.ne.alravel.varadero.view.components.setReceiveProcessing

class MarketIndexChartDetailViewModel(override val kodein: Kodein) : KodeinAware {
  private val loginSessionHolder: LoginSessionHolder by instance()

  val marketIndexPriceCache: MarketIndexFxPriceCache by instance()
  val chartSubscriber: AnySymbolChartSubscriber by instance()
  val priceSubscriber: AllPriceSubscriber by instance()

  /**
   * Assigned only in setSymbol; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var symbolInfoViewModel: MarketSymbolInfoViewModel

  /**
   * Pushes the cached price into the info view model and the chart's last close without waiting
   * for a poll; does nothing when no symbol is set or the cache has no price.
   */
  private fun updateSymbolInfo() {
    symbolSubject.optionalValue()?.let { symbol ->
      val price = marketIndexPriceCache.getPrice(symbol)
      if (price != null) {
        symbolInfoViewModel.updatePrice(price)
        chartViewModel.lastCloseSubject.onNextOptional(price.lastClose)
      }
    }
  }

  /**
   * Built on first access; replies for any symbol other than the current one are dropped, so a
   * late answer after a symbol change cannot overwrite the display.
   */
  val pricePollingViewModel: PollingViewModel<Symbol, SymbolPrice> by lazy {
    PollingViewModel(priceSubscriber).apply {
      setReceiveProcessing { s, price ->
        if (symbolSubject.optionalValue() == s) {
          symbolInfoViewModel.updatePrice(price)
          chartViewModel.lastCloseSubject.onNextOptional(price.lastClose)
        }
      }
    }
  }

  /**
   * A foreign MarketIndex gets only DAY, WEEK and MONTH; any other symbol, FX included, gets TICK
   * through SIXTY_MINUTES first and then those three, ten in total. Empty when no symbol is set.
   */
  private fun buildIntervalList(): List<IntervalType> {
    symbolSubject.optionalValue()?.let { s ->
      val values = mutableListOf<IntervalType>()
      if (s !is MarketIndex || !s.isForeign) {
        values.add(IntervalType.TICK)
        values.add(IntervalType.ONE_MINUTE)
        values.add(IntervalType.FIVE_MINUTES)
        values.add(IntervalType.TEN_MINUTES)
        values.add(IntervalType.FIFTEEN_MINUTES)
        values.add(IntervalType.THIRTY_MINUTES)
        values.add(IntervalType.SIXTY_MINUTES)
      }

      values.add(IntervalType.DAY)
      values.add(IntervalType.WEEK)
      values.add(IntervalType.MONTH)

      return values
    }

    return listOf()
  }

  /**
   * Logged in, the full list from buildIntervalList is returned; logged out, a foreign index gets
   * nothing and every other symbol only DAY. Empty when no symbol is set.
   */
  fun getSupportedIntervals(): Array<IntervalType> {
    symbolSubject.optionalValue()?.let { s ->
      if (loginSessionHolder.isLoggedIn()) {
        val intervalList = buildIntervalList()
        return intervalList.toTypedArray()
      } else {
        return when (s) {
          is MarketIndex -> when {
            s.isForeign -> arrayOf()
            else -> arrayOf(IntervalType.DAY)
          }
          else -> arrayOf(IntervalType.DAY)
        }
      }
    }

    return arrayOf()
  }

  @RxField
  val chartViewModel = DetailChartViewModel().apply {
    // Inside apply, symbolSubject and intervalType resolve to the chart view model's own subjects;
    // saving is skipped for a null model or while either is unset.
    setSaveDrawLineModel { drawLineModel ->
      if (drawLineModel != null) {
        symbolSubject.optionalValue()?.let { symbol ->
          intervalType.optionalValue()?.let { intervalType ->
            val lineJson = DrawLineModelHelper.toJSON(drawLineModel)
            val drawLineJson = lineJson.toString()
            DrawLine.save(symbol, intervalType, drawLineJson)
          }
        }
      }
    }
    // Yields null when logged out, when nothing is stored, or when the stored text is not valid
    // JSON, so a corrupt entry shows no lines instead of throwing.
    setFindDrawLineModel { symbol, intervalType ->
      return@setFindDrawLineModel when ((this@MarketIndexChartDetailViewModel.loginSessionHolder.isLoggedIn())) {
        false -> null
        else -> {
          val line = DrawLine.find(symbol, intervalType)
          val drawLine = line?.drawLine
          when {
            drawLine != null -> {
              try {
                DrawLineModelHelper.fromJSON(JSONObject(drawLine))
              } catch (e: JSONException) {
                null
              }
            }
            else -> null
          }
        }
      }
    }
  }

  /**
   * Built on first access; data is applied only while its condition still matches the chart, so
   * replies for an earlier symbol or interval are dropped. Condition and response must both be
   * non-null.
   */
  val chartPollingViewModel: PollingViewModel<ChartCondition, ChartData> by lazy {
    PollingViewModel(chartSubscriber).apply {
      setReceiveProcessing { condition, response ->
        val conditionReceived = condition!!
        val chartDataReceived = response!!
        if (chartViewModel.matchesCondition(conditionReceived)) {
          chartViewModel.setChartData(chartDataReceived)
        }
      }
    }
  }

  /**
   * Recomputed on each read: empty when the chart's interval fails the availability check or no
   * condition can be built; otherwise one condition, created with 300 for TICK and 1000 for every
   * other interval.
   */
  val chartConditions: List<ChartCondition>
    get() {
      val supported = getSupportedIntervals()
      val isSupported = IntervalAvailability.isAvailable(chartViewModel, *supported)
      if (!isSupported) {
        return emptyList()
      }

      changeType@ when (chartViewModel.intervalType.optionalValue()) {
        IntervalType.TICK -> run {
          val condition = chartViewModel.createCondition(300)
          return when {
            condition != null -> listOf(condition)
            else -> emptyList()
          }
        }
        else -> run {
          val condition = chartViewModel.createCondition(1000)
          return when {
            condition != null -> listOf(condition)
            else -> emptyList()
          }
        }
      }
    }

  /**
   * Behaves as a BehaviorSubject, so optionalValue and new subscribers see the last symbol set.
   */
  private val symbolSubject = optionalSubject<Symbol>()
  val intervalTypes = EnumSelectViewModel<IntervalType>(emptyArray())

  /**
   * Cleared in setSymbol so the previous symbol's subscriptions stop before new ones are added.
   */
  private val disposables = CompositeDisposable()

  /**
   * Holds at most one element.
   */
  fun getSymbols(): List<Symbol> {
    return when (val s = symbolSubject.optionalValue()) {
      null -> listOf()
      else -> listOf(s)
    }
  }

  fun getSymbolSubject(): io.reactivex.subjects.BehaviorSubject<RxOptional<Symbol>> {
    return symbolSubject
  }

  /**
   * Order matters: the info view model must exist before updateSymbolInfo, and items must be
   * replaced before a selection is made. A symbol that is neither MarketIndex nor ForeignExchange,
   * null included, throws after the subject has already been updated.
   */
  fun setSymbol(symbol: Symbol?) {
    symbolSubject.onNextOptional(symbol)
    changeSymbolType@ when (symbol) {
      is MarketIndex -> {
        symbolInfoViewModel = MarketIndexInfoViewModel()
      }
      is ForeignExchange -> {
        symbolInfoViewModel = FxInfoViewModel()
      }
      else -> {
        throw IllegalStateException("symbol requires that it is MarketIndex or ForeignExchange")
      }
    }

    symbolInfoViewModel.symbolSubject.onNextOptional(symbol)

    disposables.clear()
    // Because the subject keeps its last value, the chart receives the current symbol as soon as
    // this subscribes.
    symbolSubject.subscribe { chartViewModel.symbolSubject.onNext(it) }.addTo(disposables)
    intervalTypes.updateItems(buildIntervalList())

    // Restores the saved interval if this symbol offers it, otherwise DAY, which every non-empty
    // list contains; a foreign index with FIVE_MINUTES saved falls back to DAY.
    preparingIntervalType@ run {
      val intervalType = ApplicationProperty.chartIntervalType
      if (buildIntervalList().contains(intervalType)) {
        intervalTypes.updateSelected(intervalType)
      } else {
        intervalTypes.updateSelected(IntervalType.DAY)
      }
    }

    // Forwards every selection, the restored one included, to the chart. In the store chain below,
    // skip(1) ignores the first distinct selection and the filter keeps only intervals this symbol
    // offers.
    intervalTypes.selected
        .unwrap()
        .subscribe { value ->
          chartViewModel.intervalType.onNextOptional(value)
        }
        .addTo(disposables)

    // store the selected interval type in the application properties
    intervalTypes
        .selected
        .unwrap()
        .distinctUntilChanged()
        .skip(1L)
        .filter { buildIntervalList().contains(it) }
        .subscribe(IntervalTypeSetter)
        .addTo(disposables)

    // Runs last because symbolInfoViewModel is assigned only above.
    updateSymbolInfo()
  }

  /**
   * Persists chosen intervals; setSymbol reads the same property when restoring.
   */
  private object IntervalTypeSetter : Consumer<IntervalType> {
    override fun accept(value: IntervalType) {
      ApplicationProperty.chartIntervalType = value
    }
  }
}
