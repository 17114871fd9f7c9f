/*
 * Chart fragment for one pane of the four-chart layout. It builds a QuadrupleChartView and passes
 * that view's taps out through its own tapEvent subject. It also hides the crosshair whenever the
 * view model's onFire emits, and it skips the price-bar update.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import android.content.Context
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.ChartFragment
import jp.ne.alravel.varadero.view.components.ChartComponent
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

class QuadrupleChartFragment: ChartFragment<ChartEventRelay>() {

    private val tapEvents = PublishSubject.create<TapEvent>()

    override fun updatePriceBar(component: ChartComponent?) {
        //do nothing
    }

    val tapEvent: PublishSubject<TapEvent>
        get() = tapEvents

    /**
     * Each call adds the new view's two subscriptions to destroyViewDisposables, so they are
     * released together with the rest of that set.
     */
    override fun createChartView(context: Context) = QuadrupleChartView(context).also {
        viewModel.onFire.subscribe { _ ->  it.hideCrossHair()  }.addTo(destroyViewDisposables)
        it.tapEvent.subscribe(tapEvents::onNext).addTo(destroyViewDisposables)
    }

    override val zeroCountMessage: String get() = ResourceMessages.getString(R.string.M0017)

    /**
     * The empty-data message is pushed 25dp down from the top.
     */
    override val zeroCountMessageViewStyle: StyleRule
        get() = styleOf {
            setPaddingTop(DimensionUtils.dpToPx(it, 25))
        }

}
