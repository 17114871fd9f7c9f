/*
 * Builds a ChartSettingsViewModel from a DKodein by passing it the wrapped kodein instance.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import org.kodein.di.DKodein

private object ChartSettingsViewModelFactory : (DKodein) -> ChartSettingsViewModel {
    override fun invoke(dkodein: DKodein): ChartSettingsViewModel = ChartSettingsViewModel(dkodein.kodein)
}
