package jp.ne.alravel.varadero.view.layout.sp.home.top

import io.reactivex.Observable
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import io.reactivex.disposables.Disposable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.util.cache.LocalCacheViewModel
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.utils.ImageUtil
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle

// Names the home screen uses for members its cache, polling and session models hold under other
// names.

/** Clearing [holder] makes the next [fetch] run again. */
internal fun LocalCacheViewModel.addCacheHolder(holder: TradeInfoCacheHolder) {
    entry = holder
}

internal fun PollingViewModel<*, *>.setSkipWait(skip: Boolean) {
    skipWait = skip
}

/**
 * Runs [block] as the screen's API task under the loading key [attachId]; unless [async], returns
 * only when the task has finished.
 */
internal suspend fun HomeTopFragment.runApi(
    scope: CoroutineScope,
    async: Boolean,
    attachId: String,
    block: suspend CoroutineScope.() -> Unit
) {
    val task = withLoadingDeferred(scope, key = attachId, block = block)
    if (!async) task.await()
}

/** The logged-in account, empty while logged out. */
internal val LoginSessionHolder.account: Observable<RxOptional<jp.ne.alravel.varadero.models.Account>>
    get() = accountInfo

/** Shows the route at [path] (see [simplex.laguna.ui.router.Router.show]). */
internal fun simplex.laguna.ui.router.Router.openRoute(path: String, animated: Boolean) = show(path, animated)

/** The sticky header and its heights under the names the home layout pieces use. */
internal val HomeTopFragment.stickyHeader get() = stickyHeaderMixin
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.baseHeight() = getToolbarHeight()
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.extraHeight() = getTabBarHeight()

// Members the home screen reads under names its models, styles and helpers hold differently.

/** Whether a user is logged in, replayed to each subscriber. */
internal val LoginSessionHolder.isLoggedInObservable: Observable<Boolean> get() = loginState

internal val BaseFragment.modalMixin get() = modalFragmentMixin

/** The state of the API task run under [key] (see [simplex.laguna.util.api.APITaskManager]). */
internal fun HomeTopFragment.requestStateObservable(key: String) = apiMixin.taskManager.requestStateObservable(key)

internal fun ImageUtil.getResourceId(context: android.content.Context, fragment: Fragment, name: String) =
    getDrawableId(context, fragment, name)

internal fun jp.ne.alravel.varadero.models.UrlResource.Companion.buildUrl(key: jp.ne.alravel.varadero.constant.ExternalUrl) =
    resolveExternalUrl(key)

// Label sizes: small, medium and large text, the medium number and the header.
internal val LabelStyle.fontSmall: StyleRule get() = size6
internal val LabelStyle.fontMedium: StyleRule get() = size5
internal val LabelStyle.fontLarge: StyleRule get() = size4
internal val LabelStyle.numberMedium: StyleRule get() = number
internal val LabelStyle.header: StyleRule get() = size4Bold
internal val LabelStyle.subColor: StyleRule get() = light
internal val NumberUnitLabelStyle.Unit.sizeSmallRule: StyleRule get() = sizeSmall
internal val NumberUnitLabelStyle.Unit.sizeMediumRule: StyleRule get() = default

// The view model's streams under the names the layouts read.
internal val HomeTopViewModel.orderCount get() = orderCountSubject
internal val HomeTopViewModel.executionCount get() = execCountSubject
/** True while the asset values are hidden (the asset area is collapsed). */
internal val HomeTopViewModel.isAssetHidden: Observable<Boolean> get() = expandedSubject.not()
internal fun HomeTopViewModel.noticeWebEntryPath(msgNo: String?) = buildNotificationDetailUrl(msgNo ?: "")

/** Opens the deposit and withdrawal route at the web page [webEntryPath]. */
private fun depositWithdrawalRoute(webEntryPath: String): (Fragment) -> Unit = { fragment ->
    fragment.router?.navigate(fragment, "nav/deposit_withdrawal", mapOf("webEntryPath" to webEntryPath))
}

// Assets and the withdrawable amounts open the deposit/withdrawal top; the day's totals its inquiry.
internal fun HomeTopViewModel.getNavigateToDepositWithdrawalAssetVm() =
    depositWithdrawalRoute("/depositwithdrawal/deposit-withdrawal-top/top")
internal fun HomeTopViewModel.getNavigateToDepositAndWithdrawalHistoryVm() =
    depositWithdrawalRoute("/depositwithdrawal/deposit-withdrawal-top/inquiry")
internal fun HomeTopViewModel.getNavigateToCashWithdrawalVm() =
    depositWithdrawalRoute("/depositwithdrawal/deposit-withdrawal-top/top")
internal fun HomeTopViewModel.getNavigateToFxWithdrawalVm() =
    depositWithdrawalRoute("/depositwithdrawal/deposit-withdrawal-top/top")

internal val HomeTopViewModel.SymbolPriceModel.symbol: Observable<RxOptional<Symbol>> get() = symbolSubject
internal val HomeTopViewModel.SymbolPriceModel.fxPriceStream get() = fxPrice
internal val HomeTopViewModel.SymbolPriceModel.currentSymbol: Symbol? get() = getSymbol()

/** Sets the number text (see [simplex.laguna.ui.views.NumberUnitLabelView.numberTextObserver]). */
internal fun simplex.laguna.ui.views.NumberUnitLabelView.rxNumber() = numberTextObserver()

/** Puts the pinned market index symbols into the slots; true when any slot's symbol changed. */
internal fun HomeTopViewModel.reloadMarketIndexSymbols() = hasPinnedSymbols()

/** The status the price change arrow shows. */
internal val jp.ne.alravel.varadero.view.components.PriceStatusViewModel.priceChange get() = status

/** The sticky header's swipe refresh layouts and scroll view under the names the home screen uses. */
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.attachSwipeRefreshLayout(
    swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
) = addSwipeRefreshLayout(swipeRefreshLayout)

internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.attachScrollView(scrollView: android.widget.ScrollView) =
    addScrollView(scrollView)

/** Saves and restores the view model's state with the screen's (see registerRxStateViewModel). */
internal fun HomeTopFragment.bindViewModel(viewModel: HomeTopViewModel) = registerRxStateViewModel(viewModel)

/** The base label text style, before the color and size rules. */
internal fun LabelStyle.text(): StyleRule = baseLabel
