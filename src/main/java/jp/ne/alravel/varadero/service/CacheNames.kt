package jp.ne.alravel.varadero.service

// The view models and models inject the caches bound in VaraderoApplication under these names.

// Paged search results, one MappedResponseCache per list screen.
typealias MappedExecutionCache = ExecutionSearchCache
typealias MappedMarginBalanceListCache = MarginBalanceListCache
typealias MappedMarginBalanceSummaryCache = MarginBalanceSummaryCache
typealias MappedNewsCache = NewsSearchCache
typealias MappedOrderCache = OrderSearchCache
typealias MappedStockBalanceCache = StockBalanceListCache
typealias MappedStockSearchResultCache = IStockSearchCache
typealias MappedTickCache = StockDetailTickCache

// Search conditions kept across screens.
typealias IndustrySearchListSearchConditionCache = IndustrySearchListConditionCache
typealias MarginBalanceListSearchConditionCache = MarginBalanceListConditionCache
typealias MarginBalanceSummarySearchConditionCache = MarginBalanceSummaryConditionCache
typealias StockBalanceListSearchConditionCache = StockBalanceListConditionCache

// Index and FX quotes share one cache keyed by symbol.
typealias MarketIndexFxPriceCache = QuoteCache

// The home screen's few charts, keyed by symbol.
typealias MyPageChartCache = ChartDataCache2

// The JSON values the web pages keep (withdrawal info).
typealias JsonCache = JsonObjectCache

// Trade info: the balance caches DefaultResponseCache registers, cleared after an order.
typealias TradeInfoCacheHolder = DefaultResponseCache

// Trading power, held for an order entry screen.
typealias TradePowerInfoCacheHolder = FallbackResponseCache
