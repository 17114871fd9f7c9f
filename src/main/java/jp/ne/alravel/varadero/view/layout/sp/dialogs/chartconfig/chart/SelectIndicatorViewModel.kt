/*
 * Holds the indicator picker's selection state. load seeds the selected index and result id
 * subjects, stores the disabled types, and picks the main or sub indicator list. selectedIndicator
 * pairs the result id with the type at the selected index.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.extensions.selectableMainIndicators
import jp.ne.alravel.varadero.extensions.selectableSubIndicators
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.someValue

@RxMarker
class SelectIndicatorViewModel {

    val selectedIndex = intSubject()
    @RxField
    private val resultId = intSubject()

    var indicatorTypes: Array<IndicatorType> = arrayOf()
        private set

    var disabledList: List<IndicatorType> = emptyList()
        private set

    /**
     * getOrNull yields null for an index outside the list; for example, index 5 with three types
     * gives (resultId, null).
     */
    val selectedIndicator get() = resultId.someValue to indicatorTypes.getOrNull(selectedIndex.someValue)

    fun load(selectedIndex: Int,disableList: List<IndicatorType>,  resultId: Int, isMain: Boolean) {
        this.selectedIndex.onNext(selectedIndex)
        this.resultId.onNext(resultId)
        this.disabledList = disableList
        // The list is replaced on each load, so indices from an earlier load may point at
        // different types.
        indicatorTypes = if (isMain) IndicatorType.selectableMainIndicators() else IndicatorType.selectableSubIndicators()
    }
}
