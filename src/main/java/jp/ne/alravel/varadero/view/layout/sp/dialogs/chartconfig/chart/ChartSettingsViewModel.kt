/*
 * Holds the chart settings dialog's state as reactive selections and toggles, fills them from
 * ChartIndicatorSetting and ApplicationProperty, and writes each later change straight back.
 * syncFromSettings must run first: it loads every field, falling back to the "none" indicator
 * types when no stored row exists, and only then binds the listeners. Each listener drops the
 * first distinct value it sees, so when a field replays its current value on subscribe, the value
 * just loaded is not written back. After binding, the reset and enable methods only push values
 * into fields, and the listeners do the saving. While applyAllChart is true, changes to split pane
 * 1's indicators are copied into panes 2 to 4, which then save through their own listeners.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.ChartType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.selectableMainIndicators
import jp.ne.alravel.varadero.extensions.selectableSubIndicators
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * ViewModel for the chart settings, covering both the single chart and the split chart fields.
 */
class ChartSettingsViewModel(override val kodein: Kodein) : KodeinAware {

  /**
   * Built once and shared by all four split interval pickers; filter keeps the enum's declaration
   * order, minus SIXTY_MINUTES.
   */
  companion object {
    // Intervals selectable for split charts (60 minutes is excluded)
    private val intervalTypes = IntervalType.values().filter { it != IntervalType.SIXTY_MINUTES }.toTypedArray()
  }

  // =================== Main Chart Settings ===================

  @RxField
  val chartHostType = EnumSelectViewModel(ChartHostType.values())

  /**
   * Read from the DETAIL main row with sortOrder 1 and saved back with index 1; mainIndicator2
   * uses sortOrder and index 2.
   */
  @RxField
  val mainIndicator1 = EnumSelectViewModel(selectableMainIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val mainIndicator2 = EnumSelectViewModel(selectableMainIndicators(IndicatorType), labelPrefix = "picker")

  /**
   * The DETAIL sub slots mirror the main slots: subIndicator1 uses sortOrder and index 1, and
   * subIndicator2 uses 2.
   */
  @RxField
  val subIndicator1 = EnumSelectViewModel(selectableSubIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val subIndicator2 = EnumSelectViewModel(selectableSubIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val chartType = EnumSelectViewModel(ChartType.values())

  /**
   * Main chart toggle, loaded from and saved to chartLastCloseValueVisible; the split panes have
   * their own flag, splitLastCloseLineVisible.
   */
  @RxField
  val lastCloseLineVisible = booleanSubject()

  @RxField
  val dataWindowVisible = booleanSubject()

  @RxField
  val fixYAxisVisible = booleanSubject()

  // =================== Split Chart Settings ===================

  @RxField
  val splitLastCloseLineVisible = booleanSubject()

  /**
   * Saved to chartIsFirstIndicatorForAll and also read by the split cascades in
   * bindChangeListeners through withLatestFrom, so its latest value decides whether pane 1's
   * changes spread.
   */
  @RxField
  val applyAllChart = booleanSubject()

  /**
   * Only holds values from intervalTypes; each split pane's interval is saved to its own
   * ApplicationProperty field.
   */
  @RxField
  val split1Interval = EnumSelectViewModel(intervalTypes)

  @RxField
  val split1MainIndicator = EnumSelectViewModel(selectableMainIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split1SubIndicator = EnumSelectViewModel(selectableSubIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split2Interval = EnumSelectViewModel(intervalTypes)

  @RxField
  val split2MainIndicator = EnumSelectViewModel(selectableMainIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split2SubIndicator = EnumSelectViewModel(selectableSubIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split3Interval = EnumSelectViewModel(intervalTypes)

  @RxField
  val split3MainIndicator = EnumSelectViewModel(selectableMainIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split3SubIndicator = EnumSelectViewModel(selectableSubIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split4Interval = EnumSelectViewModel(intervalTypes)

  @RxField
  val split4MainIndicator = EnumSelectViewModel(selectableMainIndicators(IndicatorType), labelPrefix = "picker")

  @RxField
  val split4SubIndicator = EnumSelectViewModel(selectableSubIndicators(IndicatorType), labelPrefix = "picker")

  /**
   * enableCompareSeries sets this and enableTopix to true together.
   */
  @RxField
  val enableNikkei225 = booleanSubject()

  @RxField
  val enableTopix = booleanSubject()

  // The fields under the names the chart config screen reads them by: the single chart's main
  // (1, 2) and sub (3, 4) indicator slots, its toggles, the comparison series and the split panes.
  val markerIndicator1 get() = mainIndicator1
  val markerIndicator2 get() = mainIndicator2
  val markerIndicator3 get() = subIndicator1
  val markerIndicator4 get() = subIndicator2
  val singleSelectChartType get() = chartType
  val isChartDataWindowVisible get() = dataWindowVisible
  val isChartFixYAxisBound get() = fixYAxisVisible
  val compareSeriesNikkei get() = enableNikkei225
  val compareSeriesTopix get() = enableTopix
  val quadrupleLastCloseLineVisible get() = splitLastCloseLineVisible
  val splitChartsApplyAll get() = applyAllChart
  /**
   * Same subject as splitChartsApplyAll; both names read and write the one applyAllChart value.
   */
  val quadrupleChartApplyAll get() = applyAllChart
  val quadrupleChartIntervalSelectModel1 get() = split1Interval
  val quadrupleChartIntervalSelectModel2 get() = split2Interval
  val quadrupleChartIntervalSelectModel3 get() = split3Interval
  val quadrupleChartIntervalSelectModel4 get() = split4Interval
  val quadrupleChartMarkerSelectModel1 get() = split1MainIndicator
  val quadrupleChartMarkerSelectModel2 get() = split2MainIndicator
  val quadrupleChartMarkerSelectModel3 get() = split3MainIndicator
  val quadrupleChartMarkerSelectModel4 get() = split4MainIndicator
  val quadrupleChartLowerSelectModel1 get() = split1SubIndicator
  val quadrupleChartLowerSelectModel2 get() = split2SubIndicator
  val quadrupleChartLowerSelectModel3 get() = split3SubIndicator
  val quadrupleChartLowerSelectModel4 get() = split4SubIndicator

  /**
   * Holds the listener subscriptions that syncFromSettings binds; every call of syncFromSettings
   * adds one more set here.
   */
  private val disposables = CompositeDisposable()

  /**
   * Turns a selection stream into plain values and then applies distinctSkipFirst. With T : Any,
   * an empty optional cannot come out as a value.
   */
  private fun <T : Any> Observable<RxOptional<T>>.unwrapOptionalDistinct(): Observable<T> {
    return this.unwrap().distinctSkipFirst()
  }

  /**
   * distinctUntilChanged runs before skip(1), so repeats are merged first. Example: true, true,
   * false, false, true becomes true, false, true, and after the skip false, true remain, giving
   * two writes.
   */
  private fun <T> Observable<T>.distinctSkipFirst(): Observable<T> {
    return this.distinctUntilChanged().skip(1)
  }

  /**
   * index is the slot within the mode: 1 or 2 for DETAIL, and always 1 for the split panes. Only
   * distinct changes after the first reach addMainIndicator.
   */
  private fun bindMainIndicator(model: EnumSelectViewModel<IndicatorType>, mode: ChartMode, index: Int): Disposable {
    return model.selected.unwrapOptionalDistinct()
      .subscribe { ChartIndicatorSetting.addMainIndicator(mode, index, it) }
  }

  /**
   * Same as bindMainIndicator, but each change goes to addSubIndicator.
   */
  private fun bindSubIndicator(model: EnumSelectViewModel<IndicatorType>, mode: ChartMode, index: Int): Disposable {
    return model.selected.unwrapOptionalDistinct()
      .subscribe { ChartIndicatorSetting.addSubIndicator(mode, index, it) }
  }

  /**
   * Load current settings from ChartIndicatorSetting and ApplicationProperty.
   * Also binds change listeners for immediate persistence.
   */
  fun syncFromSettings() {
    // Main chart indicators
    val mainIndicators = ChartIndicatorSetting.findSettings(ChartMode.DETAIL, true)
    // Slots are matched by sortOrder, not by list position. Example: if the only row has sortOrder
    // 2 and indicator X, slot 1 gets NON_MAIN and slot 2 gets X.
    mainIndicator1.updateSelected(mainIndicators.firstOrNull { it.sortOrder == 1 }?.indicator ?: IndicatorType.NON_MAIN)
    mainIndicator2.updateSelected(mainIndicators.firstOrNull { it.sortOrder == 2 }?.indicator ?: IndicatorType.NON_MAIN)

    // The boolean picks the row kind: true for main indicators, false for sub indicators. The
    // fallback here is NON_SUB rather than NON_MAIN.
    val subIndicators = ChartIndicatorSetting.findSettings(ChartMode.DETAIL, false)
    subIndicator1.updateSelected(subIndicators.firstOrNull { it.sortOrder == 1 }?.indicator ?: IndicatorType.NON_SUB)
    subIndicator2.updateSelected(subIndicators.firstOrNull { it.sortOrder == 2 }?.indicator ?: IndicatorType.NON_SUB)

    // Chart type
    chartType.updateSelected(ApplicationProperty.chartChartType)

    // Toggle settings
    lastCloseLineVisible.onNext(ApplicationProperty.chartLastCloseValueVisible)
    // Set before the listeners are bound, so with a replaying subject this value is the one
    // distinctSkipFirst drops.
    dataWindowVisible.onNext(ApplicationProperty.chartDataWindowVisible)
    fixYAxisVisible.onNext(ApplicationProperty.isChartFixYAxis)

    // Split chart settings
    splitLastCloseLineVisible.onNext(ApplicationProperty.chartLastCloseValueVisibleForSplit)
    // Must hold a value before the cascades subscribe, because withLatestFrom drops pane 1 changes
    // until applyAllChart has emitted at least once.
    applyAllChart.onNext(ApplicationProperty.chartIsFirstIndicatorForAll)

    // Split intervals
    split1Interval.updateSelected(ApplicationProperty.chartIntervalTypeForSplit1)

    // Split 1 indicators
    split1MainIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT1, true).firstOrNull()?.indicator ?: IndicatorType.NON_MAIN)
    // Split panes have one indicator slot each, so the first row of any sortOrder is taken, unlike
    // the DETAIL slots above.
    split1SubIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT1, false).firstOrNull()?.indicator ?: IndicatorType.NON_SUB)

    // Panes 2 to 4 repeat pane 1's loading with their own interval property and ChartMode.
    split2Interval.updateSelected(ApplicationProperty.chartIntervalTypeForSplit2)
    split2MainIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT2, true).firstOrNull()?.indicator ?: IndicatorType.NON_MAIN)
    split2SubIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT2, false).firstOrNull()?.indicator ?: IndicatorType.NON_SUB)

    split3Interval.updateSelected(ApplicationProperty.chartIntervalTypeForSplit3)
    split3MainIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT3, true).firstOrNull()?.indicator ?: IndicatorType.NON_MAIN)
    split3SubIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT3, false).firstOrNull()?.indicator ?: IndicatorType.NON_SUB)

    split4Interval.updateSelected(ApplicationProperty.chartIntervalTypeForSplit4)
    split4MainIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT4, true).firstOrNull()?.indicator ?: IndicatorType.NON_MAIN)
    split4SubIndicator.updateSelected(
        ChartIndicatorSetting.findSettings(ChartMode.SPLIT4, false).firstOrNull()?.indicator ?: IndicatorType.NON_SUB)

    // Compare instruments
    enableNikkei225.onNext(ApplicationProperty.chartIsCompareToNikkei)
    // Last loaded value; everything after this point is persistence wiring.
    enableTopix.onNext(ApplicationProperty.chartIsCompareToTopix)

    // Bind change listeners for immediate persistence
    bindChangeListeners().addTo(disposables)
  }

  /**
   * Once listeners are bound, this saves true for both series only where the value actually
   * changes; repeated true values are dropped by distinctUntilChanged.
   */
  fun enableCompareSeries() {
    enableNikkei225.onNext(true)
    enableTopix.onNext(true)
  }

  /**
   * applyAllChart is set to true before pane 1's indicators change, so a bound cascade sees it on
   * and copies pane 1's new value into panes 2 to 4. The later explicit sets then repeat the same
   * values, which the distinct listeners ignore.
   */
  fun resetSplitToDefaults() {
    splitLastCloseLineVisible.onNext(true)
    applyAllChart.onNext(true)
    split1MainIndicator.updateSelected(IndicatorType.NON_MAIN)
    split1SubIndicator.updateSelected(IndicatorType.NON_SUB)
    split2MainIndicator.updateSelected(IndicatorType.NON_MAIN)
    split2SubIndicator.updateSelected(IndicatorType.NON_SUB)
    split3MainIndicator.updateSelected(IndicatorType.NON_MAIN)
    split3SubIndicator.updateSelected(IndicatorType.NON_SUB)
    split4MainIndicator.updateSelected(IndicatorType.NON_MAIN)
    split4SubIndicator.updateSelected(IndicatorType.NON_SUB)
    // The interval defaults are saved through the per-pane interval listeners when those are
    // bound.
    split1Interval.updateSelected(IntervalType.FIVE_MINUTES)
    split2Interval.updateSelected(IntervalType.DAY)
    split3Interval.updateSelected(IntervalType.WEEK)
    split4Interval.updateSelected(IntervalType.MONTH)
  }

  /**
   * Resets only the single chart's fields; the split panes and the compare series keep their
   * values.
   */
  fun resetToDefaults() {
    mainIndicator1.updateSelected(IndicatorType.MA)
    mainIndicator2.updateSelected(IndicatorType.NON_MAIN)
    subIndicator1.updateSelected(IndicatorType.VOLUME)
    subIndicator2.updateSelected(IndicatorType.NON_SUB)
    chartType.updateSelected(ChartType.CANDLE)
    lastCloseLineVisible.onNext(true)
    dataWindowVisible.onNext(true)
    fixYAxisVisible.onNext(false)
  }

  /**
   * Bind change listeners to persist settings immediately on change.
   */
  fun bindChangeListeners(): Disposable {
    // A separate container from the disposables field, so a caller can end this whole set of
    // subscriptions, cascades included, with one dispose.
    val disposable = CompositeDisposable()

    // Main chart indicator settings
    bindMainIndicator(mainIndicator1, ChartMode.DETAIL, 1).addTo(disposable)
    // Slot 2 of the DETAIL main indicators, matching sortOrder 2 at load.
    bindMainIndicator(mainIndicator2, ChartMode.DETAIL, 2).addTo(disposable)
    bindSubIndicator(subIndicator1, ChartMode.DETAIL, 1).addTo(disposable)
    bindSubIndicator(subIndicator2, ChartMode.DETAIL, 2).addTo(disposable)

    // Main chart type/toggle settings
    chartType.selected.unwrapOptionalDistinct()
      .subscribe { ApplicationProperty.chartChartType = it }.addTo(disposable)
    // Boolean toggles use distinctSkipFirst directly, since booleanSubject values are not wrapped
    // in RxOptional.
    lastCloseLineVisible.distinctSkipFirst()
      .subscribe { ApplicationProperty.chartLastCloseValueVisible = it }.addTo(disposable)
    dataWindowVisible.distinctSkipFirst()
      .subscribe { ApplicationProperty.chartDataWindowVisible = it }.addTo(disposable)
    fixYAxisVisible.distinctSkipFirst()
      .subscribe { ApplicationProperty.isChartFixYAxis = it }.addTo(disposable)

    // Split chart toggle settings
    splitLastCloseLineVisible.distinctSkipFirst()
      .subscribe { ApplicationProperty.chartLastCloseValueVisibleForSplit = it }.addTo(disposable)
    applyAllChart.distinctSkipFirst()
      .subscribe { ApplicationProperty.chartIsFirstIndicatorForAll = it }.addTo(disposable)

    // Split intervals and indicators
    split1Interval.selected.unwrapOptionalDistinct()
      .subscribe { ApplicationProperty.chartIntervalTypeForSplit1 = it }.addTo(disposable)
    // Every split pane saves its one indicator at index 1 under its own ChartMode.
    bindMainIndicator(split1MainIndicator, ChartMode.SPLIT1, 1).addTo(disposable)
    bindSubIndicator(split1SubIndicator, ChartMode.SPLIT1, 1).addTo(disposable)

    split2Interval.selected.unwrapOptionalDistinct()
      .subscribe { ApplicationProperty.chartIntervalTypeForSplit2 = it }.addTo(disposable)
    bindMainIndicator(split2MainIndicator, ChartMode.SPLIT2, 1).addTo(disposable)
    bindSubIndicator(split2SubIndicator, ChartMode.SPLIT2, 1).addTo(disposable)

    split3Interval.selected.unwrapOptionalDistinct()
      .subscribe { ApplicationProperty.chartIntervalTypeForSplit3 = it }.addTo(disposable)
    bindMainIndicator(split3MainIndicator, ChartMode.SPLIT3, 1).addTo(disposable)
    bindSubIndicator(split3SubIndicator, ChartMode.SPLIT3, 1).addTo(disposable)

    split4Interval.selected.unwrapOptionalDistinct()
      .subscribe { ApplicationProperty.chartIntervalTypeForSplit4 = it }.addTo(disposable)
    bindMainIndicator(split4MainIndicator, ChartMode.SPLIT4, 1).addTo(disposable)
    bindSubIndicator(split4SubIndicator, ChartMode.SPLIT4, 1).addTo(disposable)

    // Apply-All cascading for split main indicators (2-4 follow split 1 when applyAll is on)
    split1MainIndicator.selected.unwrapOptionalDistinct()
      .withLatestFrom(applyAllChart) { indicator, applyAll -> if (applyAll) RxOptional(indicator) else RxOptional(null) }
      .unwrap()
      .subscribe { split2MainIndicator.updateSelected(it) }.addTo(disposable)
    // Each cascade pairs a pane 1 change with applyAllChart's latest value. When that value is
    // false the pair becomes an empty optional, which unwrap drops, so the pane keeps its own
    // choice. Because pane 1's stream also skips its first distinct value, binding does not
    // overwrite the loaded values of panes 2 to 4.
    split1MainIndicator.selected.unwrapOptionalDistinct()
      .withLatestFrom(applyAllChart) { indicator, applyAll -> if (applyAll) RxOptional(indicator) else RxOptional(null) }
      .unwrap()
      .subscribe { split3MainIndicator.updateSelected(it) }.addTo(disposable)
    // updateSelected on pane 4 then goes through pane 4's own bindMainIndicator listener, so one
    // pane 1 change can persist up to four indicator rows.
    split1MainIndicator.selected.unwrapOptionalDistinct()
      .withLatestFrom(applyAllChart) { indicator, applyAll -> if (applyAll) RxOptional(indicator) else RxOptional(null) }
      .unwrap()
      .subscribe { split4MainIndicator.updateSelected(it) }.addTo(disposable)

    // Apply-All cascading for split sub indicators (2-4 follow split 1 when applyAll is on)
    split1SubIndicator.selected.unwrapOptionalDistinct()
      .withLatestFrom(applyAllChart) { indicator, applyAll -> if (applyAll) RxOptional(indicator) else RxOptional(null) }
      .unwrap()
      .subscribe { split2SubIndicator.updateSelected(it) }.addTo(disposable)
    // Sub indicators cascade the same way. Turning applyAllChart on later does not copy pane 1's
    // current value; only pane 1's next change is copied.
    split1SubIndicator.selected.unwrapOptionalDistinct()
      .withLatestFrom(applyAllChart) { indicator, applyAll -> if (applyAll) RxOptional(indicator) else RxOptional(null) }
      .unwrap()
      .subscribe { split3SubIndicator.updateSelected(it) }.addTo(disposable)
    split1SubIndicator.selected.unwrapOptionalDistinct()
      .withLatestFrom(applyAllChart) { indicator, applyAll -> if (applyAll) RxOptional(indicator) else RxOptional(null) }
      .unwrap()
      .subscribe { split4SubIndicator.updateSelected(it) }.addTo(disposable)

    // Compare series toggles
    enableNikkei225.distinctSkipFirst()
      .subscribe { ApplicationProperty.chartIsCompareToNikkei = it }.addTo(disposable)
    // Like the Nikkei toggle, this saves only changes after the first distinct value.
    enableTopix.distinctSkipFirst()
      .subscribe { ApplicationProperty.chartIsCompareToTopix = it }.addTo(disposable)

    // The caller owns this Disposable; syncFromSettings adds it to disposables.
    return disposable
  }
}
