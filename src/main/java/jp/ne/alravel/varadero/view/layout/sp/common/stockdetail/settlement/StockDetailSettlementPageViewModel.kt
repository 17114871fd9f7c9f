/*
 * Settlement page view model that adds only a private S128 screen ID to StockDetailPageViewModel.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.settlement

import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailPageViewModel

import org.kodein.di.Kodein

class StockDetailSettlementPageViewModel(override val kodein: Kodein) :
    StockDetailPageViewModel(kodein) {
    private val screenId = ScreenId.S128
}
