/*
 * Carries the chart state for one favorite-stock list cell on top of the price streams inherited
 * from StockListCellModel. Two BehaviorSubjects hold the latest chart data and its loading state,
 * so a cell that binds late still gets the current values at once. The state methods each push a
 * single value: setRequesting, then updateChartData or setError, and resetChartData to go back to
 * BEFORE_REQUEST. The list diffs these models by the symbol's primary key and compares their
 * content by symbol identity and the delayed flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.symbolprice.StockListCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.onNextOptional

class FavoriteStockCellModel(
        private val favoriteSymbol: FavoriteSymbol,
        stock: Stock,
        delayed: Boolean,
) : StockListCellModel(stock, delayed), CellItem {
    val chartDataSubject = optionalSubject<ChartData>()
    /**
     * Starts at BEFORE_REQUEST, so a subscriber gets a state even before any request has been
     * made.
     */
    private val loadingStateSubject = BehaviorSubject.createDefault(BoardChartDataLoadingState.BEFORE_REQUEST)
    /**
     * Read once at construction, so the diff identity stays fixed for the life of this model.
     */
    private val primaryKey = favoriteSymbol.primaryKey

    /**
     * Identity for list diffing: a rebuilt model for the same favorite symbol is matched as the
     * same row, and isEqualsToObject then decides whether its content changed.
     */
    override val diffIdentifier: Any get() {
        return primaryKey
    }

    val chartDataSubjectProperty: BehaviorSubject<RxOptional<ChartData>> get() = chartDataSubject

    // The streams under the names the chart cell reads.
    val chartData: BehaviorSubject<RxOptional<ChartData>> get() = chartDataSubject
    val loadingState: Observable<BoardChartDataLoadingState> get() = loadingStateSubject
    val stockPrice get() = stockPriceObservable

    override fun isEqualsToObject(other: Any): Boolean {
        val otherModel = other as? FavoriteStockCellModel ?: return false
        // Uses reference identity on favoriteSymbol, so a new FavoriteSymbol instance with equal
        // data still counts as changed. Chart data and loading state are not compared.
        return favoriteSymbol === otherModel.favoriteSymbol && isDelayed == otherModel.isDelayed
    }

    fun getLoadingStateObservable(): Observable<BoardChartDataLoadingState> {
        return loadingStateSubject
    }

    fun getFavoriteSymbol(): FavoriteSymbol {
        return favoriteSymbol
    }

    /**
     * With reset false, the last chart stays in the subject while the state returns to
     * BEFORE_REQUEST. With true, an empty optional is also emitted, which clears the chart.
     */
    fun resetChartData(reset: Boolean) {
        loadingStateSubject.onNext(BoardChartDataLoadingState.BEFORE_REQUEST)
        if (reset) {
            chartDataSubject.onNextOptional(null)
        }
    }

    fun updateChartData(chartData: ChartData) {
        val loadingState = when {
            // Null or zero-length bars give EMPTY, and anything else gives FULFILLED. The state is
            // emitted before the data.
            chartData.bars.isNullOrEmpty() -> BoardChartDataLoadingState.EMPTY
            else -> BoardChartDataLoadingState.FULFILLED
        }
        loadingStateSubject.onNext(loadingState)
        chartDataSubject.onNextOptional(chartData)
    }

    /**
     * Leaves chartDataSubject untouched, so any earlier chart data is still held alongside the
     * ERROR state.
     */
    fun setError() {
        loadingStateSubject.onNext(BoardChartDataLoadingState.ERROR)
    }

    fun setRequesting() {
        loadingStateSubject.onNext(BoardChartDataLoadingState.REQUESTING)
    }
}
