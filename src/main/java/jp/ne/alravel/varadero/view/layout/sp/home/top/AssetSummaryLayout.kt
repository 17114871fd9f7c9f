/*
 * Fills the parent with three asset rows made by fragment.layoutAssetInfoRow: stock evaluation,
 * margin profit and loss, and total cash amount. A loading view follows them. The tap action for
 * each row opens a route or navigates from the fragment. The margin row sits inside its own
 * YogaLayout wrapper, so its visibility can follow the margin-account stream without touching the
 * other rows. The order of the addView calls sets the order on screen. All subscriptions go into
 * fragment.viewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.isMarginAccountOpened
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI

class AssetSummaryLayout(
    private val fragment: HomeTopFragment
) : (ViewGroup) -> Unit {

    override fun invoke(parent: ViewGroup) {
        // This changes the style of the parent that is passed in, not the style of a new
        // container.
        parent.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_background
        }

        // 株式評価残高
        fragment.layoutAssetInfoRow(
            parent,
            R.string.home_top_label_stock_evaluation,
            fragment.vm.stockEvaluation()
        ) {
            fragment.router?.openRoute("main/home/stock_balance", true)
        }

        // 信用建玉の評価損益
        val marginLayout = YogaLayout(ViewBuilder.getContext(parent))
        marginLayout.getYogaNode().flattenAllowed = true

        marginLayout.mergeStyle(null)

        fragment.layoutAssetInfoRow(
            marginLayout,
            R.string.home_top_label_margin_pl,
            fragment.vm.marginPl()
        ) {
            fragment.router?.openRoute("main/home/margin_balance", true)
        }

        // Only the wrapper's visibility follows isMarginAccountOpened, so the stock and cash rows
        // stay shown whatever the account type.
        fragment.loginSessionHolder.account.isMarginAccountOpened.subscribe(
            marginLayout.yogaVisibility()
        ).addTo(fragment.viewDisposables)
        // The wrapper is added after the stock row and before the cash row, which puts the margin
        // row between them.
        ViewBuilder.addView(parent, marginLayout)

        fragment.layoutAssetInfoRow(
            parent,
            R.string.home_top_label_total_cash_amount,
            fragment.vm.totalCashAmount()
        ) {
            // Unlike the other two rows, this row uses navigate with the fragment instead of
            // openRoute.
            fragment.router?.navigate(fragment, "nav/inquiry_margin")
        }

        // ローディング
        val loadingView = LoadingView(ViewBuilder.getContext(parent), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true

        loadingView.mergeStyle(null)

        // The loading view shows and hides with the "common" loading stream, and it is added last,
        // below the three rows.
        fragment.loadingObservable("common").bindTo(
            loadingView.loadingVisible
        ).addTo(fragment.viewDisposables)
        ViewBuilder.addView(parent, loadingView)
    }
}
