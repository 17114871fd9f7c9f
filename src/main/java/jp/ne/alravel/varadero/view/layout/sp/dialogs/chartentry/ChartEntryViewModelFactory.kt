/*
 * Builds a ChartEntryViewModel for Kodein injection by passing the receiving DKodein's kodein
 * container into its constructor.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import org.kodein.di.DKodein

internal object ChartEntryViewModelFactory: Function1<DKodein, ChartEntryViewModel> {
    override fun invoke(receiver: DKodein): ChartEntryViewModel {
        return ChartEntryViewModel(receiver.kodein)
    }
}
