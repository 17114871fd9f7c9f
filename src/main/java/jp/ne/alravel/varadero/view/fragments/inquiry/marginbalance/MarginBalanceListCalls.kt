package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH49Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.ScrollableResult
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.util.cache.LocalCacheViewModel

// Names the margin balance list screen uses for members its list and cache models hold under
// other names.

/** The last response of the list (empty before the first load). */
internal val <Rq : ScrollableRequest<Rs>, Rs : ScrollableResult, C : DiffableItem>
        ScrollableListViewModel<Rq, Rs, C>.responseStream: BehaviorSubject<RxOptional<Rs>>
    get() = getResponseSubject()

/** Clearing [holder] makes the next [fetch] run again. */
internal fun LocalCacheViewModel.bindCacheHolder(holder: TradeInfoCacheHolder) {
    entry = holder
}

/** The single-position balance search, with the argument names the action select screen uses. */
internal suspend fun MarginBalance.findMarginBalance(
    id: ScreenId,
    stockCode: String?,
    marketCode: String?,
    depositAccType: DepositAccType?,
    refundKbn: RefundDisplayType?,
    tradePrice: BigDecimal?,
    tradeDate: Date?,
    searchMarginType: SearchMarginType?
): IQH49Response =
    findMarginBalance(id, stockCode, marketCode, depositAccType, refundKbn, tradePrice, tradeDate, searchMarginType)

/** The host's default loading state, for binding a loading overlay. */
internal fun simplex.laguna.application.mixin.ApiMixinHost.loadingBinder(): io.reactivex.Observable<Boolean> =
    loadingObservable()

/** Background colour from a theme attribute. */
internal fun simplex.laguna.ui.style.MutableStyle.attrBackgroundColor(attr: Int) {
    backgroundColorAttr = attr
}
