/*
 * Builds the news tab of a stock detail screen: a header with a filter-condition button above a
 * pull-to-refresh list of news titles. Every load goes through the view model's loadNews. It runs
 * on the initial load, on pull-to-refresh, when the end of the list is reached, and after the
 * filter modal returns a new condition. layoutHeader reads newsConfigModalId, which is only
 * assigned in onCreate, so reading it earlier throws because it is lateinit. While the fragment is
 * resumed, tapping a cell opens the news detail route with the full model list and the tapped
 * index.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.news

import android.os.Bundle
import android.view.ViewManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.view.components.layoutHeaderConditionArea
import jp.ne.alravel.varadero.view.components.layoutHeaderConditionButton
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleCell
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.MixinLauncher
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.loadingStateObservable
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.loadingSubject
import jp.ne.alravel.varadero.view.layout.sp.dialogs.news.NewsConfigFragment
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrowDefault
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimensionPixelSize
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView

class StockDetailNewsPageFragment: AbstractStockDetailPageFragment<NewsPageViewModel>(), ToolbarHost {

    companion object {
        /**
         * One tag links MixinLauncher, loadingStateObservable and loadingSubject, so loads started
         * under it drive both the list's section enabling and loadingVisible.
         */
        val loadingTag = "StockDetailNewsPageFragment:LoadingContent"
    }

    override val viewModel: NewsPageViewModel by newInstance { NewsPageViewModel(kodein) }

    /**
     * Assigned by registerModalFragmentAction in onCreate and passed to the header button so it
     * opens the modal whose result that callback handles.
     */
    lateinit var newsConfigModalId: String

    override fun ViewManager.layoutContent() {
        layoutHeader()
        layoutList()
    }

    /**
     * The immediately flag is passed straight through as loadNews' bought argument, under the
     * shared loading tag.
     */
    override fun loadAndStartPolling(immediately: Boolean) {
        MixinLauncher(loadingMixin = loadingTag) {
            viewModel.loadNews(this, bought = immediately)
        }
    }

    fun ViewManager.layoutHeader() {
        layoutHeaderConditionArea({
            layoutHeaderConditionButton(
                this@StockDetailNewsPageFragment,
                viewModel.searchConditionSubject,
                configFragment = ::NewsConfigFragment,
                modalId = newsConfigModalId,
                getParam = {
                    mapOf(
                        "newsSearchCondition" to viewModel.searchConditionSubject.value?.value,
                        "trackingTitle" to getString(R.string.tracking_title_stock_detail_news_narrow_down)
                    )
                }
            ).addTo(destroyViewDisposables)
        })
    }

    fun ViewManager.layoutList() {
        val refreshingColors = listOf(
            LagunaR.attr.lg_color_default
        )
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        swipeRefreshLayout.getYogaNode().flattenAllowed = true
        swipeRefreshLayout.mergeStyle(null)
        // Hides the yoga nodes of the children the SwipeRefreshLayout already has at this point,
        // before the list is added, so layout ignores them.
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.getYogaNode().visible = false
        }
        val colorContext = swipeRefreshLayout.context
        val colors = IntArray(refreshingColors.size) { colorContext.getColorFromTheme(refreshingColors[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)

        swipeRefreshLayout.applyFlexGrowDefault()

        swipeRefreshLayout.applyFlexGrowDefault()

        // Pull-to-refresh reloads without the loading overlay, since the swipe indicator already
        // shows progress.
        swipeRefreshLayout.onRefreshWithTask {
            runMixinTask(this, showLoading = false) {
                viewModel.loadNews(this, bought = true)
            }
        }

        val list = viewModel.listModel.listModel
        // Fixed 89dp row height, converted to pixels and given to the adapter for every cell.
        val cellHeight = dpToPx(swipeRefreshLayout.context, 89)
        val recyclerView = BindingRecyclerView<NewsTitleModel>(ViewBuilder.getContext(swipeRefreshLayout))
        recyclerView.getYogaNode().flattenAllowed = true
        recyclerView.mergeStyle(null)
        recyclerView.adapter = BindingListAdapter(list, recyclerView.context, NewsTitleCell::class.java, cellHeight, 12, 12)
        // Zero height combined with flex grow lets the list take the remaining space instead of
        // sizing itself to its content.
        recyclerView.getYogaNode().setHeight(0f)
        recyclerView.bindLifecycle(this@StockDetailNewsPageFragment)
        recyclerView.applyFlexGrowDefault()

        val borderThin = dimensionPixelSize(recyclerView.context, R.dimen.lg_border_width_thin)
        val borderColor = recyclerView.context.getColorFromTheme(R.attr.lg_color_border)
        val margin = VNViewStyle.getMargin()
        val spacing = dpToPx(recyclerView.context, margin)
        // Dividers are thin-border-width lines in the theme border color, using the style margin
        // in dp as spacing.
        recyclerView.addDivider(borderThin, borderColor, spacing)

        recyclerView.id = this@StockDetailNewsPageFragment.getLgViewId("newsList")

        // Reaching the end of the list loads the next page, without the loading indicator.
        recyclerView.bindingListAdapter.setTailRefresh {
            runMixinTask(it, showLoading = false) {
                viewModel.loadNews(this, true)
            }
        }
        recyclerView.bindingListAdapter.setEmptyMessage(recyclerView.context.getString(R.string.M4115), 0)
        // List sections are enabled or disabled as the loading state for loadingTag changes.
        recyclerView.bindingListAdapter.bindSectionsEnabled(loadingStateObservable(loadingTag))

        ViewBuilder.addView(swipeRefreshLayout, recyclerView)
        ViewBuilder.addView(this, swipeRefreshLayout)
    }

    override val titleResId: Int = R.string.tracking_title_stock_detail_news

    override val isLoginRequired: Boolean
        get() = false

    /**
     * Shows the indicator when either the base condition or this tag's loading is true. With
     * combineLatest, nothing is emitted until both sources have emitted.
     */
    override val loadingVisible: Observable<Boolean>
        get() = Observables.combineLatest(
            super.loadingVisible,
            loadingSubject(loadingTag)
        ) { a, b -> a or b }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a PayloadEvent carrying a NewsSearchCondition acts; any other result is ignored.
        // The condition is pushed first so that the reload that follows uses it.
        newsConfigModalId = registerModalFragmentAction("stockDetailNewsConfig") { result ->
            val modalResult = result as? ProjectSemiModalFragment.ModalEvent
            if (modalResult != null && modalResult is ProjectSemiModalFragment.ModalEvent.PayloadEvent) {
                val condition = modalResult.payload as? NewsSearchCondition
                if (condition != null) {
                    viewModel.searchConditionSubject.onNextOptional(condition)
                    MixinLauncher(loadingMixin = loadingTag) {
                        viewModel.loadNews(this, bought = true)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscription is added to pauseDisposables, so taps are handled only while resumed,
        // and it is made again on each resume.
        viewModel.listModel.listModel.cellEvents
            .asRxOptional { event ->
                if (NewsTitleModel::class.java.isAssignableFrom(event.target.javaClass)) {
                    event.target as NewsTitleModel
                } else {
                    null
                }
            }
            .unwrap()
            .subscribe {
                val news = it.model
                val list = viewModel.listModel.listModel.items.map { it.model }
                // indexOf compares with equals, so it gives -1 if the tapped model is no longer
                // among the current items.
                val index = list.indexOf(news)
                // When getRouter returns null, the tap does nothing.
                getRouter()?.navigate(this, "nav/news_detail", mapOf(
                    "list" to list,
                    "index" to index
                ))
            }
            .addTo(pauseDisposables)
    }
}
