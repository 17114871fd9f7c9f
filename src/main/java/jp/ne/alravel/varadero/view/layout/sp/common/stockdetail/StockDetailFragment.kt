/*
 * Shows one stock's details as a tabbed pager and keeps that stock's data refreshing by polling
 * while the screen is resumed. onCreate reads the stock from the router arguments into a shared
 * view model, which child tabs reach through getSharedViewModel. onLoadState attaches the API,
 * polling and authentication mixins. Each onResume records the stock in browsing history, starts
 * polling and restarts it whenever the stock changes, and forwards login, loading and
 * polling-error events. All of these subscriptions are added to pauseDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import android.os.Bundle
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.view.mixin.PollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.PollingSubscriberMixinHost
import jp.ne.alravel.varadero.view.mixin.UserAuthenticatableFragment
import jp.ne.alravel.varadero.view.mixin.UserAuthenticatableFragmentMixin
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useUserAuthenticatableFragmentMixin
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.application.mixin.useAPIMixin
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.tablayout.TabPagerFragment2
import jp.ne.alravel.varadero.view.components.startPolling

class StockDetailFragment : TabPagerFragment2(),
    ApiMixinHost,
    StockDetailSharedViewModelProvider,
    KodeinAware,
    PollingSubscriberMixinHost,
    UserAuthenticatableFragment {

    override val kodein: Kodein by closestKodein()

    override lateinit var apiMixin: APIMixin
    override lateinit var pollingSubscriberMixin: PollingSubscriberMixin
    override lateinit var userAuthenticatableFragmentMixin: UserAuthenticatableFragmentMixin

    override var currentStatusKey: String? = null
    override val screenName: String = ""

    val loginSessionHolder: LoginSessionHolder by instance()
    /**
     * Kodein's newInstance delegate builds the view model lazily on first access, passing it this
     * fragment's kodein.
     */
    private val sharedViewModelInstance: StockDetailSharedViewModel by newInstance { StockDetailSharedViewModel(kodein) }

    override fun getSharedViewModel(): StockDetailSharedViewModel = sharedViewModelInstance

    /**
     * Refreshes the board, then runs the subscription under the "waitPolling" loading key for the
     * currently selected stocks. The subscription is tracked under
     * "StockDetailFragment:loadingKey", which onResume mirrors into isLoading.
     */
    private fun startPolling(immediately: Boolean) {
        sharedViewModel.refreshStockBoard()
        withLoading(key = "waitPolling") {
            // Stock changes pass true so the next poll skips its wait; the plain start from
            // onResume passes false.
            if( immediately ) {
                sharedViewModel.pollingVm.skipWait = true
            }
            val pollingVm = sharedViewModel.pollingVm
            val processUnitDeferred = pollingVm.waitForSubscribe()
            withSubscribePolling(
                pollingVm.pollingSubscribe(
                    sharedViewModel.selectedStocks,
                    !processUnitDeferred
                ),
                "StockDetailFragment:loadingKey"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(sharedViewModel)
        // Router parameters arrive as a serializable map. A missing or mistyped entry yields null,
        // which is pushed to the subject as an empty optional.
        val param = arguments?.getSerializable("lgRouterParam") as? Map<*,*>
        val stock = param?.get("stock") as? Stock
        sharedViewModel.stock.onNextOptional(stock)
    }

    // Hook of the base fragment where the mixins are set up
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useAPIMixin()
        usePollingSubscriberMixin()
        useUserAuthenticatableFragmentMixin()
    }

    override fun onResume() {
        super.onResume()

        sharedViewModel.stock.optionalValue()?.let {
            StockBrowsingHistory.addHistory(it.code, it.exchangeCode)
        }

        // Each stock emission restarts polling without waiting.
        sharedViewModel.stock
            .subscribe { startPolling(immediately = true) }
            .addTo(pauseDisposables)

        // After any login, waits for the polling subscriber to start, with no loading indicator
        // shown.
        loginSessionHolder.observeAnyLogin().subscribe {
            withLoading(showLoading = false) {
                sharedViewModel.pollingVm.startSubscriberDeferred().await()
            }
        }.addTo(pauseDisposables)

        loadingObservable("StockDetailFragment:loadingKey")
            .subscribe { sharedViewModel.isLoading.onNext(it) }
            .addTo(pauseDisposables)

        this.startPolling(false)
        // Binds polling errors to this fragment for the length of the resumed period.
        bindToPollingError(sharedViewModel.pollingVm)
            .addTo(pauseDisposables)
    }
}
