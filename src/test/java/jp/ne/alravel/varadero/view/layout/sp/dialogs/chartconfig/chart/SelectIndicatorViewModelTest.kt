package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import jp.ne.alravel.varadero.enums.IndicatorType
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The indicator picker lists the main or the sub indicators, and its result pairs the row id it
 * was opened for with the chosen indicator (none for an index outside the list).
 */
class SelectIndicatorViewModelTest {

    @Test
    fun mainPickerReturnsTheChosenMainIndicatorForItsRow() {
        val vm = SelectIndicatorViewModel()
        vm.load(0, listOf(IndicatorType.BOLLINGER), 7, true)
        assertEquals(7 to IndicatorType.MA, vm.selectedIndicator)
        vm.selectedIndex.onNext(3)
        assertEquals(7 to IndicatorType.BOLLINGER, vm.selectedIndicator)
        assertEquals(listOf(IndicatorType.BOLLINGER), vm.disabledList)
    }

    @Test
    fun subPickerListsSubIndicatorsAndAnIndexOutsideGivesNone() {
        val vm = SelectIndicatorViewModel()
        vm.load(1, emptyList(), 2, false)
        assertEquals(2 to IndicatorType.MACD, vm.selectedIndicator)
        vm.selectedIndex.onNext(vm.indicatorTypes.size)
        assertEquals(2 to null, vm.selectedIndicator)
    }
}
