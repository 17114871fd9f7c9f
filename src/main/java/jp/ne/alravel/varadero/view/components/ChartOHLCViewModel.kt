package jp.ne.alravel.varadero.view.components

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject

/**
 * Inputs of [ChartOHLCViewUI]: the bar whose open, high, low and close are shown, and the symbol
 * whose price format they are shown in.
 */
class ChartOHLCViewModel {
    val symbol: BehaviorSubject<RxOptional<Symbol>> = optionalSubject()
    val chartOHLC: BehaviorSubject<RxOptional<ChartComponent>> = optionalSubject()
}
