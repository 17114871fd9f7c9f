package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.extensions.getSumBuyMarginPosition
import jp.ne.alravel.varadero.dto.extensions.getSumSellMarginPosition
import jp.ne.alravel.varadero.dto.extensions.getSumUnrealizedPL
import jp.ne.alravel.varadero.dto.extensions.sumBuyMarginPositionStream
import jp.ne.alravel.varadero.dto.extensions.sumSellMarginPositionStream
import jp.ne.alravel.varadero.dto.extensions.sumUnrealizePLStream
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.ToggleStateStore
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListScrollableRequestViewModel
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryListViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.util.cache.LocalCacheViewModel
import simplex.laguna.ui.views.select.selectedValue
import simplex.laguna.ui.views.select.updateSelected

class MarginBalanceListViewModel(override val kodein: Kodein) : KodeinAware {
    @RxField
    val individualRequest = MarginBalanceListScrollableRequestViewModel(kodein)
    @RxField
    val summaryRequest = MarginBalanceSummaryListViewModel(kodein)

    @RxField
    val summaryCard = ToggleStateStore("showMarginSummary", true, true)

    //individual
    @RxField
    val individualMarginRatio = individualRequest.listViewModel.responseStream.sumUnrealizePLStream()
    @RxField
    val sumUnrealizedPlRatio = individualRequest.listViewModel.responseStream.mapOptional { it?.sumUnrealizedPlRatio }
    @RxField
    val individualPlAmount = individualRequest.listViewModel.responseStream.sumBuyMarginPositionStream()
    @RxField
    val individualOther = individualRequest.listViewModel.responseStream.sumSellMarginPositionStream()

    //summarize
    @RxField
    val summaryMarginRatio = summaryRequest.listViewModel.responseStream.getSumUnrealizedPL()
    @RxField
    val summarySumUnrealizedPlRatio = summaryRequest.listViewModel.responseStream.mapOptional { it?.sumUnrealizedPlRatio }
    @RxField
    val summaryPlAmount = summaryRequest.listViewModel.responseStream.getSumBuyMarginPosition()
    @RxField
    val summaryOther = summaryRequest.listViewModel.responseStream.getSumSellMarginPosition()

    /**
     * These two are filled only by fetchMarginInfo, from a single buying-power response.
     */
    @RxField
    val realMarginMainteSubject = optionalDecimalSubject()
    @RxField
    val addMarginPowerSubject = optionalDecimalSubject()

    //セレクトボックス
    @RxField
    val displayTypeSelect = EnumSelectViewModel(MarginBalanceDisplayType.values()).apply {
        // INDIVIDUAL is preselected, so the summary view starts hidden.
        updateSelected(MarginBalanceDisplayType.INDIVIDUAL)
    }
    /**
     * Emits true only when SUMMARIZE is the selected display type.
     */
    val isSummarySelected = displayTypeSelect.selected.mapOptional {
        it == MarginBalanceDisplayType.SUMMARIZE
    }.mapDefault()

    val validator = Validator()

    init {
        // the created subject is not kept
        optionalDecimalSubject()
    }

    @RxField
    private val localCache = LocalCacheViewModel()

    private val cacheHolder: TradeInfoCacheHolder by instance()

    /**
     * This must stay below the localCache declaration, since init blocks run in declaration order.
     * cacheHolder is resolved from Kodein when first read here.
     */
    init {
        localCache.bindCacheHolder(cacheHolder)
    }

    /**
     * Both requests get the same condition, so switching the display type shows results for the
     * same search.
     */
    fun search(stockOption: Stock?, searchMarginType: SearchMarginType?, stockSearchMode: Boolean) {
        summaryCard.updateStates(listOf("balanceSummary"))
        individualRequest.applySearchCondition(stockOption, searchMarginType, stockSearchMode)
        summaryRequest.applySearchOptions(stockOption, searchMarginType, stockSearchMode)
    }

    /**
     * Both checks share one validator, so it is reset first to drop errors left by the other
     * check.
     */
    fun isDisplayValid(): Boolean {
        validator.reset()
        validateHasData()
        return !validator.hasErrors
    }

    fun isStockValid(stock: Stock?): Boolean {
        validator.reset()
        validateNotDelisted(stock)
        return !validator.hasErrors
    }

    private fun validateHasData() {
        // Only the list for the selected display type counts. A missing response or an empty list
        // means no data, and so does having no selection.
        val hasData = when (displayTypeSelect.selectedValue) {
            MarginBalanceDisplayType.INDIVIDUAL ->
                (individualRequest.listViewModel.responseStream.evaluateValue().value?.list?.size ?: 0) > 0
            MarginBalanceDisplayType.SUMMARIZE ->
                (summaryRequest.listViewModel.responseStream.evaluateValue().value?.marginSummaryList?.size ?: 0) > 0
            else -> false
        }
        if (!hasData) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M6147))
        }
    }

    private fun validateNotDelisted(stock: Stock?) {
        // A null stock passes this check.
        if (stock?.isDelisting == true) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5004))
        }
    }

    /**
     * isForceFetch is passed to localCache, which decides whether the block runs.
     */
    suspend fun fetchMarginInfo(isForceFetch: Boolean, screenId: ScreenId) {
        localCache.fetch(isForceFetch) {
            val res = TradingPower.findBuyingPower(screenId)

            realMarginMainteSubject.onNextOptional(res.realMarginMainteRatio)
            addMarginPowerSubject.onNextOptional(res.addMarginPowerReal)
            // The block returns Unit explicitly rather than the result of the last call.
            Unit
        }
    }

    /** The display type segment (individual or summarized). */
    val displayType get() = displayTypeSelect

    /** The open state of the balance summary accordion. */
    val accordion get() = summaryCard

    // The accordion figures under the names the screen shows them by
    val sumUnrealizedPl get() = individualMarginRatio
    val totalBuyMargin get() = individualPlAmount
    val totalSellMargin get() = individualOther
    val summarySumUnrealizedPl get() = summaryMarginRatio
    val summaryTotalBuyMargin get() = summaryPlAmount
    val summaryTotalSellMargin get() = summaryOther
    val realTimeMaintainRatio get() = realMarginMainteSubject
    val realTimeAddMarginPower get() = addMarginPowerSubject
}
