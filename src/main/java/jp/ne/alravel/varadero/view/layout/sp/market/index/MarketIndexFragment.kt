/*
 * Shows a market index list screen whose rows come from the view model's list, polls their prices
 * while the screen is resumed, and opens modals for configuration and per-symbol charts. onCreate
 * registers the config modal's result callback and stores its id in configModalId, which the
 * toolbar button reads, so attachToolbar's click handler relies on onCreate having run. Row taps,
 * login changes and polling are subscribed in onResume and added to pauseDisposables. Toolbar
 * subscriptions are added to viewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.index

import simplex.laguna.application.mixin.launchApi
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.components.symbolprice.AnySymbolPriceCellModel
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarNavigationButton
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.registerModalEventCallback
import jp.ne.alravel.varadero.view.mixin.setupPollingSubscriber
import jp.ne.alravel.varadero.view.mixin.setupScreenMixin
import jp.ne.alravel.varadero.view.mixin.subscribePolling
import jp.ne.alravel.varadero.view.mixin.trackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.further
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.scrollDisabledViewPagerWithVariableHeight
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode as node
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import simplex.laguna.ui.style.styles.default
import simplex.laguna.core.rx.not
import simplex.laguna.ui.rx.bindDisposables

class MarketIndexFragment : BaseFragment(), ToolbarHost, ResultHandler {
  val loginSessionHolder: LoginSessionHolder by instance()

  override lateinit var pollingSubscriberMixin: PollingErrorMixin

  val vm: MarketIndexViewModel by newInstance { MarketIndexViewModel(kodein) }

  /**
   * Holds the subscriptions of the latest attachToolbar call; a SerialDisposable disposes its
   * previous content when a new one is set, so reattaching a toolbar does not stack handlers.
   */
  private val disposables = SerialDisposable()

  /**
   * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var configModalId: String

  override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    val toolbarOwnerDisposables = disposables.setNewDisposable()

    // Clicks made while the button is disabled are dropped; otherwise the callback id routes the
    // modal's result back to the handler registered in onCreate.
    customizeToolbarNavigationButton(toolbar, onClick = { isEnabled ->
      if (!isEnabled)
        return@customizeToolbarNavigationButton
      router?.showModal(
        "modal/market_index_config",
        mapOf("modalEventAware:callbackId" to configModalId)
      )
    })

    toolbar.customizeToolbarLoginIcon(this, loginSessionHolder.loginState.not()).addTo(toolbarOwnerDisposables)

    // Chaining the toolbar group into viewDisposables also disposes it when the view's
    // subscriptions are torn down.
    toolbarOwnerDisposables.addTo(viewDisposables)
  }

  override fun createView(ui: UiContext<Fragment>): View {
    val rootStyle = ViewStyle.default()
    val root = FitSizeLayout(ViewBuilder.getContext(ui))
    root.node.flattenAllowed = true
    root.applyStyle(rootStyle)

    val adapter = MarketIndexListAdapter(vm.list, root.context)
    val listView = BindingRecyclerView<AnySymbolPriceCellModel>(ViewBuilder.getContext(root))
    listView.node.flattenAllowed = true
    listView.applyStyle(null)

    listView.setAdapter(adapter)
    listView.node.setHeight(0f)
    listView.mergeStyleWith { backgroundColor = listView.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background) }

    // Ties the list's binding subscriptions to the view's lifetime.
    listView.bindDisposables(viewDisposables)

    listView.addDivider(
      listView.context.dimen(R.dimen.lg_border_width_thin),
      listView.context.getColorFromTheme(R.attr.lg_color_border),
      listView.context.dip(VNViewStyle.defaultInset)
    )

    listView.attachTo(this)

    listView.scrollDisabledViewPagerWithVariableHeight()
    listView.id = further("listView")

    ViewBuilder.addView(root, listView)
    ViewBuilder.addView(ui, root)
    return root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Only a result that is the Boolean true resets the list scroll; false, null or any
    // non-Boolean result is ignored.
    configModalId = registerModalEventCallback("MarketIndexConfig") {
      (it as? Boolean)?.takeIf { isSaved -> isSaved }?.apply {
        vm.list.resetScroll()
      }
    }

    vm.updateSymbols()
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)

    trackScreenView(kodein, getString(R.string.tracking_title_market_index))
    setupPollingSubscriber()
    setupScreenMixin()
  }

  override fun onResume() {
    super.onResume()

    // Tapping a row opens the chart modal for that row's symbol.
    vm.list.modelSelectionEventPublisher<AnySymbolPriceCellModel>()
      .subscribe {
        router?.showModal(
          "modal/market_index_chart",
          mapOf("symbol" to it.symbol))
      }.addTo(pauseDisposables)

    // A login change reloads symbols and asks for an immediate poll instead of waiting for the
    // next polling interval.
    loginSessionHolder.notifyLoginChanged.subscribe { loadAndStartPollingPrice(true) }.addTo(pauseDisposables)

    loadAndStartPollingPrice()

    subscribePolling(vm.pollingVm).addTo(pauseDisposables)
  }

  /**
   * Refreshes the symbol list, then in a launchApi block named "waitPolling" optionally requests
   * an immediate poll, waits for the polling subscription and starts polling with the current
   * symbols. The second argument of startPolling is true only when waitForSubscribe reported no
   * earlier subscription. Example: onResume calls this with immediately = false, so no immediate
   * request is made. A login change passes true, so requestImmediate(true) runs before the wait.
   */
  private fun loadAndStartPollingPrice(immediately: Boolean = false) {
    vm.updateSymbols()
    launchApi(waiterName = "waitPolling") {
      if (immediately) vm.pollingVm.requestImmediate(true)
      val wasSubscribed = vm.pollingVm.waitForSubscribe()
      callApi(vm.pollingVm.startPolling(vm.getSymbols(), !wasSubscribed))
    }
  }
}
