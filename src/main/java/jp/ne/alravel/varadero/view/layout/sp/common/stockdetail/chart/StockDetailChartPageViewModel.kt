/*
 * Holds the chart host type chosen for the chart page and keeps it in step with the stored
 * ApplicationProperty setting. chartHost starts at SINGLE, and restoreChartType pushes the stored
 * type and then writes each later distinct change back.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker

@RxMarker
class StockDetailChartPageViewModel(override val kodein: Kodein) : StockDetailBaseViewModel(kodein) {
    // 選択中のチャート種類を ApplicationProperty から復元し、変更時に書き戻す。
    fun restoreChartType() {
        chartHost.onNext(ApplicationProperty.selectedChartType)
        // skip(1) drops the value just restored so it is not written back. For example, after
        // restoring COMPARISON, picking SINGLE stores SINGLE.
        chartHost.distinctUntilChanged().skip(1).subscribe {
            ApplicationProperty.selectedChartType = it
        }.addTo(disposables)
    }

    @RxField val chartHost: BehaviorSubject<ChartHostType> = BehaviorSubject.createDefault(ChartHostType.SINGLE)

    // 購読管理用。
    private val disposables = CompositeDisposable()
}
