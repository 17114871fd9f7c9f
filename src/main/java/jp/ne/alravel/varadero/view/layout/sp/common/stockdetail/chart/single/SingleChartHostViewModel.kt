/*
 * Builds the view models behind a single stock chart and wires them together. Polled data from the
 * injected StockChartSubscriber reaches the DetailChartViewModel only when the response's
 * condition still matches the chart. Drawn lines are saved and restored through DrawLine, keyed by
 * symbol and interval, and no lines are loaded when the user is logged out. getChartConditions
 * supplies the polling request, or none when the current interval is unavailable.
 * bindIntervalSelection seeds the interval selector from the stored preference, then pushes
 * selections into the chart and later ones back into ApplicationProperty, holding its
 * subscriptions in a CompositeDisposable.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.DrawLine
import jp.ne.alravel.varadero.view.chart.isAvailable
import jp.ne.alravel.varadero.view.chart.detail.DetailChartViewModel
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.macaron.chart.drawline.model.DrawLineModelHelper
import simplex.laguna.ui.views.select.selectedValue

class SingleChartHostViewModel(override val kodein: Kodein) : KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()

    private val chartSubscriber: StockChartSubscriber by instance()

    private val chartModel: PollingViewModel<ChartCondition, ChartData>
    private val detailChartModel: DetailChartViewModel
    private val intervalSelect: EnumSelectViewModel<IntervalType>
    private val disposables = CompositeDisposable()

    init {
        chartModel =
                PollingViewModel(chartSubscriber)
                        .also { model ->
                            model.receiveProcessing = { condition, data ->
                                if (detailChartModel.matchesCondition(condition)) {
                                    detailChartModel.setChartData(data)
                                }
                            }
                        }

        detailChartModel =
                DetailChartViewModel()
                        .also { model ->
                            model.setSaveDrawLineModel { drawLineModel ->
                                if (drawLineModel != null) {
                                    val symbol = model.symbolSubject.optionalValue
                                    if (symbol != null) {
                                        val intervalType = model.intervalSubject.optionalValue

                                        if (intervalType != null) {
                                            val drawLine = DrawLineModelHelper.toJSON(drawLineModel)
                                            DrawLine.save(symbol, intervalType, drawLine.toString())
                                        }
                                    }
                                }
                            }
                            model.setFindDrawLineModel { symbol, intervalType ->
                                if (!loginSessionHolder.isLoggedIn) {
                                    null
                                } else {
                                    DrawLine.find(symbol, intervalType)
                                            ?.drawLine
                                            ?.let { text ->
                                                try {
                                                    DrawLineModelHelper.fromJSON(JSONObject(text))
                                                } catch (e: JSONException) {
                                                    null
                                                }
                                            }
                                }
                            }
                        }

        // Starts with every interval listed and SIXTY_MINUTES selected; bindIntervalSelection
        // later replaces both the items and the selection.
        intervalSelect =
                EnumSelectViewModel<IntervalType>(IntervalType.values(), listOf(IntervalType.SIXTY_MINUTES))
    }

    /**
     * Intervals the chart may request: all but SIXTY_MINUTES when logged in, only DAY, WEEK and
     * MONTH when logged out.
     */
    private val availableIntervals: List<IntervalType>
        get() {
            return if (loginSessionHolder.isLoggedIn)
                IntervalType.values().filter { it != IntervalType.SIXTY_MINUTES }
            else
                listOf(IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH)
        }

    fun getChartModel(): PollingViewModel<ChartCondition, ChartData> = chartModel

    fun getDetailChartModel(): DetailChartViewModel {
        return detailChartModel
    }

    fun getChartConditions(): List<ChartCondition> {
        // When isAvailable rejects the chart against these intervals, polling gets an empty list
        // and requests nothing.
        if (!detailChartModel.isAvailable(availableIntervals)) {
            return emptyList()
        }
        // Asks for one condition with the argument 400; a null from createCondition also becomes
        // an empty list.
        return detailChartModel.createCondition(400)?.let(::listOf) ?: emptyList()
    }

    fun getIntervalSelect(): EnumSelectViewModel<IntervalType> = intervalSelect

    /**
     * Each call adds two more subscriptions to disposables, so repeated calls stack duplicate
     * handlers.
     */
    fun bindIntervalSelection() {
        // Offers every interval except SIXTY_MINUTES whatever the login state, so the list can
        // differ from availableIntervals.
        intervalSelect.updateItems(IntervalType.values().filter { it != IntervalType.SIXTY_MINUTES })
        intervalSelect.updateSelected(ApplicationProperty.chartIntervalType)
        // Falls back to DAY when the stored preference leaves nothing selected.
        if (intervalSelect.selectedValue == null) {
            intervalSelect.updateSelected(IntervalType.DAY)
        }

        // Drops empty selections and repeats, so each subscriber sees an interval only when it
        // actually changes.
        val selectedIntervalType = intervalSelect.selected
                .unwrap()
                .distinctUntilChanged()

        // Every distinct selection, the initial one included, is pushed to the detail chart.
        disposables.add(selectedIntervalType.subscribe(Consumer { detailChartModel.setIntervalType(it) }))
        // Persist only selections made after the initial one
        disposables.add(selectedIntervalType.skip(1).subscribe(Consumer { ApplicationProperty.chartIntervalType = it }))
    }
}
