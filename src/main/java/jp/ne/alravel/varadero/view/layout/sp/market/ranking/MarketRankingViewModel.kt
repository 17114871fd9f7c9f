/*
 * Holds the state behind a market ranking screen: selectors for exchange, market and ranking type,
 * a list of ranked cells, and the response time. bindSelections restores saved choices from
 * ApplicationProperty and then writes each later change back. A change of exchange also swaps the
 * ranking-type choices. searchConditions combines the ranking and market selections into a
 * RankingSearchCondition, and pollingVm turns each response into numbered cells plus a date.
 * validate checks the ranking and market pair, and searchEnabled is true only when the user is
 * logged in and at least one cell exists.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.MarketRankingSubscriber
import jp.ne.alravel.varadero.dto.DatetimePaginate
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.dto.RankingSearchCondition
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.RankingExchangeType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.extensions.disableMarginRankingTypes
import jp.ne.alravel.varadero.extensions.getRankingType
import jp.ne.alravel.varadero.extensions.jpxRankingTypes
import jp.ne.alravel.varadero.extensions.marginRankingTypes
import jp.ne.alravel.varadero.extensions.ptsRankingTypes
import jp.ne.alravel.varadero.extensions.setRankingType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel
import java.util.Date

class MarketRankingViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Both are resolved lazily from the kodein container through the by instance() delegates.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val rankingSubscriber: MarketRankingSubscriber by instance()

    /**
     * Created on first access. Its receiveProcessing publishes the response time to dateSubject
     * and replaces the whole cell list. Ranks count from 1, so the third item gets rank 3, and
     * each cell is tagged with the ranking type of the condition that produced it.
     */
    val pollingVm: PollingViewModel<RankingSearchCondition, DatetimePaginate<RankingData>> by lazy {
        PollingViewModel(rankingSubscriber).apply {
            receiveProcessing = { condition, response ->
                dateSubject.onNextOptional(response.time)
                cellModels.setItems(response.list.mapIndexed { index, rankingData ->
                    MarketRankingCellModel(index + 1, condition.rankingType, rankingData)
                })
            }
        }
    }

    /**
     * Read by searchEnabled through itemsSubject and replaced wholesale by pollingVm.
     */
    @field:RxField
    private val cellModels = WrappedListViewModel<MarketRankingCellModel>()

    private val exchangeTypeSelect = EnumSelectViewModel(RankingExchangeType.values())
    private val rankingTypeSelect = EnumSelectViewModel(RankingType.values())
    private val marketTypeSelect = EnumSelectViewModel(
            MarketType.values(),
            listOf(MarketType.JNX, MarketType.T_N_F_S, MarketType.N_F_S),
            "ranking"
    )

    /**
     * Latest response time as an optional, fed by pollingVm.
     */
    private val dateSubject: BehaviorSubject<RxOptional<Date>> = optionalDateSubject()
    /**
     * Emits once both selectors have emitted, then again on every change to either one. An empty
     * selection leaves that field at the RankingSearchCondition default.
     */
    val searchConditions: Observable<RankingSearchCondition> = Observable.combineLatest(
            rankingTypeSelect.selected,
            marketTypeSelect.selected,
            BiFunction<RxOptional<RankingType>, RxOptional<MarketType>, RankingSearchCondition> { rankingType, marketType ->
                RankingSearchCondition().apply {
                    rankingType.value?.let { this.rankingType = it }
                    marketType.value?.let {
                        /* ALL は T_N_F_S として検索する */
                        this.marketType = if (it == MarketType.ALL) MarketType.T_N_F_S else it
                    }
                }
            }
    )

    /**
     * Re-evaluated whenever the login state or the list changes; for example, logged in with 0
     * cells gives false.
     */
    private val searchEnabled: Observable<Boolean> = Observable.combineLatest(
            loginSessionHolder.loginState,
            cellModels.itemsSubject,
            BiFunction<Boolean, List<MarketRankingCellModel>, Boolean> { loggedIn, cells -> loggedIn && cells.isNotEmpty() }
    )

    /**
     * Exposed through getValidator, and validate resets it before each check.
     */
    private val validator = Validator()

    /**
     * Restores the saved exchange, market and ranking type first, then subscribes so that each
     * later selection is written back to ApplicationProperty. The caller owns the returned
     * disposable, and disposing it stops the saving.
     */
    fun bindSelections(): Disposable {
        // 保存されたユーザー選択を復元
        val stockExchangeType = ApplicationProperty.selectedExchangeType
        exchangeTypeSelect.updateSelected(stockExchangeType)
        val marketType = ApplicationProperty.rankingSearchConditionMarketType
        marketTypeSelect.updateSelected(marketType)
        // The saved ranking type is looked up per exchange, because JPX and PTS keep separate
        // saved values, as the branches below read.
        val rankingType = ApplicationProperty.getRankingType(stockExchangeType)
        rankingTypeSelect.updateSelected(rankingType)

        return CompositeDisposable().apply {
            add(exchangeTypeSelect.selected.subscribe {
                // 証券取引所の変更
                it.value?.let {
                    // 選択肢を変更
                    when (it) {
                        // The choice list is replaced before the saved type is reselected, so the
                        // saved type is picked from the new list rather than from the previous
                        // exchange's list.
                        RankingExchangeType.JPX -> {
                            ApplicationProperty.rankingSearchConditionJPXRankingType.apply {
                                rankingTypeSelect.itemList.onNext(RankingType.jpxRankingTypes)
                                rankingTypeSelect.updateSelected(this)
                            }
                        }
                        RankingExchangeType.PTS -> {
                            ApplicationProperty.rankingSearchConditionPTSRankingType.apply {
                                rankingTypeSelect.itemList.onNext(RankingType.ptsRankingTypes)
                                rankingTypeSelect.updateSelected(this)
                            }
                        }
                        else -> {
                        }
                    }
                    // 選択内容を保存
                    onExchangeTypeChanged(it)
                }
            })
            add(marketTypeSelect.selected.subscribe {
                // 市場の変更
                it.value?.let {
                    // 選択内容を保存
                    onMarketTypeChanged(it)
                }
            })
            add(rankingTypeSelect.selected.subscribe {
                // ランキングタイプの変更
                it.value?.let {
                    // 選択内容を保存
                    onRankingTypeChanged(it)
                }
            })
        }
    }

    private fun onMarketTypeChanged(type: MarketType) {
        ApplicationProperty.rankingSearchConditionMarketType = type
    }

    private fun onRankingTypeChanged(type: RankingType) {
        ApplicationProperty.setRankingType(type)
    }

    private fun onExchangeTypeChanged(type: RankingExchangeType) {
        ApplicationProperty.selectedExchangeType = type
    }

    /**
     * Returns true when no error was recorded; when logged out no check runs, so the result is
     * true.
     */
    fun validate(): Boolean {
        // バリデーション
        validator.reset()
        // ログイン中は、ランキングタイプと市場の組み合わせを検証する
        if (loginSessionHolder.isLoggedIn) {
            val selectedRankingType = rankingTypeSelect.selected.evaluateValue().value
            val selectedMarketType = marketTypeSelect.selected.evaluateValue().value
            // Fails only when the ranking type is a margin ranking and the market type is in
            // disableMarginRankingTypes; either one alone passes.
            if (selectedRankingType in RankingType.marginRankingTypes &&
                    selectedMarketType in MarketType.disableMarginRankingTypes) {
                // Adds one global error, which makes hasErrors true, so validate returns false.
                validator.addGlobalError(ResourceMessages.formatMessage(R.string.M2001))
            }
        }
        return !validator.hasErrors
    }

    /**
     * These accessors hand the private state to the view layer, and each returns the live object
     * itself.
     */
    fun getValidator(): Validator = this.validator
    fun getExchangeTypeSelect(): EnumSelectViewModel<RankingExchangeType> = this.exchangeTypeSelect
    fun getMarketTypeSelect(): EnumSelectViewModel<MarketType> = this.marketTypeSelect
    fun getRankingTypeSelect(): EnumSelectViewModel<RankingType> = this.rankingTypeSelect
    fun getCellModels(): WrappedListViewModel<MarketRankingCellModel> = this.cellModels
    fun getDateSubject(): BehaviorSubject<RxOptional<Date>> = this.dateSubject
    fun getSearchEnabled(): Observable<Boolean> = this.searchEnabled
}
