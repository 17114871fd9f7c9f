package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import org.kodein.di.c

internal object ChartEntryViewModelFactory: Function1<c, ChartEntryViewModel> {
    /**
     * Each call builds a new ChartEntryViewModel from the receiver's kodein.
     */
    override fun invoke(receiver: c): ChartEntryViewModel {
        return ChartEntryViewModel(receiver.kodein)
    }
}
