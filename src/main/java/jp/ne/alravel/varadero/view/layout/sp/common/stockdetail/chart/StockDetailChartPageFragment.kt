/*
 * Shows a stock detail chart page that embeds one of three chart host fragments in a single flex
 * container and swaps them as the view model's chartHost subject changes. layoutContent registers
 * each host under its ChartHostType name. When a host is created, its loading stream and the view
 * model's stock subjects are wired into a fresh disposable that replaces the previous host's. The
 * page's loading indicator merges the base page's loading with the active host's.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison.ComparisonChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple.QuadrupleChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single.SingleChartHostFragment
import org.kodein.di.newInstance
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexGrowDefault
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder

class StockDetailChartPageFragment : AbstractStockDetailPageFragment<StockDetailChartPageViewModel>(), EmbedFragmentHost {
    override val titleResId: Int = R.string.tracking_title_stock_detail_chart

    /**
     * Fed by whichever chart host is currently wired, so loadingVisible can reflect that host's
     * loading.
     */
    private val loadingSubject = booleanSubject()
    private val chartHostDisposable = SerialDisposable()

    override fun ViewManager.layoutContent() {
        val context = ViewBuilder.getContext(this)
        val layout = YogaLayout(context)
        layout.getYogaNode().flattenAllowed = true

        layout.mergeStyle(null)
        layout.setFlexGrowDefault()

        // This id is both the container all three hosts are registered into and the key of the
        // selector below.
        layout.id = this@StockDetailChartPageFragment.getLgViewId("stockDetailChartContentView")

        // The initializer gets the created fragment, and the safe cast skips all wiring if it is
        // not the expected host type.
        register(layout.id, SingleChartHostFragment::class.java, ChartHostType.SINGLE.name) {
            val fragment = it as? SingleChartHostFragment
            if (fragment != null) {
                // The host's subscriptions go into a fresh disposable held by chartHostDisposable, a
                // SerialDisposable that holds one at a time. They are also added to
                // destroyViewDisposables, so they end with the view too.
                val disposable = setNewDisposable(chartHostDisposable)
                fragment.isLoading.subscribe { loadingSubject.onNext(it) }.addTo(disposable)
                fragment.bindStockObservables(viewModel.stockSubject, viewModel.stockPriceSubject).addTo(disposable)
                disposable.addTo(destroyViewDisposables)
            }
        }
        // Same wiring as the single host, but through bindStockStreams with both stock and price
        // subjects.
        register(layout.id, QuadrupleChartHostFragment::class.java, ChartHostType.QUADRUPLE.name) {
            val fragment = it as? QuadrupleChartHostFragment
            if (fragment != null) {
                val disposable = setNewDisposable(chartHostDisposable)
                fragment.isLoading.subscribe { loadingSubject.onNext(it) }.addTo(disposable)
                fragment.bindStockStreams(viewModel.stockSubject, viewModel.stockPriceSubject).addTo(disposable)
                disposable.addTo(destroyViewDisposables)
            }
        }
        // The comparison host is bound to the stock subject only, with no price subject.
        register(layout.id, ComparisonChartHostFragment::class.java, ChartHostType.COMPARISON.name) {
            val fragment = it as? ComparisonChartHostFragment
            if (fragment != null) {
                val disposable = setNewDisposable(chartHostDisposable)
                fragment.isLoading.subscribe { loadingSubject.onNext(it) }.addTo(disposable)
                fragment.bindStockSubject(viewModel.stockSubject).addTo(disposable)
                disposable.addTo(destroyViewDisposables)
            }
        }

        // Seeds the selection with the type chartHost holds now, e.g. SINGLE by default or the
        // type restored in onCreate.
        embedFragmentMixin.selectors[layout.id] = viewModel.chartHost.someValue().name
        // distinctUntilChanged plus skip(1) drops the value already used as the selector, so only
        // a later, different type calls replace. For example, SINGLE followed by QUADRUPLE
        // replaces once, while SINGLE followed by SINGLE does nothing.
        viewModel.chartHost
            .distinctUntilChanged()
            .skip(1)
            .subscribe { selectFragment(layout.id, it.name) }
            .addTo(destroyViewDisposables)

        ViewBuilder.addView(this, layout)
    }

    // 状態管理用のViewModel。ローカルに作成する。
    override val viewModel by newInstance { StockDetailChartPageViewModel(kodein) }

    // Fragmentの埋め込み処理を提供するミクスイン。
    override lateinit var embedFragmentMixin: EmbedFragmentMixin

    private fun setNewDisposable(serial: SerialDisposable) = serial.setNewDisposable()

    private fun selectFragment(id: Int, tag: String) = replace(id, tag)

    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    /**
     * The emission drives the fragment swap observed in layoutContent, and once restoreChartType
     * has subscribed it is also stored in ApplicationProperty.
     */
    fun selectChartHost(chartHost: ChartHostType) {
        viewModel.chartHost.onNext(chartHost)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each call adds another write-back subscription in the view model, so this runs once per
        // fragment creation.
        viewModel.restoreChartType()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = super.onCreateView(inflater, container, savedInstanceState)

    override val isLoginRequired: Boolean
        get() = false

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // embedFragmentMixin is lateinit, so reading its selectors in layoutContent throws unless
        // it has been assigned first.
        useEmbedFragmentMixin()
    }

    override val loadingVisible: Observable<Boolean>
        get() = Observables.combineLatest(super.loadingVisible, loadingSubject) { t1, t2 -> t1 || t2 }

    /**
     * Every login-state emission is turned into true, matching isLoginRequired being false.
     */
    override val loginState: Observable<Boolean>
            get() = super.loginState.map { true }
}
