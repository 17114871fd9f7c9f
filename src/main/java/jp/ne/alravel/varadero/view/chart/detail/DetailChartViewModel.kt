/*
 * Holds the line-drawing state for the detail chart and publishes it as Rx streams.
 * DetailChartFragment applies these streams to the chart view and calls back with state changes
 * and edited models. Loading and saving of line models go through two replaceable function fields.
 * By default nothing is found and nothing is saved.
 */
package jp.ne.alravel.varadero.view.chart.detail

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.macaron.chart.ChartMode
import simplex.macaron.chart.drawline.DrawLineType
import simplex.macaron.chart.drawline.model.DrawLineModel

open class DetailChartViewModel : ChartStateStore() {

    /**
     * The state starts as Disabled and becomes Creating, Selected or Idle only through
     * startCreatingDrawLine, cancelDrawLine or setDrawLineState.
     */
    private val drawLineStateSubject = BehaviorSubject.createDefault<DrawLineState>(DrawLineState.Disabled)

    /**
     * Starts as an empty optional, so hasDrawLineComponents first emits false.
     */
    private val drawLineModelSubject = optionalSubject<DrawLineModel>(null)

    private val drawLineTypeSubject = PublishSubject.create<RxOptional<DrawLineType>>()

    private val removeDrawLineComponentSubject = PublishSubject.create<Unit>()

    private val removeAllDrawLineComponentSubject = PublishSubject.create<Unit>()

    val chartModeSubject = BehaviorSubject.createDefault<ChartMode>(ChartMode.NORMAL)

    var findDrawLineModel: (symbol: Symbol, interval: IntervalType) -> DrawLineModel? = { _, _ -> null }

    /**
     * Both are derived from a BehaviorSubject, so each new subscriber at once gets the flag for
     * the current state.
     */
    val creating = drawLineStateSubject.map(CreatingFilter)

    val selected = drawLineStateSubject.map(SelectedFilter)

    val hasDrawLineComponents = drawLineModelSubject.map(DrawLineNotEmptyFilter)

    val drawLineType: Observable<RxOptional<DrawLineType>> = drawLineTypeSubject

    val removeDrawLineComponent: Observable<Unit> = removeDrawLineComponentSubject

    val removeAllDrawLineComponent: Observable<Unit> = removeAllDrawLineComponentSubject

    var saveDrawLineModel: (DrawLineModel?) -> Unit = {}

    /** Sets [saveDrawLineModel] (the call form the chart screens use). */
    @JvmName("assignSaveDrawLineModel")
    fun setSaveDrawLineModel(action: (DrawLineModel?) -> Unit) {
        // @JvmName is needed because the var property already generates a JVM setter with this
        // same name and signature.
        saveDrawLineModel = action
    }

    /** Sets [findDrawLineModel] (the call form the chart screens use). */
    @JvmName("assignFindDrawLineModel")
    fun setFindDrawLineModel(finder: (symbol: Symbol, interval: IntervalType) -> DrawLineModel?) {
        findDrawLineModel = finder
    }

    /**
     * Returns null without publishing when the symbol or interval is unset. Otherwise it publishes
     * whatever the finder returns, even null. For example, a found model with two components makes
     * hasDrawLineComponents emit true, and a null result makes it emit false.
     */
    fun createDrawLineModel(): DrawLineModel? {
        val symbol = symbolSubject.optionalValue ?: return null
        val interval = intervalSubject.optionalValue ?: return null
        val model = findDrawLineModel(symbol, interval)
        drawLineModelSubject.onNextOptional(model)
        return model
    }

    fun requestRemoveAllDrawLineComponent() = removeAllDrawLineComponentSubject.onNext(Unit)

    fun requestRemoveDrawLineComponent() = removeDrawLineComponentSubject.onNext(Unit)

    /**
     * The type is sent before the state, so the chart's line type is set before Creating is
     * emitted.
     */
    fun startCreatingDrawLine(drawLineType: DrawLineType) {
        drawLineTypeSubject.onNextOptional(drawLineType)
        drawLineStateSubject.onNext(DrawLineState.Creating(drawLineType))
    }

    /**
     * The model is published before it is saved.
     */
    fun applyDrawLineModel(model: DrawLineModel?) {
        drawLineModelSubject.onNextOptional(model)
        saveDrawLineModel(model)
    }

    fun setDrawLineState(drawLineState: DrawLineState) {
        drawLineStateSubject.onNext(drawLineState)
    }

    fun switchToEditMode() = chartModeSubject.onNext(ChartMode.EDIT)

    // The calls under the names the chart hosts use.
    val chartMode get() = chartModeSubject
    val verticalLineOHLC get() = componentSubject
    fun enterEditMode() = switchToEditMode()
    fun exitEditMode() = switchToNormalMode()
    fun removeAllDrawLines() = requestRemoveAllDrawLineComponent()

    /**
     * Undoes startCreatingDrawLine: an empty type clears the chart's line type, and the state
     * returns to Idle.
     */
    fun cancelDrawLine() {
        drawLineTypeSubject.onNextOptional(null)
        drawLineStateSubject.onNext(DrawLineState.Idle)
    }

    fun switchToNormalMode() {
        chartModeSubject.onNext(ChartMode.NORMAL)
    }

    private object DrawLineNotEmptyFilter : Function<RxOptional<DrawLineModel>, Boolean> {
        override fun apply(it: RxOptional<DrawLineModel>): Boolean {
            // Returns false for an empty optional, a null component list or an empty list.
            return it.value?.drawLineComponentModels?.isNotEmpty() ?: false
        }
    }

    private object CreatingFilter : Function<DrawLineState, Boolean> {
        override fun apply(it: DrawLineState): Boolean {
            return it is DrawLineState.Creating
        }
    }

    private object SelectedFilter : Function<DrawLineState, Boolean> {
        override fun apply(it: DrawLineState): Boolean {
            return it is DrawLineState.Selected
        }
    }
}
