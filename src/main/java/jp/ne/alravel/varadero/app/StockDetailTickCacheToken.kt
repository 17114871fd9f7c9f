/*
 * Captures StockDetailTickCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockDetailTickCache

import org.kodein.di.TypeReference

class StockDetailTickCacheToken : TypeReference<StockDetailTickCache>()
