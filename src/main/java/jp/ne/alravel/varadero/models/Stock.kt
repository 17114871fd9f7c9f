/*
 * Models a listed stock identified by its code and exchange code, and gathers the lookups and
 * gateway requests around it. Instance members derive display and trading values, such as an
 * estimated execution amount, from fields inherited from BaseStock. The companion object resolves
 * Stock instances through StockCache first and then StockDao, and sends keyword, condition, margin
 * and regulation searches through GwHttpDao. Its dependencies come from a LateInitKodein, which
 * must be initialised before any of these lookups run.
 */
package jp.ne.alravel.varadero.models

import android.content.Context

import java.math.BigDecimal
import java.math.RoundingMode

import jp.ne.alravel.varadero.dao.db.StockDao
import jp.ne.alravel.varadero.dao.db.base.StockTable
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dto.IQH08Request
import jp.ne.alravel.varadero.dto.IQH08Response
import jp.ne.alravel.varadero.dto.IQH51Request
import jp.ne.alravel.varadero.dto.IQH51Response
import jp.ne.alravel.varadero.dto.IQH53Request
import jp.ne.alravel.varadero.dto.IQH53Response
import jp.ne.alravel.varadero.dto.KeywordStockSearchResult
import jp.ne.alravel.varadero.dto.base.BaseIQH53Response
import jp.ne.alravel.varadero.enums.AmountDisplayType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.enums.StockInvestmentType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.extensions.findByCode
import jp.ne.alravel.varadero.extensions.fromExchangeCode
import jp.ne.alravel.varadero.extensions.ofExchangeCode
import jp.ne.alravel.varadero.models.base.BaseStock
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.service.IndustryCache
import jp.ne.alravel.varadero.service.MarketCache
import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.toEnumString

data class Stock(
        override var code: String,

        override var exchangeCode: String

): BaseStock() {

    /**
     * Sets the inherited isDelisting and symbolType after the primary constructor runs; resolve
     * uses it with isDelisting true to build a placeholder for a stock it cannot find.
     */
    constructor(code: String, exchangeCode: String, isDelisting: Boolean = false, symbolType: SymbolType = SymbolType.STOCK): this(code, exchangeCode) {
        this.isDelisting = isDelisting
        this.symbolType = symbolType
    }

    /**
     * Looked up once, on first access, from marketCache by exchange code and market code; stays
     * null when marketCode is null.
     */
    val market: Market? by lazy { marketCode?.let { marketCache.getMarket(exchangeCode, it) } }

    val industry: Industry? by lazy { industryCode?.let { industryCache.getIndustryByCode(it) } }

    /**
     * Estimates the amount as quantity times a reference price, truncated to a whole number. Buys
     * take the lower of the limit and the last price, and sells the higher; a null price is
     * ignored in favour of the other. Example: buy, NORMAL, LIMIT, conditionPrice 1000, last 980,
     * quantity 100 gives 980 × 100 = 98000.
     */
    fun aboutExecutionAmount(orderViewType: OrderViewType, quantity: BigDecimal?, conditionType: OrderConditionType?, conditionPrice: BigDecimal?, firstPriceType: OrderPriceType?, firstPrice: BigDecimal?, secondPriceType: OrderPriceType?, secondPrice: BigDecimal?, stockPrice: StockPrice?): BigDecimal? {
        if (quantity == null) return null

        // With no stockPrice, basePrice is null, so the order's own prices alone decide the
        // reference.
        val basePrice = stockPrice?.last
        val referencePrice = when {
            orderViewType.isBuy() -> when (conditionType) {
                OrderConditionType.NORMAL -> when (firstPriceType) {
                    OrderPriceType.LIMIT              -> minWithNull(conditionPrice, basePrice)
                    OrderPriceType.MARKET             -> basePrice
                    else -> null
                }
                OrderConditionType.TRIGGER -> when (secondPriceType) {
                    // Example: firstPrice 1050, last 1000, secondPrice 1100 gives max(1050, 1000)
                    // = 1050, then min(1050, 1100) = 1050.
                    OrderPriceType.LIMIT              -> minWithNull(maxWithNull(firstPrice, basePrice), secondPrice)
                    OrderPriceType.MARKET             -> maxWithNull(firstPrice, basePrice)
                    else -> null
                }
                OrderConditionType.TRAILING -> minWithNull(conditionPrice, basePrice)
                else -> null
            }
            else -> when (conditionType) {
                OrderConditionType.NORMAL -> when (firstPriceType) {
                    OrderPriceType.LIMIT              -> maxWithNull(conditionPrice, basePrice)
                    OrderPriceType.MARKET             -> basePrice
                    else -> null
                }
                OrderConditionType.TRIGGER -> when (secondPriceType) {
                    // Mirror of the buy case. Example: firstPrice 950, last 1000, secondPrice 900
                    // gives min = 950, then max(950, 900) = 950.
                    OrderPriceType.LIMIT              -> maxWithNull(minWithNull(firstPrice, basePrice), secondPrice)
                    OrderPriceType.MARKET             -> minWithNull(firstPrice, basePrice)
                    else -> null
                }
                OrderConditionType.TRAILING -> maxWithNull(conditionPrice, basePrice)
                else -> null
            }
        } ?: return null
        return quantity
                .multiply(referencePrice)
                .setScale(0, RoundingMode.DOWN)
    }

    /**
     * Equality uses only code and exchangeCode, so placeholder and stored instances of the same
     * listing compare equal; hashCode uses the same two fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is Stock -> {
                code == other.code &&
                exchangeCode == other.exchangeCode
            }
            else -> false
        }
    }

    val exchange: Exchange?
        get() = Exchange.findByCode(exchangeCode)

    /**
     * Adds "*" to the exchange name when this listing is the primary market; null when the
     * exchange code is unknown.
     */
    val primaryMarkedStockExchangeName: String?
        get() = exchange?.name?.let {
            if (isPrimaryMarket()) "$it*" else it
        }

    val priceUnits: List<PriceUnit>
        get() = PriceUnit.getPriceUnits(exchangeCode, unitType)

    val searchMarketType: SearchMarketType?
        get() = SearchMarketType.fromExchangeCode(exchangeCode)

    /**
     * Maps stockInvestmentCode pairs to a type; any other value, including null, gives null.
     */
    val stockInvestmentType: StockInvestmentType?
        get() = when (stockInvestmentCode) {
            "33", "34" -> StockInvestmentType.J_REIT
            "43", "44" -> StockInvestmentType.ETF
            "61" -> StockInvestmentType.JDR
            else -> null
        }

    val tradeMarketType: TradeMarketType?
        get() = TradeMarketType.ofExchangeCode(exchangeCode)

    override fun hashCode(): Int {
        return code.hashCode() * 31 + exchangeCode.hashCode()
    }

    val isFavoriteCodeRegistered: Boolean
        get() = FavoriteSymbol.isCodeRegistered(this)

    val isFavoriteRegistered: Boolean
        get() = FavoriteSymbol.containsSymbol(this)

    /**
     * Resolves the same code on the JNX trade market. Because resolve returns a delisted
     * placeholder when nothing is stored, a missing listing yields false.
     */
    fun isListingPts(): Boolean {
        val stock = Companion.findByTradeMarket(code, TradeMarketType.JNX)
        return !stock.isDelisting
    }

    /**
     * primaryExchangeCode is inherited from BaseStock; a null value never equals exchangeCode,
     * which is non-null.
     */
    fun isPrimaryMarket(): Boolean =  exchangeCode == primaryExchangeCode

    /**
     * Treats null as "no bound": returns the other value, or null when both are null.
     */
    fun maxWithNull(left: BigDecimal?, right: BigDecimal?) = when {
        left == null  -> right
        right == null -> left
        else          -> left.max(right)
    }

    /**
     * Same null handling as maxWithNull, but keeps the smaller value.
     */
    fun minWithNull(left: BigDecimal?, right: BigDecimal?) = when {
        left == null  -> right
        right == null -> left
        else          -> left.min(right)
    }

    fun stockUnit(context: Context): String {
        return AmountDisplayType.STOCK.toEnumString(context)
    }

    override fun toString(): String {
        return "Stock(code=$code, exchangeCode=$exchangeCode)"
    }

    companion object {
        private const val serialVersionUID = 1L

        /**
         * Every delegate below reads from this container on first access, so bindings must be
         * supplied before then.
         */
        val kodein = LateInitKodein()
        val dao: StockDao by kodein.instance()
        val cache: StockCache by kodein.instance()
        val gwDao: GwHttpDao by kodein.instance()
        val loginSessionHolder: LoginSessionHolder by kodein.instance()
        val marketCache: MarketCache by kodein.instance()
        val industryCache: IndustryCache by kodein.instance()
        // キーワード検索結果の上限数は10件。リクエストは11件。
        const val KEYWORD_SEARCH_MAX_COUNT = 10
        const val KEYWORD_SEARCH_REQUEST_COUNT = 11

        /**
         * Each filter list is sent as a comma-separated string, e.g. [1, 3] becomes "1,3"; a null
         * list leaves the field unset. The converter supplies an empty IQH53Response.
         */
        suspend fun execKeywordSearch(id: ScreenId, keyword: String, maxSize: Int, onlyMainMarket: Boolean, loanOrMarginTypes: List<Int>?, dayLoanOrMarginBrandTypes: List<Int>?, generalMarginHandleTypes: List<Int>?, shortMarginHandleTypes: List<Int>?): IQH53Response {
            val request = IQH53Request().apply {
                keyWord = keyword
                this.maxSize = maxSize
                this.onlyMainMarket = onlyMainMarket
                loanOrMarginType = loanOrMarginTypes?.joinToString(",")
                dayLoanOrMarginBrandType = dayLoanOrMarginBrandTypes?.joinToString(",")
                generalMarginHandleType = generalMarginHandleTypes?.joinToString(",")
                shortMarginHandleType = shortMarginHandleTypes?.joinToString(",")
            }

            return gwDao.sendRequest(id, request, responseConverter = {
                IQH53Response()
            })
        }

        /**
         * Returns every stored row with this code, one per exchange.
         */
        fun findByCode(code: String) =
                dao.findAll {
                    where {
                        add(StockTable.instance.codeColumn.name to code)
                    }
                }

        /**
         * Login state is read once, so the request and the empty fallback response are built for
         * the same state.
         */
        suspend fun findByCondition(id: ScreenId, condition: IStockSearchCondition): StockSearchPage {
            val isLogin = loginSessionHolder.isLoggedIn
            val request = condition.toGwRequest(isLogin)
            val response = gwDao.sendRequest(id, request, responseConverter = {
                condition.createEmptyGwResponse(isLogin)
            })
            return StockSearchPage(condition, response)
        }

        /**
         * @return Triple(上限超過フラグ, list, list2)
         */
        suspend fun findByKeyword(id: ScreenId, keyword: String, onlyMainMarket: Boolean, loanOrMarginTypes: List<Int>?, dayLoanOrMarginBrandTypes: List<Int>?, generalMarginHandleTypes: List<Int>?, shortMarginHandleTypes: List<Int>?): Triple<Boolean, List<KeywordStockSearchResult>, List<KeywordStockSearchResult>> {
            // Always requests KEYWORD_SEARCH_REQUEST_COUNT, not the display limit.
            val response: BaseIQH53Response = execKeywordSearch(id, keyword, KEYWORD_SEARCH_REQUEST_COUNT, onlyMainMarket, loanOrMarginTypes, dayLoanOrMarginBrandTypes, generalMarginHandleTypes, shortMarginHandleTypes)
            val list = response.list ?: emptyList()
            val list2 = response.list2 ?: emptyList()
            // 2つのリストの合計が20件を超える場合、上限超過とする
            val isOverLimitOfStockResult = list.size + list2.size > 20
            return Triple(isOverLimitOfStockResult, list, list2)
        }

        suspend fun findMarginBalanceLoan(id: ScreenId, stock: Stock): IQH08Response {
            val request = IQH08Request().apply {
                // The exchange code is converted to a search market code, and the stock code goes
                // in fcod.
                thjcd = SearchCodeConverter.toSearchMarketType(stock.exchangeCode)
                fcod = stock.code
            }
            return gwDao.sendRequest(id, request, responseConverter = {
                IQH08Response()
            })
        }

        /**
         * An unknown market type yields an empty exchange code, which resolve turns into a
         * delisted placeholder unless a record matches it.
         */
        fun findByMarket(code: String, marketType: SearchMarketType): Stock {
            val exchange = Exchange.fromSearchMarketType(marketType)
            val exchangeCode = exchange?.code.orEmpty()
            return resolve(code, exchangeCode)
        }

        fun findByTradeMarket(code: String, tradeMarketType: TradeMarketType): Stock {
            val exchange = Exchange.fromTradeMarketType(tradeMarketType)
            val exchangeCode = exchange?.code.orEmpty()
            return resolve(code, exchangeCode)
        }

        /**
         * Lookup order is the cache (via findCached), then dao.findByCodeAndExchange. With
         * useCache false the cache is not read, but a found stock is still written to it. A stock
         * not found comes back as a new delisted placeholder that is not cached, so later calls
         * query again.
         */
        fun resolve(code: String, exchangeCode: String, useCache: Boolean = true): Stock {
            if (useCache) {
                val stock = findCached(code, exchangeCode)
                if (stock != null) {
                    return stock
                }
            }
            val stock = dao.findByCodeAndExchange(code, exchangeCode)
            if (stock != null) {
                cache.putStock(stock)
            }
            return stock ?: Stock(code, exchangeCode, true)
        }

        /**
         * The cache is keyed by the (code, exchangeCode) pair. On a miss it falls back to findOne
         * and caches the result when one is found.
         */
        fun findCached(code: String, exchangeCode: String): Stock? {
            val stock = cache.get(Pair(code, exchangeCode))
            if (stock != null) {
                return stock
            }
            val found = findOne(code, exchangeCode)
            if (found != null) {
                cache.putStock(found)
            }
            return found
        }

        /**
         * The cache is checked by code alone. On a miss, the primary exchange is taken from the
         * first stored row with this code. If no row exists, resolve gets an empty exchange code.
         */
        fun findPrimary(code: String, useCache: Boolean = true): Stock {
            if (useCache) {
                val stock = cache.getStockByCode(code)
                if (stock != null) {
                    return stock
                }
            }
            val all = dao.findAll {
                where {
                    add(StockTable.instance.codeColumn.name to code)
                }
            }
            val baseStockHash = all.firstOrNull()
            val primaryExchangeCode = baseStockHash?.primaryExchangeCode
            return resolve(code, primaryExchangeCode.orEmpty(), useCache)
        }

        /**
         * Account and branch codes stay null when no account is logged in; the market is sent as
         * its htsValue.
         */
        suspend fun findRegulationInfo(id: ScreenId, marketType: SearchMarketType, dscrCode: String, isFiltered: Boolean): IQH51Response {
            val request = IQH51Request(isFiltered).apply {
                val account = loginSessionHolder.currentAccount
                accountCD = account?.accountCD
                branchCD = account?.branchCD
                marketCD = marketType.htsValue
                dscrCD = dscrCode
            }
            return gwDao.sendRequest(id, request, responseConverter = {
                IQH51Response()
            })
        }
    }
}
