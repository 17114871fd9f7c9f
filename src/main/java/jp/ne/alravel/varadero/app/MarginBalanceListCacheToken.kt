package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListCache

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. All behaviour comes from TypeReference with
 * MarginBalanceListCache.
 */
class MarginBalanceListCacheToken : TypeReference<MarginBalanceListCache>()
