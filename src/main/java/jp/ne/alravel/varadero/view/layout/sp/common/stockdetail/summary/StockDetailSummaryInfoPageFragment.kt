/*
 * Builds the summary page of a stock detail screen: a scrollable column with a tappable grid of
 * price figures, an embedded chart, a shaded spacer band and a news list. Each figure and the
 * chart visibility come from view-model observables, and their subscriptions are added to
 * destroyViewDisposables so they end with the view. onCreate starts view-model updates and pushes
 * each last close price into the chart presenter. onResume restarts both polling subscribers on
 * every login emission and binds polling errors until pause. loadAndStartPolling fetches news,
 * waits for the polling subscriber, then either reloads the chart or starts polling on the chart
 * conditions.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.summary

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import androidx.annotation.StringRes
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.extensions.rx.unitTextResource
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.extensions.high
import jp.ne.alravel.varadero.models.extensions.lastClose
import jp.ne.alravel.varadero.models.extensions.low
import jp.ne.alravel.varadero.models.extensions.open
import jp.ne.alravel.varadero.models.extensions.salesUnit
import jp.ne.alravel.varadero.models.extensions.salesValue
import jp.ne.alravel.varadero.models.extensions.volume
import jp.ne.alravel.varadero.view.chart.DefaultPharosConfig
import jp.ne.alravel.varadero.view.chart.detail2.ChartDetailFragment
import jp.ne.alravel.varadero.view.chart.summaryConfig
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import jp.ne.alravel.varadero.view.components.startPolling
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFixedMultiLineConfig
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setFlexWeight
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.extensions.withArguments
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.useNode
import simplex.laguna.ui.style.fullTopEdge
import simplex.laguna.ui.style.fullBottomEdge
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.addLabelXxsText
import simplex.laguna.ui.views.addSpacer
import simplex.laguna.ui.views.bindDynamicLayout
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.loadingView
import simplex.laguna.ui.views.scrollView
import simplex.laguna.ui.views.textView
import simplex.laguna.ui.mixin.embedFragment

class StockDetailSummaryInfoPageFragment : AbstractStockDetailPageFragment<StockDetailSummaryInfoPageViewModel>(), EmbedFragmentHost, ResultHandler {

    /**
     * Both mixins are lateinit, so reading either before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var embedFragmentMixin: EmbedFragmentMixin
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * The view model is obtained through Kodein's newInstance delegate, constructed with this
     * fragment's kodein container.
     */
    override val viewModel: StockDetailSummaryInfoPageViewModel by newInstance {
        StockDetailSummaryInfoPageViewModel(kodein)
    }

    /**
     * Host calls are forwarded to the shared default implementation, with this fragment passed as
     * the host.
     */
    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    /**
     * A height of 0 plus flex grow makes the scroll view take the space its parent leaves over
     * instead of sizing to its content, so overflow scrolls. The children are stacked top to
     * bottom as summary, chart, spacer and news.
     */
    override fun ViewManager.layoutContent() {
        scrollView {
            setFlexGrow()
            yogaNode.setHeight(0F)
            yogaNode.overflow = YogaOverflow.SCROLL
            setFlexGrow()
            lgView {
                layoutSummaryInfo()
                layoutChart()
                // A 12dp band with thin top and bottom borders on the secondary background
                // separates the chart from the news list.
                addSpacer(style = styleOf {
                    border = BorderStyle.builder(it).apply {
                        fullTopEdge()
                        fullBottomEdge()
                        thinWidth()
                    }.build()
                    backgroundColorAttr = R.attr.lg_color_background_secondary
                    height = it.dp(12)
                })
                layoutNewsList()
            }
        }
    }

    /**
     * The container has a fixed 168dp height and holds two siblings: the chart host and a loading
     * view.
     */
    private fun ViewManager.layoutChart() {
        val height = 168
        lgView {
            applyHeight(context.dp(height))
            lgView {
                setFlexGrow()
                id = viewId("chartView")
                // The chart host needs a stable id, made from "chartView", for embedFragment. The
                // initializer casts with as?, so a fragment of any other type is left
                // unconfigured.
                embedFragment(id, ChartDetailFragment::class.java) {
                    (it as? ChartDetailFragment)?.let { fragment ->
                        fragment.withArguments("ChartFragment:configKey" to DefaultPharosConfig.summaryConfig())
                        fragment.bind(viewModel.chartPresenter)
                    }
                }
                // Transparent overlay over the chart that opens the chart tab
                lgTouchableView {
                    // Absolute positioning with all four edges at 0 stretches the overlay over the
                    // whole chart host. A z of 200 places it above the embedded chart so that taps
                    // reach the overlay.
                    useNode {
                        positionType = YogaPositionType.ABSOLUTE
                        top = 0
                        right = 0
                        bottom = 0
                        left = 0
                        this@lgTouchableView.z = 200F
                    }
                    exclusiveOnClick { selectTabByPath("nav/stock_detail/chart") }
                }
                // INVISIBLE rather than GONE keeps the chart host's space in the layout while the
                // chart is hidden.
                viewModel.chartPresenter.chartVisible
                    .subscribe { visibility = if (it) View.VISIBLE else View.INVISIBLE }
                    .addTo(destroyViewDisposables)
            }
            // The loading view's visibility follows loadingState() for as long as the view exists.
            loadingView(LoadingViewUI()) {
                loadingState().bindTo(this.loadingVisible)
                    .addTo(destroyViewDisposables)
            }
        }
    }

    /**
     * The whole 80dp row is one touch target that opens the info tab. Its left column (weight
     * 0.44) holds four prices and its right column (weight 0.56) holds four figures.
     */
    private fun ViewManager.layoutSummaryInfo() {
        lgTouchableView {
            exclusiveOnClick { selectTabByPath("nav/stock_detail/info") }
            lgRow {
                useNode {
                    alignItems = YogaAlign.CENTER
                    paddingVertical = this@lgRow.context.dimen(R.dimen.lg_view_margin)
                    paddingHorizontal = it.dp(VNViewStyle.Margin)
                    border = BorderStyle.builder(it).apply {
                        thinWidth()
                        bottomEdge()
                    }.build()
                    height = it.dp(80)
                }
                lgView {
                    setFlexWeight(0.44F)
                    lgRow {
                        applyPaddingRight(context.dp(27))
                        lgView {
                            setFlexGrow()
                            // All four prices use the VARIABLE fraction type and are formatted
                            // against stockSubject.
                            val fractionType = FractionType.VARIABLE
                            layoutSummaryInfoCell(
                                R.string.stock_detail_summary_label_last_close, null,
                                viewModel.stockPrice.lastClose
                                    .stockPriceFormat(viewModel.stockSubject, fractionType = fractionType)
                            )
                            layoutSummaryInfoCell(
                                R.string.stock_detail_summary_label_open, null,
                                viewModel.stockPrice.open.stockPriceFormat(viewModel.stockSubject, fractionType = fractionType)
                            )
                            layoutSummaryInfoCell(
                                R.string.stock_detail_summary_label_high, null,
                                viewModel.stockPrice.high.stockPriceFormat(viewModel.stockSubject, fractionType = fractionType)
                            )
                            layoutSummaryInfoCell(
                                R.string.stock_detail_summary_label_low, null,
                                viewModel.stockPrice.low.stockPriceFormat(viewModel.stockSubject, fractionType = fractionType)
                            )
                        }
                    }
                }
                lgView {
                    setFlexWeight(0.56F)
                    // Volume, sales value and unit are plain number-formatted, without the stock
                    // price formatting used in the left column.
                    layoutSummaryInfoCell(
                        R.string.stock_detail_summary_label_volume, null,
                        viewModel.stockPrice.volume.numberFormat()
                    )
                    layoutSummaryInfoCell(
                        R.string.stock_detail_summary_label_sales_value, null,
                        viewModel.stockPrice.salesValue.numberFormat()
                    )
                    layoutSummaryInfoCell(
                        R.string.stock_detail_summary_label_unit, null,
                        viewModel.stockPrice.salesUnit.numberFormat()
                    )
                    // The market value is only shown while logged in
                    layoutSummaryInfoCell(
                        R.string.stock_detail_summary_label_market_value, null,
                        Observables.combineLatest(viewModel.marketValue, loginSessionHolder.loginState) { t1: String?, t2: Boolean ->
                            when {
                                // combineLatest emits only after both sources have emitted once.
                                // It then re-emits on any change. When t2 (login state) is false,
                                // the market value is replaced by an empty RxOptional.
                                t2 -> RxOptional(t1)
                                else -> RxOptional(null)
                            }
                        }
                            .mapOptional { it ?: context.getString(R.string.label_format_default) }
                            .unitTextResource(R.string.unit_million, context)
                            .mapDefault()
                    )
                }
            }
        }
    }

    /**
     * Each cell is a label on the left and a value on the right, spread apart by SPACE_BETWEEN. A
     * null style adds nothing to the base LabelStyle.light or LabelStyle.number. Because
     * labelStyle comes before valueObservableText, callers pass null for it positionally.
     */
    private fun ViewManager.layoutSummaryInfoCell(
        @StringRes labelTextResource: Int,
        labelStyle: StyleRule? = null,
        valueObservableText: Observable<String>,
        valueStyle: StyleRule? = null
    ) {
        lgRow {
            useNode { justifyContent = YogaJustify.SPACE_BETWEEN; alignItems = YogaAlign.CENTER }
            addLabelXxsText(getString(labelTextResource), LabelStyle.light + labelStyle)
            // The value text view grows to fill the row and auto-resizes its text. Its
            // subscription lasts until the view is destroyed.
            textView(LabelStyle.number + valueStyle) {
                setFlexGrow()
                applyMarginRight()
                setAutoResizeEnable(true)
                valueObservableText.subscribe(text())
                    .addTo(destroyViewDisposables)
            }
        }
    }

    private fun ViewManager.layoutNewsList() {
        lgView {
            // bindDynamicLayout rebuilds the children for each emitted list. A null list value is
            // mapped to an empty list, so the empty-state text shows instead of nothing.
            bindDynamicLayout(viewModel.newsSubject.map { it.value.orEmpty() }) { newsList, newsListDisposable ->
                if (newsList.isNotEmpty()) {
                    newsList.forEachIndexed { i, news ->
                        layoutNewsInfo(i, news)
                    }
                } else {
                    // This empty-state message is shown centered with 16dp vertical margins. It is
                    // bound to the per-build disposable that bindDynamicLayout supplies.
                    textView {
                        useNode {
                            marginVertical = it.dp(16)
                            gravity = Gravity.CENTER
                        }
                        Observable.just(getString(R.string.M4022))
                            .subscribe(textWithLayout())
                            .addTo(newsListDisposable)
                    }
                }
            }.addTo(destroyViewDisposables)
        }
    }

    /**
     * Rows after the first (index > 0) get a thin top border inset from the left by the view
     * margin. For example, with three items only rows 1 and 2 draw a divider, and none appears
     * above the first row.
     */
    private fun ViewManager.layoutNewsInfo(index: Int, news: News) {
        lgTouchableView {
            useNode {
                if (index > 0) {
                    border = BorderStyle.builder(it).apply {
                        thinWidth()
                        topEdge()
                        leftInset(it.dp(VNViewStyle.Margin))
                    }.build()
                }
            }
            textView {
                // Text is aligned to the top start so that a one-line title sits at the top of the
                // fixed two-line box.
                useNode { marginVertical = it.dp(8); marginHorizontal = it.dp(VNViewStyle.Margin); gravity = Gravity.TOP or Gravity.START }
                setLineSpacing(0F, 0.85F)
                // The text view is fixed at two lines in 35dp. The 0.85 line-spacing multiplier
                // tightens the lines to fit that height.
                setFixedMultiLineConfig(2, height = context.dp(35))
                // The date is formatted with the mmddehhmm pattern. If DateFormats.format returns
                // null, the default date string is used. A null title becomes an empty string.
                text = context.getString(R.string.stock_detail_summary_format_news_text,
                    DateFormats.format(news.datetime, context.getString(R.string.date_pattern_mmddehhmm))
                        ?: context.getString(R.string.date_format_mmddehhmm_default),
                    news.title ?: "")
            }
            // Tapping any news row opens the news tab, whichever item was tapped.
            exclusiveOnClick { selectTabByPath("nav/stock_detail/news") }
        }
    }

    /**
     * These subscriptions are tied to destroyDisposables, so they live for the fragment rather
     * than the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.subscribeToUpdates()

        // Each stock price emission forwards its lastClose to the chart presenter. When the
        // optional holds no value, null is forwarded.
        viewModel.stockPrice.subscribe {
            viewModel.chartPresenter.lastCloseSubject.onNextOptional(
                it
                    .value?.lastClose)
        }
            .addTo(destroyDisposables)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // The mixins are installed after the base class has loaded its state.
        useEmbedFragmentMixin()
        usePollingSubscriberMixin()
    }

    /**
     * Loading visibility is the same stream as loadingState().
     */
    override val loadingVisible: Observable<Boolean>
        get() = loadingState()

    /**
     * This page can be shown without a login.
     */
    override val isLoginRequired: Boolean
        get() = false

    override fun onResume() {
        super.onResume()

        // Every login emission re-runs the shared polling subscriber and then this page's
        // subscriber, awaiting each in turn, with a visible loading state. Both subscriptions go
        // into pauseDisposables, so they are recreated on each resume.
        loginSessionHolder.observeAnyLogin()
            .subscribe {
                withLoading(silent = false) {
                    sharedViewModel.pollingVm.startSubscriberDeferred().await()
                    viewModel.pollingModel.startSubscriberDeferred().await()
                }
            }
            .addTo(pauseDisposables)

        bindToPollingError(viewModel.pollingModel)
            .addTo(pauseDisposables)
    }

    override fun loadAndStartPolling(immediately: Boolean) {
        // The key names this loading task, so its loading state is tracked under this fragment's
        // name.
        withLoading(key = "StockDetailSummaryInfoPageFragment::waitPolling") {
            // An immediate load sets skipWait and reloads the chart at once, before news and
            // polling.
            if (immediately) {
                viewModel.pollingModel.skipWait = true
                viewModel.chartPresenter.reload()
            }

            viewModel.fetchNews(this@withLoading)
            // skipWait is read before waitForSubscribe, so startPolling receives the value as it
            // stands at this point.
            val skipWait = viewModel.pollingModel.skipWait
            viewModel.pollingModel.waitForSubscribe()

            val chartConditions = viewModel.chartConditions
            // With no chart conditions, only the chart is reloaded and polling is not started.
            // Otherwise, the deferred from startPolling is handed to withLoadingPolling.
            if (chartConditions.isEmpty()) {
                viewModel.chartPresenter.reload()
            } else {
                val deferred = viewModel.pollingModel.startPolling(chartConditions, skipWait)
                withLoadingPolling(deferred)
            }
        }
    }

    /**
     * The title resource is the tracking title for this summary page.
     */
    override val titleResId: Int
        get() = R.string.tracking_title_stock_detail_summary
}
