/*
 * Extends the shared stock-detail page view model and adds only a private screen identifier for
 * this page.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.visualsettlement

import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailPageViewModel
import org.kodein.di.Kodein

class StockDetailVisualSettlementPageViewModel(override val kodein: Kodein) :
        StockDetailPageViewModel(kodein) {
    private val screenId = ScreenId.S129
}
