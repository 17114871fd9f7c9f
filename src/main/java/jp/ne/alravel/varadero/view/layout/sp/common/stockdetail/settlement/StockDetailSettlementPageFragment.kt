/*
 * Shows the settlement information page for the selected stock inside the stock detail pager. It
 * gives the base fragment a tracking title, a login flag and a page URL. The URL is rebuilt on
 * each read from the stock currently selected in the view model and the present login state. The
 * view model is built through Kodein with newInstance.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.settlement

import simplex.laguna.core.rx.optionalValue
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.utils.ExternalUrlBuilder
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailMinkabuPageFragment

import org.kodein.di.newInstance

import simplex.laguna.core.rx.evaluateValue

class StockDetailSettlementPageFragment : StockDetailMinkabuPageFragment<StockDetailSettlementPageViewModel>(),
        LoginSessionAware {

    override val viewModel by newInstance { StockDetailSettlementPageViewModel(kodein) }

    private var loadingEnabled = false

    override val pageViewModel get(): StockDetailSettlementPageViewModel = viewModel

    override val titleResId: Int
        get() = R.string.tracking_title_stock_detail_settlement

    /**
     * With no selected stock the safe calls give a null code string, and it is passed to the URL
     * builder as is.
     */
    override val pageUrl: String?
        get() = ExternalUrlBuilder.buildUrl(
                ExternalUrl.SETTLEMENT_INFORMATION,
                pageViewModel.selectedStockSubject.optionalValue?.code?.toString(),
                loginSessionHolder.isLoggedIn,
                context
        )

    override val isLoginRequired get() = loadingEnabled

    override val subjectKey = loadingTag

    companion object {
        /**
         * The key is built from constant parts, so it is the same for every instance and is handed
         * out as subjectKey.
         */
        private const val loadingTag = "StockDetailSettlementPageFragment" + ":" + "LoadingContent"
    }
}
