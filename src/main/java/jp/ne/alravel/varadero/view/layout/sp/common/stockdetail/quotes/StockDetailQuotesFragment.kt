/*
 * Shows the order board for the current stock in a fragment page. In onCreate it copies the last
 * close and quotes from the shared view model into its own page view model for the fragment's
 * lifetime. When the view is built, a board UI in a flex layout is bound to those subjects and to
 * the shared stock price until the view is destroyed. A one-shot layout listener centres the board
 * after the first layout, and a saved flag stops that from repeating after restore.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.quotes

import android.os.Bundle
import android.view.ViewManager
import android.view.ViewTreeObserver
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.TableLayoutSupport
import jp.ne.alravel.varadero.view.components.board.BoardUI
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import kotlin.jvm.internal.Ref
import org.kodein.di.newInstance
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexGrowDefault
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder

class StockDetailQuotesFragment : AbstractStockDetailPageFragment<StockDetailQuotesPageViewModel>(),
    TableLayoutSupport {

    override val viewModel: StockDetailQuotesPageViewModel by newInstance { StockDetailQuotesPageViewModel(kodein) }

    override val titleResId = R.string.tracking_title_stock_detail_quote
    private val scrollViewId = "board.scrollView"

    private var firstLayout = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true on a fresh start; after recreation the saved flag decides whether
        // centring still has to run.
        firstLayout = savedInstanceState?.getBoolean("isFirstLayout") ?: true

        // Only the last close is taken from the price; when there is no price, null is passed on.
        sharedViewModel.stockPriceSubject
            .subscribe {
                viewModel.priceSubject.onNextOptional(it.value?.lastClose)
            }.addTo(destroyDisposables)

        sharedViewModel.quotesSubject
            .subscribe { viewModel.quotesSubject.onNextOptional(it.value) }
            .addTo(destroyDisposables)
    }

    override fun ViewManager.layoutContent() {
        val layout = YogaLayout(ViewBuilder.getContext(this))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(null)
        layout.setFlexGrowDefault()

        val ui = BoardUI(
            offsetHeight = DimensionUtils.dip(layout.context, 26),
            height = DimensionUtils.dip(layout.context, 26)
        )
        val hostView = UiHostView(ViewBuilder.getContext(layout), ui)
        hostView.getYogaNode().flattenAllowed = true
        hostView.setFlexGrowDefault()

        val scrollView = hostView.ui.scrollView
        scrollView.id = this@StockDetailQuotesFragment.getLgViewId(scrollViewId)

        // These bindings live only as long as the view, unlike the onCreate subscriptions, so they
        // are disposed and made again each time the view is rebuilt.
        viewModel.stockSubject.bindTo(hostView.ui.vm.stockSubject).addTo(destroyViewDisposables)
        sharedViewModel.stockPriceSubject.bindTo(hostView.ui.vm.stockPriceSubject).addTo(destroyViewDisposables)
        viewModel.priceSubject.bindTo(hostView.ui.vm.priceSubject).addTo(destroyViewDisposables)
        viewModel.quotesSubject.bindTo(hostView.ui.vm.quotesSubject).addTo(destroyViewDisposables)

        // Removes itself after the first layout pass and scrolls the board once per fragment state.
        class FirstLayoutListener(
            private val host: UiHostView<BoardUI>,
            private val view: UiHostView<BoardUI>,
            private val ref: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>,
            private val fragment: StockDetailQuotesFragment
        ) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The ref holds this same listener, so removing it first makes the body run for
                // the first global layout only.
                view.viewTreeObserver.removeOnGlobalLayoutListener(ref.element)
                // Skipped when a restored state shows centring already happened.
                if (fragment.firstLayout) {
                    host.ui.scrollToCenter()
                    fragment.firstLayout = false
                }
            }
        }

        // The ref is created before the listener so the listener can hold a reference to itself
        // for removal.
        val listener = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>()
        listener.element = FirstLayoutListener(hostView, hostView, listener, this@StockDetailQuotesFragment)
        hostView.viewTreeObserver.addOnGlobalLayoutListener(listener.element)

        ViewBuilder.addView(layout, hostView)
        ViewBuilder.addView(this, layout)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated fragment does not centre the board a second time.
        outState.putBoolean("isFirstLayout", firstLayout)
    }
}
