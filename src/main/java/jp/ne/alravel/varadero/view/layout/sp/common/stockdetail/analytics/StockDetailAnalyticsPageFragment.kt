/*
 * Configures a stock-detail page that shows an external stock analysis page for the selected
 * stock. Kodein creates its view model, which is also exposed as pageViewModel, and pageUrl is
 * rebuilt from the selected stock code and login state on each read.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.analytics

import simplex.laguna.core.rx.optionalValue
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.utils.ExternalUrlBuilder
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailMinkabuPageFragment

import org.kodein.di.newInstance

import simplex.laguna.core.rx.someValue

class StockDetailAnalyticsPageFragment : StockDetailMinkabuPageFragment<StockDetailAnalyticsPageViewModel>(), LoginSessionAware {

  override val viewModel by newInstance {
    StockDetailAnalyticsPageViewModel(this.kodein)
  }

  private val loadingContentTag = "StockDetailAnalyticsPageFragment:LoadingContent"

  /**
   * The loading-content tag string doubles as the subject key.
   */
  override val subjectKey: String = loadingContentTag

  override val pageViewModel: StockDetailAnalyticsPageViewModel
    get() {
      return viewModel
    }

  override val titleResId: Int = R.string.tracking_title_stock_detail_analytics

  override val pageUrl: String?
    get() = ExternalUrlBuilder.buildUrl(ExternalUrl.STOCK_ANALYSIS, pageViewModel.selectedStockSubject.optionalValue?.code?.toString(), loginSessionHolder.isLoggedIn, context)

  /**
   * Logged-out users can open this page too; login state only feeds the URL.
   */
  override val isLoginRequired: Boolean = false
}
