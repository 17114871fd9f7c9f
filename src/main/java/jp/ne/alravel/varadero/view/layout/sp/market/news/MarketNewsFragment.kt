/*
 * Builds the market news screen: a header with a condition button that opens a news settings
 * modal, a pull-to-refresh list of news title cells, and a loading view. All data goes through vm.
 * onCreate registers vm, wires the modal result to saving categories and rerunning the query, then
 * reloads. onResume subscribes to cell taps and notifies vm, and the swipe and tail refreshes call
 * vm for ScreenId.M030. newsConfigModalId is assigned in onCreate and read by layoutHeader while
 * the view is built, and subscriptions end with the view or with each pause.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.news

import simplex.laguna.application.mixin.launch
import simplex.laguna.application.mixin.launchAndWait
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.components.layoutHeaderConditionArea
import jp.ne.alravel.varadero.view.components.layoutHeaderConditionButton
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleCell
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.components.newstitle.news
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.news.NewsConfigFragment
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useRtoasterPopupMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.bindStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.style.styles.root
import simplex.laguna.ui.rx.bindDisposables
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenPx
import simplex.laguna.ui.util.dimenPxInt
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView

class MarketNewsFragment : BaseFragment(), ToolbarHost {
    // region properties
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Built with requireContext(), so the first access needs the fragment attached; requireContext
     * throws otherwise.
     */
    val vm: NewsListViewModel by newInstance { NewsListViewModel(requireContext(), kodein) }

    /**
     * Holds the id returned by registerModalFragmentAction, which layoutHeader passes to the
     * condition button so the modal's result comes back to the handler set in onCreate; reading it
     * before onCreate assigns it throws for an uninitialized lateinit.
     */
    lateinit var newsConfigModalId: String
    // endregion

    // region life cycle
    override fun createView(ui: UiHost<Fragment>): View {
        val rule = ViewStyle.root()
        // The container gets the header first, then the list, then the loading view, in the order
        // of the addView calls.
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.bindStyle(rule)
        container.layoutHeader()
        container.layoutList()
        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.bindStyle(null)
        // Pushes each loading state into the loading view; the subscription is held in
        // destroyViewDisposables, so a recreated view does not keep the old view's subscription.
        loadingObservable().subscribe(loadingView.loadingVisible::onNext).addTo(destroyViewDisposables)
        ViewBuilder.addView(container, loadingView)
        ViewBuilder.addView(ui, container)
        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set the view model for detecting life cycle events (onCreate, onResume, etc) of fragment
        registerRxStateViewModel(vm)
        // register modal fragment events
        this.newsConfigModalId = this.registerModalFragmentAction("marketNewsConfig") {
            // Events that are not ModalEvent are ignored, and only a PayloadEvent whose payload is
            // a NewsSearchCondition leads to any work; every other event falls to the else branch.
            if (it as? ProjectSemiModalFragment.ModalEvent == null) return@registerModalFragmentAction
            when (it) {
                is ProjectSemiModalFragment.ModalEvent.PayloadEvent -> {
                    if (it.payload as? NewsSearchCondition == null) return@registerModalFragmentAction
                    val condition = it.payload as NewsSearchCondition

                    // A null category list is saved as an empty list before the query is rerun
                    // with the same condition under the view model's current screen id.
                    vm.saveCategorySettings(condition.newsCategories ?: listOf())
                    launch {
                        vm.update(vm.screenId, condition)
                    }
                }
                else -> Unit
            }
        }

        // Loads the initial data once per fragment creation, after vm is registered and the modal
        // handler is in place.
        vm.reload()
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        // Tracking Screen View
        val title = getString(R.string.tracking_title_news_list)
        useTrackScreenView(this, kodein, title)
        this.useRtoasterPopupMixin()
    }

    // endregion
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // A new composite is built on each attach, kept in disposables and also added to
        // destroyViewDisposables, so the login icon binding ends with the view; the icon is shown
        // while loginState is false.
        val disposables = CompositeDisposable()
        toolbar.customizeToolbarLoginIcon(
            fragment = this,
            visibilityObservable = loginSessionHolder.loginState.not()
        ).addTo(disposables)
        this.disposables.replace(disposables)
        disposables.addTo(destroyViewDisposables)
    }

    override fun onResume() {
        super.onResume()

        // Subscribed on each resume and held in pauseDisposables, so there is one tap handler per
        // resume rather than one more each time the screen returns.
        vm.bindingListViewModel.cellEvents
            .asRxOptional {
                // only selections of news title cells are handled
                if (NewsTitleModel::class.java.isAssignableFrom(it.model.javaClass)) {
                    it.model as NewsTitleModel
                } else {
                    null
                }
            }
            .unwrap()
            .subscribe { e ->
                val items = vm.bindingListViewModel.items.map { it.news }
                // indexOf compares by equality, so with duplicate items the first match wins, and
                // a news item not in the list gives -1; tapping the third cell gives index 2 with
                // the full list passed along.
                val position = items.indexOf(e.news)
                getRouter()?.navigate(
                    from = this,
                    path = "nav/news_detail",
                    param = mapOf("list" to items, "index" to position)
                )
            }.addTo(pauseDisposables)

        // Tells the view model about the resume for screen M030 inside a coroutine, so onResume
        // returns without waiting.
        launch {
            vm.onResume(ScreenId.M030)
        }
    }

    // region layouts
    fun ViewManager.layoutHeader() {
        layoutHeaderConditionArea {
            layoutHeaderConditionButton(
                this@MarketNewsFragment,
                vm.requestSubject,
                ::NewsConfigFragment,
                newsConfigModalId,
                {
                    // Builds the modal parameters from the current request condition, which is
                    // null when the subject holds no value.
                    mapOf(
                        "newsSearchCondition" to vm.requestSubject.value?.value,
                        "trackingTitle" to getString(R.string.tracking_title_news_list_narrow)
                    )
                }
            ).addTo(destroyViewDisposables)
        }
    }

    fun ViewManager.layoutList() {
        val themeAttrColors = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        swipeRefreshLayout.getYogaNode().flattenAllowed = true
        swipeRefreshLayout.bindStyle(null)
        // views created by the SwipeRefreshLayout itself are kept out of the layout
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.getYogaNode().visible = false
        }
        val context = swipeRefreshLayout.context
        // One theme attribute gives a one-element color array for the refresh spinner.
        val colors = IntArray(themeAttrColors.size) { context.getColorFromTheme(themeAttrColors[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow()
        swipeRefreshLayout.setFlexShrink()
        // The refresh task waits on vm.refresh through launchAndWait with showLoading false, so
        // the swipe ends when the refresh completes.
        swipeRefreshLayout.onRefreshWithTask {
            launchAndWait(this, showLoading = false) {
                vm.refresh(ScreenId.M030)
            }
        }

        val bindingListViewModel = vm.bindingListViewModel
        // Fixed cell height given to the adapter for every news title row.
        val itemHeight = swipeRefreshLayout.context.dimenPxInt(89)
        val recyclerView = BindingRecyclerView<NewsTitleModel>(ViewBuilder.getContext(swipeRefreshLayout))
        recyclerView.getYogaNode().flattenAllowed = true
        recyclerView.bindStyle(null)
        recyclerView.adapter = BindingListAdapter(
            bindingListViewModel,
            recyclerView.context,
            NewsTitleCell::class.java,
            itemHeight,
            12,
            12
        )
        // A zero base height with flex grow lets the list fill the space left in the swipe layout
        // instead of sizing to its content.
        recyclerView.getYogaNode().setHeight(0f)
        recyclerView.bindDisposables(destroyViewDisposables)
        recyclerView.setFlexGrow()
        recyclerView.addDivider(
            recyclerView.context.dimenPx(R.dimen.lg_border_width_thin),
            recyclerView.context.getColorFromTheme(R.attr.lg_color_border),
            recyclerView.context.dimenPxInt(VNViewStyle.margin)
        )
        recyclerView.id = this@MarketNewsFragment.getLgViewId("newsList")
        // When the end of the list is reached, the next page for M030 is loaded and waited on
        // without the loading flag.
        recyclerView.bindingListAdapter.setTailRefresh {
            launchAndWait(it, showLoading = false) {
                vm.loadNextPage(ScreenId.M030)
            }
        }
        // Shown by the adapter when the list has no items.
        recyclerView.bindingListAdapter.setEmptyMessage(recyclerView.context.getString(R.string.M2002), 0)
        recyclerView.bindingListAdapter.setSectionsEnabled(sectionsEnabled())
        ViewBuilder.addView(swipeRefreshLayout, recyclerView)
        ViewBuilder.addView(this, swipeRefreshLayout)
    }
    // endregion

    companion object {
        private val headerStyle = styleOf { context: Context ->
            setPaddingVertical(context.dimenPx(R.dimen.lg_view_padding_large))
            setPaddingHorizontal(context.dimenPxInt(VNViewStyle.margin))
            setBackgroundColorAttr(R.attr.lg_color_background_table_header)
        }
    }

    /**
     * Keeps the toolbar bindings from the latest attachToolbar call; it is created at construction
     * even though it is declared after the companion.
     */
    private val disposables = SerialDisposable()
}
