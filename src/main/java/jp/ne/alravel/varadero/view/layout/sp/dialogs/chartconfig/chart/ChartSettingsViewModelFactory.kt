package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import org.kodein.di.c

private object ChartSettingsViewModelFactory : (c) -> ChartSettingsViewModel {
    /**
     * Each call builds a new view model from the receiver's kodein.
     */
    override fun invoke(recv: c): ChartSettingsViewModel = ChartSettingsViewModel(recv.kodein)
}
