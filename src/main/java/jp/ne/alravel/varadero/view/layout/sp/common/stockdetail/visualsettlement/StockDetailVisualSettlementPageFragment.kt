/*
 * A stock-detail page that shows the external visual settlement content for the selected stock. It
 * supplies its own view model, subject key, page URL and tracking title to the shared
 * StockDetailMinkabuPageFragment base. The URL depends on both the selected stock and the login
 * state.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.visualsettlement

import simplex.laguna.core.rx.optionalValue
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.utils.ExternalUrlBuilder
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailMinkabuPageFragment
import org.kodein.di.newInstance
import simplex.laguna.core.rx.someValue

class StockDetailVisualSettlementPageFragment :
        StockDetailMinkabuPageFragment<StockDetailVisualSettlementPageViewModel>(), LoginSessionAware {
    companion object {
        private const val LOADING_CONTENT_TAG = "StockDetailVisualSettlementPageFragment:LoadingContent"
    }

    override val viewModel: StockDetailVisualSettlementPageViewModel by newInstance {
        StockDetailVisualSettlementPageViewModel(kodein)
    }

    /**
     * The loading-content tag constant also serves as this page's subject key.
     */
    override val subjectKey: String = LOADING_CONTENT_TAG

    /**
     * The URL is rebuilt on every read, so it follows the current selection and login state. With
     * no stock selected, the code passed to the builder is null.
     */
    override val pageUrl: String?
        get() = ExternalUrlBuilder.buildUrl(
                ExternalUrl.SETTLEMENT_VISUAL,
                pageViewModel.selectedStockSubject.optionalValue?.code?.toString(),
                loginSessionHolder.isLoggedIn,
                context)

    override val titleResId: Int = R.string.tracking_title_stock_detail_visual_settlement
}
