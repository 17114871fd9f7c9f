/*
 * Shows a chart whose drawn lines are kept in step with DetailChartViewModel in both directions.
 * onViewCreated subscribes the chart view to the view model's mode, line type and removal streams.
 * It also installs a listener that sends the selected line's state and the edited line model back
 * to the view model. Each new chart data clears the drawn lines while the listener is detached,
 * then loads the saved lines for the current symbol and interval.
 */
package jp.ne.alravel.varadero.view.chart.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import app.chart.ChartView2
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.pharos.StockChartView
import jp.ne.alravel.varadero.view.chart.ChartFragment
import simplex.laguna.core.rx.RxOptional
import simplex.macaron.chart.ChartMode
import simplex.macaron.chart.ChartView
import simplex.macaron.chart.DrawLineEventAdapter
import simplex.macaron.chart.DrawLineListener
import simplex.macaron.chart.drawline.DrawLineType
import simplex.macaron.chart.drawline.component.DrawComponent
import simplex.macaron.chart.drawline.component.DrawComponentStatus

open class DetailChartFragment : ChartFragment<DetailChartViewModel>() {

    /**
     * The listener is set to null before the lines are cleared, so any callback that
     * clearDrawLines raises cannot reach applyDrawLineModel and save an emptied model. A fresh
     * listener is attached afterwards.
     */
    private fun resetDrawLineEventListener() {
        chartView.drawLineEventListener = null
        chartView.clearDrawLines()
        chartView.drawLineEventListener = createDrawLineEventListener()
    }

    override fun updateChartData(chartData: ChartData): Unit {
        resetDrawLineEventListener()
        super.updateChartData(chartData)
        // createDrawLineModel returns null when the symbol or interval is unset, or when nothing
        // is found. In that case the chart keeps the cleared, empty drawing.
        viewModel.createDrawLineModel()?.let { chartView.drawLineModel = it }
    }

    override fun showChartView() {
        super.showChartView()
        // A redraw is requested only when the view model is ready and the Y axis is fixed;
        // otherwise super.showChartView is all that runs.
        if (viewModel.isReady && config.enableFixYAxis) {
            chartView.postInvalidate()
        }
    }

    protected open fun createDrawLineEventListener(): DrawLineListener = object : DrawLineEventAdapter() {
        override fun onComponentDoubleTapped(sender: ChartView, component: DrawComponent?) {
            notifyDrawLineState(sender)
        }

        // Reports the state first, then hands the model to the view model, which publishes it and
        // passes it to saveDrawLineModel.
        override fun updateView(chartView: ChartView) {
            notifyDrawLineState(chartView)
            viewModel.applyDrawLineModel(chartView.drawLineModel)
        }

        // With no selected component, or a status other than CREATING or SELECTING, the state is
        // Idle. Disabled is never produced here.
        private fun notifyDrawLineState(view: ChartView) {
            val drawLineState = view.selectedDrawLineComponent?.let {
                when (it.status) {
                    DrawComponentStatus.CREATING -> DrawLineState.Creating(it.type)
                    DrawComponentStatus.SELECTING -> DrawLineState.Selected(it.type)
                    else -> DrawLineState.Idle
                }
            } ?: DrawLineState.Idle
            viewModel.setDrawLineState(drawLineState)
        }

        // The chart's request to enable or disable drawing is ignored.
        override fun setDrawingEnabled(enabled: Boolean) = Unit
    }

    override fun createChartView(context: Context): ChartView2 {
        return StockChartView(context)
    }

    private class ChartModeConsumer(private val chartView: ChartView2) : Consumer<ChartMode> {
        override fun accept(mode: ChartMode) {
            chartView.chartMode = mode
        }
    }

    /**
     * An empty optional passes null to setDrawLineType; cancelDrawLine sends that value.
     */
    private class DrawLineTypeConsumer(private val chartView: ChartView2) : Consumer<RxOptional<DrawLineType>> {
        override fun accept(t: RxOptional<DrawLineType>) {
            chartView.setDrawLineType(t.value)
        }
    }

    private class RemoveSelectedComponentConsumer(private val chartView: ChartView2) : Consumer<Unit> {
        override fun accept(t: Unit) {
            // Does nothing when no component is selected.
            chartView.selectedDrawLineComponent?.let {
                chartView.deleteDrawLineComponent(it)
            }
        }
    }

    private class RemoveAllComponentsConsumer(private val chartView: ChartView2) : Consumer<Unit> {
        override fun accept(t: Unit) = chartView.clearDrawLines()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // chartModeSubject replays its current mode, NORMAL at first, so the chart gets a mode as
        // soon as it subscribes. distinctUntilChanged skips repeats of the same mode.
        viewModel.chartModeSubject.distinctUntilChanged().subscribe(ChartModeConsumer(chartView)).addTo(destroyViewDisposables)
        // The line type and removal streams are publish subjects, so requests made before this
        // subscription never reach the chart.
        viewModel.drawLineType.subscribe(DrawLineTypeConsumer(chartView)).addTo(destroyViewDisposables)
        viewModel.removeDrawLineComponent.subscribe(RemoveSelectedComponentConsumer(chartView)).addTo(destroyViewDisposables)
        viewModel.removeAllDrawLineComponent.subscribe(RemoveAllComponentsConsumer(chartView)).addTo(destroyViewDisposables)

        chartView.drawLineEventListener = createDrawLineEventListener()
    }
}
