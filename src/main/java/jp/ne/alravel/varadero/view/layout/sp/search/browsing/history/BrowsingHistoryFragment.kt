/*
 * Builds a screen that lists browsed stocks under a thin top border and keeps their prices polled
 * while it is shown. The view model supplies the list, its empty state, the stock set to poll and
 * a polling view model. The fragment registers it in onCreate and sets up tracking and mixins in
 * onLoadState. Each onResume loads the history, subscribes polling, reloads on login changes and
 * routes cell taps and shortcut events, adding every subscription to pauseDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.browsing.history

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.components.bindShortcutEvents
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.util.getDimenPx
import simplex.laguna.ui.util.toPixels
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView

internal class BrowsingHistoryFragment : BaseFragment(),
  OrderInterceptionHolder,
  ResultHandler {

  override lateinit var orderInterceptionMixin: OrderInterceptionMixin

  override lateinit var pollingSubscriberMixin: PollingErrorMixin

  val loginSessionHolder: LoginSessionHolder by instance()

  /**
   * A fresh view model per fragment, built from this fragment's kodein; it must be registered in
   * onCreate before the state callbacks use it.
   */
  val vm: BrowsingHistoryViewModel by newInstance {
    BrowsingHistoryViewModel(kodein)
  }

  override fun createView(ui: UiHost<Fragment>): View {
    val VN = ViewStyle.fragmentContainer
    val layout = FitSizeLayout(ViewBuilder.getContext(ui))
    getYogaNode(layout).flattenAllowed = true
    layout.mergeStyle(VN)
    // Top padding equals the thin border width, so the rows start below the top border instead of
    // under it.
    layout.mergeStyleWith { themeContext ->
      paddingTop = getDimenPx(layout.context, R.dimen.lg_border_width_thin)
      val borderBuilder = BorderStyle.builder(themeContext)
      borderBuilder.thinWidth()
      borderBuilder.topEdge()
      borderBuilder.useLightColor()
      border = borderBuilder.build()
    }
    addHistoryList(layout)
    ViewBuilder.addView(ui, layout)
    return layout
  }

  private fun addHistoryList(manager: ViewManager) {
    val list = vm.stockList
    // 88dp per row, converted to pixels because the adapter takes a pixel height.
    val rowHeight = dpToPx(requireActivity(), 88f)
    val listView = BindingRecyclerView<BrowsingHistoryCellModel>(ViewBuilder.getContext(manager))
    getYogaNode(listView).flattenAllowed = true
    listView.mergeStyle(null)
    listView.adapter = BindingListAdapter(
      list,
      listView.context,
      BrowsingHistoryListCell::class.java,
      rowHeight,
      12,
      12
    )
    // A zero height with flexGrow makes the list fill the space left in the container rather than
    // sizing to its rows.
    getYogaNode(listView).setHeight(0f)
    listView.id = getLgViewId("listView")
    listView.addDivider(
      getDimenPx(listView.context, R.dimen.lg_border_width_thin),
      getColorFromTheme(listView.context, R.attr.lg_color_border),
      toPixels(listView.context, VNViewStyle.getMargin())
    )
    listView.flexGrow()
    listView.bindLifecycle(this)
    // The message is shown when vm.emptyState reports an empty history.
    listView.bindingListAdapter.setEmptyMessage(listView.context.getString(R.string.M0012))
    listView.bindingListAdapter.bindEmptyState(vm.emptyState)
    ViewBuilder.addView(manager, listView)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration has to happen here so the view model is known before onLoadState and onResume.
    registerRxStateViewModel(vm)
  }

  override fun onLoadState(state: Bundle?) {
    super.onLoadState(state)
    useTrackScreenView(kodein, getString(R.string.tracking_title_search_browsing_history))
    useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    usePollingSubscriberMixin()
  }

  override fun onResume() {
    super.onResume()
    // False leaves skipWait as it is, so polling waits as usual.
    loadAndStartPollingPrice(false)
    // Only real changes after the first one reload: for A, A, B, distinctUntilChanged gives A, B
    // and skip(1) leaves B.
    loginSessionHolder.loginState.distinctUntilChanged().skip(1)
      .subscribe {
        withLoading(showLoading = false) {
          // The history is reloaded before the subscriber is restarted, and the block waits until
          // that start completes.
          vm.loadHistory()
          vm.pollingVm.startSubscriberDeferred().await()
        }
      }
      .addTo(pauseDisposables)

    // Cell events whose target is not a BrowsingHistoryCellModel are dropped; a tap opens the
    // stock detail screen for that row's stock.
    vm.stockList.cellEvents
      .asRxOptional { it.target as? BrowsingHistoryCellModel }
      .unwrap()
      .subscribe { model ->
        getRouter()?.navigate(
          this@BrowsingHistoryFragment,
          "nav/stock_detail",
          mapOf(
            "stock" to model.stock
          )
        )
      }
      .addTo(pauseDisposables)

    // Shortcut events from the same list are bound to the same disposables, so they are rebuilt on
    // each resume.
    bindShortcutEvents(vm.stockList, this, pauseDisposables)

    bindToPollingError(vm.pollingVm).addTo(pauseDisposables)
  }

  /**
   * Reloads the history, then subscribes polling for vm.stocks; a true argument sets skipWait
   * before waitForSubscribe is called.
   */
  private fun loadAndStartPollingPrice(immediately: Boolean) {
    vm.loadHistory()
    // The result of waitForSubscribe tells whether a subscriber is already registered; the negated
    // value goes to pollingSubscribe, and only the first element of its result is kept in
    // pauseDisposables.
    withLoading(key = "waitPolling") {
      vm.pollingVm.also {
        if (immediately) {
          it.skipWait = true
        }
      }.waitForSubscribe().let { alreadyRegistered ->
        vm.pollingVm.pollingSubscribe(vm.stocks, !alreadyRegistered).first.addTo(pauseDisposables)
      }
    }
  }
}
