/*
 * Holds three market index pickers and keeps them in step with the symbols stored in
 * ApplicationProperty. loadSelections gives every picker the same symbol list, applies the stored
 * choices and copies the resulting selections into the private baseline fields. hasChanges
 * compares the current picker selections with that baseline, and saveSelections writes the current
 * selections back to ApplicationProperty. loadSelections must run first, or hasChanges compares
 * against nulls.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.mypageconfig

import simplex.laguna.ui.views.select.selectedValue
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.rx.RxField

class MarketIndexSettings {

    /**
     * Baseline selections captured at the end of loadSelections; they stay null until it runs.
     */
    private var indexOneValue: Symbol? = null
    private var indexTwoValue: Symbol? = null
    private var indexThreeValue: Symbol? = null

    @RxField
    val indexOneModel = MarketIndexSelectModel()

    @RxField
    val indexTwoModel = MarketIndexSelectModel()

    @RxField
    val indexThreeModel = MarketIndexSelectModel()

    fun hasChanges(): Boolean {
        return indexOneValue != indexOneModel.selectedValue ||
                indexTwoValue != indexTwoModel.selectedValue ||
                indexThreeValue != indexThreeModel.selectedValue
    }

    fun loadSelections() {
        val symbols = FavoriteMarketIndex.allIndices.mapNotNull { it.symbol }
        indexOneModel.updateItems(symbols)
        indexTwoModel.updateItems(symbols)
        indexThreeModel.updateItems(symbols)

        // A null stored symbol leaves that picker's selection as it was rather than clearing it.
        ApplicationProperty.myPageMarketIndexSymbol1?.let { indexOneModel.updateSelected(it) }
        ApplicationProperty.myPageMarketIndexSymbol2?.let { indexTwoModel.updateSelected(it) }
        ApplicationProperty.myPageMarketIndexSymbol3?.let { indexThreeModel.updateSelected(it) }

        // The snapshot is taken after the stored values are applied, so a freshly loaded dialog
        // reports no changes.
        indexOneValue = indexOneModel.selectedValue
        indexTwoValue = indexTwoModel.selectedValue
        indexThreeValue = indexThreeModel.selectedValue
    }

    fun saveSelections() {
        ApplicationProperty.myPageMarketIndexSymbol1 = indexOneModel.selectedValue
        ApplicationProperty.myPageMarketIndexSymbol2 = indexTwoModel.selectedValue
        ApplicationProperty.myPageMarketIndexSymbol3 = indexThreeModel.selectedValue
    }
}
