/*
 * Captures StockDetailCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockDetailCache

import org.kodein.di.TypeReference

class StockDetailCacheToken : TypeReference<StockDetailCache>()
