package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.analytics

import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailPageViewModel

import org.kodein.di.Kodein

/**
 * Adds only an init block; the Kodein container goes straight to the base class.
 */
class StockDetailAnalyticsPageViewModel(override val kodein: Kodein) : StockDetailPageViewModel(kodein) {
  init {
    // The screen id is looked up but not stored.
    val screenId = ScreenId.S130
  }
}
