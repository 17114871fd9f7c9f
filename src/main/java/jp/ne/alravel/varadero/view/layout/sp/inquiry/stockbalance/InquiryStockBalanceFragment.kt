/*
 * Shows the stock-balance list as a modal by embedding a StockBalanceListFragment in its own
 * layout and wiring that child to this screen. The optional "stock" entry of this fragment's
 * "lgRouterParam" argument map does two jobs: it selects the toolbar title, and it is forwarded to
 * the child together with an isModal flag. A stock picked in the child starts a sell order through
 * the order-interception mixin. A validation confirmation closes the modal. onLoadState sets up
 * the mixins, and the embed callback sets stockBalanceFragment, which onResume then needs; these
 * lateinit fields must be assigned before they are read, or Kotlin throws.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.stockbalance

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.extensions.bindResetEmbedFragmentLayout
import jp.ne.alravel.varadero.extensions.resetEmbedFragmentLayout
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.toolbar.setNavigationAction
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView

import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import jp.ne.alravel.varadero.view.inquiry.stockbalance.setOnStockSelected

/**
 * 在庫一覧のモーダル画面
 *
 */
class InquiryStockBalanceFragment : BaseModalFragment(), EmbedFragmentHost, ToolbarHost,
    OrderInterceptionHolder {

    /**
     * Only read in the child's stock-selected callback, so it must be assigned before the user can
     * pick a stock.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Read in createView to embed the child, so it must be assigned before the view is built.
     */
    override lateinit var embedFragmentMixin: EmbedFragmentMixin

    /**
     * Set only in the embed callback, and only when the child casts to StockBalanceListFragment.
     * onResume reads it, so that callback must have run first, or the lateinit access throws.
     */
    lateinit var stockBalanceFragment: StockBalanceListFragment

    /**
     * Delegates to the interface's default implementation, passing this fragment as the host.
     */
    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    /**
     * Delegates to the default implementation the same way register does.
     */
    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    /**
     * ツールバーをカスタマイズする
     * @param toolbar [Toolbar] ツールバー
     * @param owner [Fragment] ツールバーを持つフラグメント
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // The navigation button cancels the modal through the same modal-event path the base class
        // handles.
        setNavigationAction(toolbar) {
            postModalEvent(DialogActionType.CANCEL)
        }

        // 銘柄コード絞込みの場合、タイトルを変更する。
        toolbar.title = ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
            ?.get("stock") as? Stock)?.let {
                // The code-specific title applies only when the argument is a Map whose "stock"
                // value is a Stock. A missing argument, a non-map value or a non-Stock entry falls
                // through to the all-stocks title below.
                context?.getString(R.string.title_modal_inquiry_stock_balance_stock_code, it.code)
            } ?: run {
                // If context is null, both branches yield null and the toolbar title is cleared.
                context?.getString(R.string.title_modal_inquiry_stock_balance_all)
            }
    }

    /**
     * 画面の構築
     * @param ui [UiHost] ビューを構築するホスト
     * @return [View] 構築したビュー
     */
    override fun createView(ui: UiHost<Fragment>): View {
        // The container's id comes from getLgViewId, and the embedded child is attached under that
        // same id.
        val rule: StyleRule = ViewStyle.defaultRule
        val context = ViewBuilder.getContext(ui)
        val group: ViewGroup = FitSizeLayout(context)
        group.getYogaNode().flattenAllowed = true
        group.mergeStyle(rule)
        group.id = getLgViewId("inquiryStockBalanceList")
        // The callback receives the created child; anything other than a StockBalanceListFragment
        // returns early, leaving stockBalanceFragment unset.
        embedFragmentMixin.embedFragment(group.id, StockBalanceListFragment::class.java) {
            // 子フラグメントを取得
            stockBalanceFragment = it as? StockBalanceListFragment ?: return@embedFragment

            // Android forbids replacing a fragment's arguments once its state is saved, so a
            // restored child keeps the arguments it already has.
            if (!stockBalanceFragment.isStateSaved) {
                // 絞込み銘柄とモーダル表示であることを子フラグメントに渡す
                stockBalanceFragment.arguments = bundleOf(
                    "lgRouterParam" to mapOf(
                        "stock" to ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                            ?.get("stock") as? Stock),
                        "isModal" to true
                    )
                )
            }

            // 銘柄選択時のイベント
            stockBalanceFragment.setOnStockSelected {
                // A null selection is ignored and no order screen opens.
                it ?: return@setOnStockSelected

                // 選択された項目の detail で注文画面を開く。
                orderInterceptionMixin.startStockSell(it)
            }
            // Confirmation closes the modal with CANCEL, the same action type the navigation
            // button posts.
            stockBalanceFragment.setOnValidationConfirmed {
                // 画面を閉じる。
                closeModal(DialogActionType.CANCEL)
            }
        }

        // Re-layout of the embedded child is tied to the base class's trigger; a configuration
        // change also forces it directly below.
        group.bindResetEmbedFragmentLayout(resetLayoutTrigger())
        ViewBuilder.addView(ui, group)
        return group
    }

    /**
     * 状態の読み込み時の処理
     * @param savedInstanceState [Bundle] 保存された状態
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        // The base class state load runs before any mixin is set up.
        super.onLoadState(savedInstanceState)

        // 内部フラグメント管理 用の Mixin をセットアップする
        useEmbedFragmentMixin()

        // フラグメントに紐づく ID の管理
        useFragmentBoundIdMixin()

        // 注文割り込み用の Mixin をセットアップする
        useOrderInterceptionMixin(orderInterceptionContext(), orderInterceptionHandler())

        // 画面表示のトラッキング
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_stock_balance))
    }

    /**
     * 構成変更時の対応
     * @param newConfig [Configuration] 新しいコンフィグレーション
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // view is null before createView or after the view is destroyed, and then nothing is
        // reset.
        view?.resetEmbedFragmentLayout(true)
    }

    /**
     * 子フラグメントに非表示時の Disposable を渡し、表示処理を行う
     */
    override fun onResume() {
        // The child runs its show handling on every resume, not only the first, and receives this
        // modal's hide disposable, so its work is tied to when this screen hides.
        super.onResume()
        stockBalanceFragment.setCustomOnHideDisposable(onHideDisposable())
        stockBalanceFragment.onShowFragment()
    }
}
