/*
 * Builds a stock detail page with three parts: a line chart of price data with disclosure markers,
 * a legend for the marker kinds, and a swipe-refreshable list of disclosure news backed by the
 * view model's newsList. The chart redraws whenever either the chart data or the list items
 * change, and it uses the stock the view model currently holds. Fetches run under one loading tag,
 * so the spinner and the list sections follow the same request. Tapping a row opens its PDF if it
 * has one, otherwise it opens the news detail screen; that tap handling runs only between resume
 * and pause.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.timelydisclosure

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.annotation.StringRes
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.openUrl
import jp.ne.alravel.varadero.view.components.chartboard.TimelyDisclosureLineChart
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.extensions.addInsetDivider
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.loadingSubject
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.optionalIntegerSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.R as LgR
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.dsl.appCompatTextView
import simplex.laguna.ui.dsl.bindingRecyclerView
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.dsl.imageViewWithModel
import simplex.laguna.ui.dsl.lgAdd
import simplex.laguna.ui.dsl.lgSwipeRefreshLayout
import simplex.laguna.ui.containers.yogaLayout
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.rx.bindDisposables
import jp.ne.alravel.varadero.view.components.newstitle.news

class StockDetailTimelyDisclosurePageFragment :
    AbstractStockDetailPageFragment<StockDetailTimelyDisclosurePageViewModel>(),
    ToolbarHost {

    private val trackingTitleResId = R.string.tracking_title_stock_detail_disclosure

    override val viewModel: StockDetailTimelyDisclosurePageViewModel by newInstance {
        StockDetailTimelyDisclosurePageViewModel(kodein)
    }

    override fun ViewManager.layoutContent() {
        layoutChart()
        layoutList()
    }

    override val loadingVisible: Observable<Boolean>
        get() {
        // The spinner shows while either the base page or a LoadingTag fetch is loading.
        // combineLatest emits only after both sources have emitted once. Example: base false and
        // tag true gives true.
        return Observables.combineLatest(
                super.loadingVisible,
                loadingSubject(LoadingTag)) { t1, t2 -> t1 or t2 }
    }

    override fun loadAndStartPolling(immediately: Boolean) {
        // Loading is tracked under LoadingTag so that loadingVisible and the list sections both
        // follow this fetch.
        startLoading(loadingTag = LoadingTag) { viewModel.fetch(immediately) }
    }

    private fun ViewManager.layoutChart() {
        // lgAdd calls this factory with the parent's context to create the chart view.
        val factory = { context: Context -> TimelyDisclosureLineChart(context) }
        lgAdd(factory) {
            mergeStyleWith {
                height = it.dip(128)
                marginHorizontal = it.dip(16)
            }
            // The first chart update is posted to the main scope; later ones are applied directly
            var isFirst = viewModel.chartDataSubject.evaluateValue().value != null
            // The chart redraws on a change to either the chart data or the news items. The
            // subscription lasts until the view is destroyed.
            Observables.combineLatest(viewModel.chartDataSubject, viewModel.newsList.itemsSubject)
                    .subscribe { (chartData, reports) ->
                        val chartDataValue = chartData.value ?: return@subscribe
                        val stock = viewModel.stockSubject.optionalValue() ?: return@subscribe
                        if (isFirst) {
                            launchInMainScope {
                                updateChartData(
                                        chartDataValue,
                                        stock,
                                        reports.map { it.news }
                                )
                                isFirst = false
                            }
                        } else {
                            updateChartData(
                                    chartDataValue,
                                    stock,
                                    reports.map { it.news })
                        }
                    }.addTo(destroyViewDisposables)
        }

        // Legend of the chart markers
        yogaLayout {
            mergeStyleWith {
                height = it.dip(48)
                paddingLeft = it.dip(16)
                flexDirection = YogaFlexDirection.ROW
                alignItems = YogaAlign.CENTER
            }
            // Each pair is a marker icon and its label, shown left to right in this order.
            listOf(
                    R.drawable.ic_stock_price to R.string.stock_detail_timely_closure_label_stock_price,
                    R.drawable.ic_red_circle to R.string.stock_detail_timely_closure_label_settlement,
                    R.drawable.ic_blue_rectangle to R.string.stock_detail_timely_closure_label_revise_performance,
                    R.drawable.ic_yellow_diamond to R.string.stock_detail_timely_closure_label_breaking_news
            ).forEach { (image, textRes) ->
                imageViewWithModel(ImageResourceModel(), ImageView.ScaleType.FIT_CENTER) {
                    mergeStyleWith {
                        width = it.dip(15)
                        height = it.dip(15)
                        marginRight = it.dip(2)
                    }
                    optionalIntegerSubject(image).bindTo(vm.imageResource).dispose()
                }
                appCompatTextView(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(textRes)
                    mergeStyleWith {
                        marginRight = it.dip(12)
                    }
                }
            }
        }

        // Spacer above the news list
        yogaLayout {
            mergeStyleWith {
                height = it.dip(16)
                // The spacer takes its colour from the theme's secondary background attribute.
                backgroundColorAttr = R.attr.lg_color_background_secondary
            }
        }
    }

    private fun ViewManager.layoutList() {
        lgSwipeRefreshLayout(LgR.attr.lg_color_default) {
            setFlexBasis()
            onRefreshWithTask {
                // With showLoading = false, a pull refresh does not show the page loading overlay.
                // Like loadAndStartPolling(true), it asks for an immediate fetch.
                withLoadingInScope(this, showLoading = false) {
                    viewModel.fetch(true)
                }
            }
            val list = viewModel.newsList
            // All rows use this fixed height, which the adapter receives in pixels converted from
            // 89 dp.
            val cellHeight = context.dip(89)
            bindingRecyclerView {
                adapter = BindingListAdapter(list, context, StockDetailTimelyDisclosureCell::class.java, cellHeight, 12, 12)
                // A zero height together with setFlexBasis lets the yoga layout size the list from
                // the space left below the chart and legend, not from its content.
                yogaNode.setHeight(0f)
                // The list's bindings are disposed together with the chart subscription when the
                // view is destroyed.
                bindDisposables(destroyViewDisposables)
                setFlexBasis()
                addInsetDivider(
                        context.dimen(R.dimen.lg_border_width_thin),
                        context.getColorFromTheme(R.attr.lg_color_border),
                        context.dip(VNViewStyle.dividerInset))
                id = this@StockDetailTimelyDisclosurePageFragment.getLgViewId("newsList")
                // This message is shown when newsList has no items.
                bindingListAdapter.setEmptyMessage(context.getString(R.string.M4072))
                // Whether the list sections are enabled follows the same LoadingTag loading state
                // that startLoading sets.
                bindingListAdapter.bindSectionsEnabled(loadingObservable(LoadingTag))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscription is made in onResume and added to pauseDisposables, so taps are handled
        // only while the page is resumed and each resume creates exactly one subscription.
        viewModel.newsList.modelSelectionEventPublisher<NewsTitleModel>().subscribe {
            val news = it.news
            if (news.hasPdf) {
                // An item marked as having a PDF but with a null pdfUrl is ignored.
                openUrl(news.pdfUrl ?: return@subscribe)
            } else {
                // The detail screen receives a list holding only the tapped item, with index 0. If
                // no router is found, nothing happens.
                getRouter()?.navigate(this, "nav/news_detail", mapOf(
                        "list" to listOf(news),
                        "index" to 0
                ))
            }
        }.addTo(pauseDisposables)
    }

    /**
     * This page can be shown without logging in.
     */
    override val isLoginRequired: Boolean
        get() = false

    override val titleResId: Int
        @StringRes
        get() = trackingTitleResId

    companion object {
        /**
         * startLoading, loadingSubject and loadingObservable must all receive this same string so
         * they refer to one loading state.
         */
        private val LoadingTag = "StockDetailTimelyDisclosurePageFragment:LoadingTimelyDisclosureList"
    }
}
