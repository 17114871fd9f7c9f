package jp.ne.alravel.varadero.view.inquiry.stockbalance

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import jp.ne.alravel.varadero.enums.SubGuarantyKbn
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.service.MappedStockBalanceCache
import jp.ne.alravel.varadero.service.StockBalanceListSearchConditionCache
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel
import simplex.laguna.ui.views.select.updateSelected

class StockBalanceListViewModel(override val kodein: Kodein) : ScrollableRequestViewModel<StockBalanceListSearchCondition, IQH02Response, StockBalanceListCellModel>(), KodeinAware {
    private val requestCache: StockBalanceListSearchConditionCache by instance()
    override fun getCache() = requestCache

    @get:JvmName("listViewModelValue") val listViewModel = object : ScrollableListViewModel<StockBalanceListSearchCondition, IQH02Response, StockBalanceListCellModel>() {
        val mappedResponseCache: MappedStockBalanceCache by instance()
        override val repository get() = mappedResponseCache

        override val listModel: BindingListViewModel<StockBalanceListCellModel> = WrappedListViewModel()

        override suspend fun loadResponse(id: ScreenId, condition: StockBalanceListSearchCondition): IQH02Response {
            return StockBalance.find(id, condition)
        }

        override fun createCellModels(request: StockBalanceListSearchCondition, response: IQH02Response): List<StockBalanceListCellModel> {
            return response.list?.map {
                // stockFixed is read when the cells are built, so they reflect the value at load
                // time.
                StockBalanceListCellModel(it, stockFixed)
            } ?: listOf()
        }
    }

    override fun getListViewModel() = listViewModel
    @RxField
    val sortSelect = EnumSelectViewModel<StockBalanceListSortType>(StockBalanceListSortType.values())
            .apply { updateSelectedIndex(0) }

    var stockFixed = false
        private set

    private var stock: Stock? = null

    override fun createDefaultRequest() : StockBalanceListSearchCondition {
        val ret = StockBalanceListSearchCondition()
        ret.sortType = StockBalanceListSortType.STOCK_CODE_ASC
        return ret
    }

    fun setStockFixed(stock: Stock?, stockFixed: Boolean) {
        this.stock = stock
        this.stockFixed = stockFixed
        // Both fields are assigned before resetRequest because the merge methods read stock and
        // stockFixed.
        resetRequest()
    }

    override fun applyRequest(cachedRequest: StockBalanceListSearchCondition) {
        // If the cached sort is null, the current selection stays unchanged.
        cachedRequest.sortType?.let {
            sortSelect.updateSelected(it)
        }
    }

    /**
     * With a fixed stock, only the cached sort type is reused. The stock is forced to the fixed
     * one, so a cached condition for another stock never applies.
     */
    override fun resolveRequest(request: StockBalanceListSearchCondition?, cachedRequest: StockBalanceListSearchCondition): StockBalanceListSearchCondition {
        return if (stockFixed) {
            (request ?: createDefaultRequest()).apply {
                sortType = cachedRequest.sortType
                stock = this@StockBalanceListViewModel.stock
            }
        } else cachedRequest
    }

    /**
     * With a fixed stock, the previous request is kept and only the new sort type is taken from
     * newRequest.
     */
    override fun pickRequest(newRequest: StockBalanceListSearchCondition, oldRequest: () -> StockBalanceListSearchCondition): StockBalanceListSearchCondition {
        return if (stockFixed)
            oldRequest().apply { sortType = newRequest.sortType }
        else newRequest
    }

    val validator = Validator()

    private fun checkOrderNominal(stockBalance: StockBalanceDetail) {
        val orderDepositNominal = stockBalance.nominal
        val orderNominal = stockBalance.ordernominal

        if (orderDepositNominal != null && orderNominal != null) {
            // A row fails when nothing is left to order. For example, nominal 100 with
            // ordernominal 100 fails, and 100 with 60 passes. If either value is null the check is
            // skipped.
            if (orderDepositNominal <= orderNominal) {
                validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5009))
            }
        }
    }

    fun checkStockDelisting(stockBalance: StockBalanceDetail) {
        val stock = stockBalance.stock
        // A missing stock is treated the same as a delisted one.
        if (stock == null || stock.isDelisting) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5004))
        }
    }

    private fun checkMarginStock(stockBalance: StockBalanceDetail) {
        if (stockBalance.subGuarantyKbn == SubGuarantyKbn.MARGIN) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5013))
        }
    }

    private fun checkResponseNotEmpty() {
        val response = listViewModel.getResponseSubject().optionalValue
        // A null response and a null list both count as empty.
        if (response?.list.orEmpty().isEmpty())
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M6146))
    }

    fun isValid(): Boolean {
        validator.reset()
        checkResponseNotEmpty()
        return !validator.hasErrors
    }

    fun isDetailValid(stockBalance: StockBalanceDetail): Boolean {
        // Errors are cleared first so results from an earlier check do not carry over. All three
        // checks run, so several errors can be reported together.
        validator.reset()
        checkStockDelisting(stockBalance)
        checkOrderNominal(stockBalance)
        checkMarginStock(stockBalance)
        return !validator.hasErrors
    }

    /** The list's row models. */
    val list: BindingListViewModel<StockBalanceListCellModel> get() = getBindingListViewModel()

    /** The sort picker. */
    val sortType: EnumSelectViewModel<StockBalanceListSortType> get() = sortSelect

    /** The sort picker, for the condition header. */
    fun sortCondition(): EnumSelectViewModel<StockBalanceListSortType> = sortSelect

    /** True when the list is fixed to one stock (opened from a stock as a picker). */
    val isStockFixed: Boolean get() = stockFixed

    /** The current search condition. */
    val searchCondition get() = getRequestSubject()

    /** Reloads the list from the first page with the current condition. */
    suspend fun fetchWithCache(screenId: ScreenId) = refresh(screenId)

    /** Checks only that the row's stock is not delisted; the error goes to [validator]. */
    fun isStockValid(stockBalance: StockBalanceDetail): Boolean {
        validator.reset()
        checkStockDelisting(stockBalance)
        return !validator.hasErrors
    }
}
