package jp.ne.alravel.varadero.service

// The balance inquiry screens import the response and condition caches under these names; they
// are the caches bound in the application's Kodein module.

typealias MappedMarginBalanceListCache = MarginBalanceListCache
typealias MarginBalanceListSearchConditionCache = MarginBalanceListConditionCache
typealias MappedMarginBalanceSummaryCache = MarginBalanceSummaryCache
typealias MarginBalanceSummarySearchConditionCache = MarginBalanceSummaryConditionCache
typealias MappedStockBalanceCache = StockBalanceListCache
typealias StockBalanceListSearchConditionCache = StockBalanceListConditionCache
