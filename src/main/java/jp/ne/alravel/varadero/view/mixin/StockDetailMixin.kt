/*
 * Opens the stock detail screen for a stock code and exchange code that an intent scheme left in
 * ApplicationProperty. On resume, it discards those codes if a ModalContainerFragment is on top.
 * Otherwise, when this fragment is the last fragment of its own manager, it calls openStockDetail.
 * That method consumes the codes and skips delisting stocks. It then navigates right away, or
 * after the view's next layout change through StockDetailNavigator, which disposes its own
 * subscription.
 */
package jp.ne.alravel.varadero.view.mixin

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent
import com.jakewharton.rxbinding2.view.layoutChangeEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.ui.common.ModalContainerFragment
import simplex.laguna.ui.mixin.BaseFragmentMixin
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.getRouter

class StockDetailMixin(fragment: Fragment, private val fragmentManager: FragmentManager?) : BaseFragmentMixin(fragment) {

    /**
     * When true, onResume does nothing and the stored codes stay in place.
     */
    var skipNavigation: Boolean = false

    fun openStockDetail(fragment: Fragment) {
        val router = fragment.getRouter()
        router ?: return

        val stockCode = ApplicationProperty.intentSchemeStockCode
                ?: return
        val exchCode = ApplicationProperty.intentSchemeExchangeCode
                ?: return
        // Empty codes return here with both properties still set, unlike the consume below.
        if (stockCode == "" || exchCode == "") {
            return
        }
        // Cleared before resolving so the same codes never navigate twice, even when the stock
        // turns out to be delisting.
        ApplicationProperty.intentSchemeStockCode = null
        ApplicationProperty.intentSchemeExchangeCode = null
        val stock = Stock.resolve(stockCode, exchCode)
        if (stock.isDelisting) {
            return
        }

        // Navigate once the view has been laid out, then stop listening
        val disposables = CompositeDisposable()
        val view = fragment.view
        // A view already laid out with no layout pending gets no further pass, so navigate now
        if (view != null && ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            StockDetailNavigator(router, fragment, stock, disposables).accept(null)
            return
        }
        // When the view is null, nothing is subscribed and the already cleared codes lead to no
        // navigation.
        view?.layoutChangeEvents()
                ?.subscribe(StockDetailNavigator(router, fragment, stock, disposables))
                ?.addTo(disposables)
    }

    class StockDetailNavigator(private val router: Router, private val fragment: Fragment, private val stock: Stock, private val disposables: CompositeDisposable) : Consumer<ViewLayoutChangeEvent> {

        override fun accept(t: ViewLayoutChangeEvent?) {
            router.navigate(fragment, "nav/stock_detail", mapOf("stock" to stock))
            // Disposing after the first event means navigation happens once. The immediate path
            // passes null and disposes a composite that holds nothing.
            disposables.dispose()
        }
    }

    override fun onResume() {
        super.onResume()

        if (skipNavigation) {
            return
        }

        // Uses the manager passed in, which may differ from this fragment's own manager that is
        // checked below.
        val activeFragment = fragmentManager?.fragments?.lastOrNull()
        if (activeFragment is ModalContainerFragment) {
            ApplicationProperty.intentSchemeStockCode = null
            ApplicationProperty.intentSchemeExchangeCode = null
            return
        }

        // Only navigate when this fragment is the topmost fragment of its manager
        val selfFrag = fragmentRef.get() ?: return
        val pagerFrag = selfFrag.fragmentManager?.fragments?.lastOrNull()

        // A null last fragment does not block navigation. Only a different topmost fragment does.
        if (pagerFrag != null && pagerFrag != selfFrag) {
            return
        }

        openStockDetail(selfFrag)
    }
}
