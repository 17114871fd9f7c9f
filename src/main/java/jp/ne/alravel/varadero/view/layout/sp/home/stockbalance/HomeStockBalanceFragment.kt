/*
 * Shows the stock balance list as an embedded child fragment and sends a selected row into the
 * stock sell order flow. onLoadState installs the embed, screen-tracking and order-interception
 * mixins. createView builds the container and registers the list fragment, capturing the instance
 * and its selection callback. attachToolbar ties the login icon to login state, and onResume
 * pushes page state then refreshes the list, so the initializer must have run first.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.stockbalance

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.extensions.bindResetEmbedFragmentLayout
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yoga
import simplex.laguna.ui.extensions.getLgViewId
import jp.ne.alravel.varadero.view.inquiry.stockbalance.setOnStockSelected

class HomeStockBalanceFragment : BaseFragment(),
    ToolbarHost,
    EmbedFragmentHost,
    OrderInterceptionHolder {
    override lateinit var embedFragmentMixin: EmbedFragmentMixin

    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Assigned only in the embed initializer in createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stockBalanceFragment: StockBalanceListFragment

    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Holds one disposable at a time; attachToolbar puts a fresh toolbar subscription group into
     * it on each call.
     */
    private val serialDisposable = SerialDisposable()

    /**
     * Delegates to the shared default so the mixin can place the child fragment into a view of
     * this fragment.
     */
    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useEmbedFragmentMixin()
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_stock_balance_mypage))
        // Binds order interception to this fragment's rx lifecycle and bound id, which the sell
        // flow in createView relies on.
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val disposables = serialDisposable.setNewDisposable()
        // The inverted loginState decides which login icon the toolbar shows.
        customizeToolbarLoginIcon(toolbar, this, loginSessionHolder.loginState.not()).addTo(disposables)
        // Disposing with the view stops the toolbar subscription when the view is destroyed, not
        // only on the next attach.
        disposables.addTo(destroyViewDisposables)
    }

    override fun createView(ui: UiHost<Fragment>): View {
        val rule: StyleRule = ViewStyle.fragmentContainer
        val context: Context = ViewBuilder.getContext(ui)
        val group: ViewGroup = FitSizeLayout(context)
        group.yoga.flattenAllowed = true
        group.mergeStyle(rule)
        // A stable id derived from a name lets the registered child be found in the container
        // again after the view is rebuilt.
        group.id = getLgViewId("homeStockBalanceList")
        embedFragmentMixin.register(group.id, StockBalanceListFragment::class.java) {
            // The initializer receives a plain Fragment, so it is narrowed before the
            // list-specific callback is attached.
            if (it is StockBalanceListFragment) {
                stockBalanceFragment = it
                // A selected balance row starts the order flow
                stockBalanceFragment.setOnStockSelected { stock ->
                    stock?.let {
                        // A null selection is ignored, so only a real stock starts a sell order.
                        orderInterceptionMixin.startStockSell(stock)
                    }
                }
            }
        }
        group.bindResetEmbedFragmentLayout(destroyViewDisposables)
        ViewBuilder.addView(ui, group)
        return group
    }

    override fun onResume() {
        super.onResume()
        // Page state is applied before refresh so the reload uses the current state.
        stockBalanceFragment.applyPageState(pageState)
        stockBalanceFragment.refresh()
    }
}
