/*
 * Shows news articles in a horizontal pager and fetches the detail of whichever article the pager
 * lands on. onCreate reads the news list and start index from the router parameters into the view
 * model, and indexes the list in a store shared by id with the page fragments. createView wires
 * the pager's page events into one subject, whose subscriber records the current index and
 * launches the detail fetch. The toolbar's font-size icon opens a selection modal whose result
 * comes back through the modal action registered in onCreate and is pushed into the shared store.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.NewsFontSize
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.extensions.ViewPagerEvent
import jp.ne.alravel.varadero.extensions.bindPageEvents
import jp.ne.alravel.varadero.extensions.getScrollableState
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.layoutSwipeIndicator
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarChangeFontSizeIcon
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.ValidationError
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.adjustSwipeSensitivity
import simplex.laguna.ui.extensions.applyPadding
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

/**
 * ニュース詳細画面のView
 *
 */
class NewsDetailFragment : BaseFragment(), ToolbarHost, KodeinAware {

    // MARK: Dependency Resolution (DI)

    internal val sharedViewModelHolder: NewsDetailStoreRegistry by instance()

    // MARK: View Binding

    lateinit var pager: ViewPager2

    // MARK: High Order Components (HOC)

    val sharedViewModel: NewsDetailStore by lazy {
        // Lazily resolved by id, so this fragment and the adapter, which receives the same
        // sharedViewModelId, reach the same store.
        sharedViewModelHolder.getOrCreateStore(sharedViewModelId)
    }

    // MARK: Modal Action

    lateinit var changeFontSizeModalId: String

    // MARK: State Management Objects (SMO)
    val sharedViewModelId: String by registerFragmentBoundId(
        "FavoriteListPagerFragment:sharedViewModel"
    )

    /**
     * Holds the news list, the current page index and the font-size selection; it is registered as
     * state in onCreate.
     */
    val vm = NewsDetailViewModel()

    // MARK: Interaction Actions
    private val event: PublishSubject<ViewPagerEvent> = PublishSubject.create<ViewPagerEvent>()

    /**
     * Returns true only for a business exception, after showing message M2003; any other exception
     * returns false, so it is not marked as handled here.
     */
    private val errorHandler: Function1<Exception, Boolean> = {
        var handled = false

        if (it is VaraderoException.BusinessException) {
            ValidationErrorHandler().dispatchErrors(
                requireActivity(),
                listOf(
                    ValidationError(
                        message = ResourceMessages.formatMessage(R.string.M2003)
                    )
                )
            )
            handled = true
        }

        handled
    }

    // MARK: - Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the returned id exists before attachToolbar passes it to the
        // modal as its callback id.
        changeFontSizeModalId = registerModalFragmentAction("NewsDetailChangeFontSize") {
            if (it is ProjectSingleSelectFragment.SelectEvent.Selected) {
                // The modal is typed as NewsFontSize; any other value ends the callback without
                // changing anything.
                val fontSize = it.value as? NewsFontSize ?: return@registerModalFragmentAction

                // Stored both as the application-wide setting and in the shared store, so the
                // pages reading that store get the new size.
                ApplicationProperty.newsFontSize = fontSize

                sharedViewModel.setFontSize(fontSize)
            }
        }

        registerRxStateViewModel(vm)
        // The list and the index must both be present; if either is missing or has the wrong type,
        // the view model is not published.
        val params = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val list = params?.get("list") as? List<News>
        val index = params?.get("index") as? Int
        if (list != null && index != null) {
            vm.publishNews(list, index)
        }

        // Runs even when the list is null, because it sits outside the check above.
        sharedViewModel.indexNews(list)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useTrackScreenView(kodein, getString(R.string.tracking_title_news_detail))
    }

    override fun onResume() {
        super.onResume()

        // Reads the index that the event subscriber in createView keeps up to date.
        val index = vm.currentIndexSubject.someValue.toInt()
        val scrollState = pager.getScrollableState(index)

        // Re-emits the current page only when an earlier page exists, which drives the same index
        // update and detail fetch as a real page selection.
        if (scrollState == ViewPagerEvent.ScrollableState.SCROLLABLE_BOTH || scrollState == ViewPagerEvent.ScrollableState.ONLY_PREV) {
            event.onNext(
                ViewPagerEvent.PageSelected(
                    index,
                    scrollState,
                    ViewPagerEvent.State.UNDEFINED
                )
            )
        }
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val containerStyle: StyleRule = ViewStyle.fragmentContainer

        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(containerStyle)
        container.applyPadding()
        container.applyPaddingTop(
            DimensionUtils.dimension(container.context, R.dimen.lg_border_width_thin)
        )

        val viewPager = ViewPager2(ViewBuilder.getContext(container))
        viewPager.getYogaNode().flattenAllowed = true
        // Clears the style first, then flexGrow 1 makes the pager fill the container's remaining
        // height.
        viewPager.mergeStyle(null)
        viewPager.mergeStyleWith { flexGrow(1.0f) }

        viewPager.id = getLgViewId(
            "newsDetailViewPager"
        )

        // ViewPagerの設定
        val adapter =
            NewsDetailPagerAdapter(this, sharedViewModelId)

        // The adapter is refilled on each list emission; the subscription is disposed with the
        // view.
        vm.newsListSubject.subscribe(adapter::setNewsList)
            .addTo(destroyViewDisposables)

        viewPager.adapter = adapter

        // Jumps straight to the stored index with no animation; it runs after the adapter is
        // attached so the pager has items to move to.
        viewPager.setCurrentItem(
            vm.currentIndexSubject.someValue.toInt(),
            false
        )
        viewPager.bindPageEvents(event)

        // Scales the swipe sensitivity by a factor of 1.5.
        viewPager.adjustSwipeSensitivity(1.5f)

        ViewBuilder.addView(container, viewPager)
        // Kept so onResume can ask the pager for its scroll state.
        pager = viewPager

        container.layoutSwipeIndicator(event)
            .addTo(destroyViewDisposables)

        val scopedViewInterface = this

        // Every event triggers a detail fetch, but only PageSelected updates the current index.
        event.subscribe {
            if (it is ViewPagerEvent.PageSelected) {
                vm.currentIndexSubject.onNext(it.position)
            }
            // Fetches without a progress indicator and routes errors through errorHandler; the
            // fetched news is indexed in the shared store.
            scopedViewInterface.launchApiRequest(
                showProgress = false,
                errorHandler = errorHandler
            ) {
                val news = vm.fetchNewsDetail(this)
                sharedViewModel.indexNews(news)
            }
        }.addTo(destroyViewDisposables)

        ViewBuilder.addView(ui, container)

        return container
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any running detail fetch when the fragment is destroyed.
        vm.cancelFetch()
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        toolbar.customizeToolbarChangeFontSizeIcon {

            // Its type matches the NewsFontSize cast in the modal callback.
            val selectFragment = ProjectSingleSelectFragment<NewsFontSize>()

            selectFragment.selection.viewModel = vm.fontSizeSelect

            selectFragment.setShouldCloseOnRestore(true)

            val router = getRouter()
            // With no router, tapping the icon does nothing.
            if (router != null) {
                val pairs = mapOf(
                    "modalEventAware:callbackId" to changeFontSizeModalId,
                    "headerTitle" to context?.getString(R.string.change_font_size_dialog_header)
                )

                router.presentFragment(
                    fragment = selectFragment,
                    param = pairs,
                    modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
        }
    }
}
