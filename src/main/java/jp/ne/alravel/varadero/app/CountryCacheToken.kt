package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import jp.ne.alravel.varadero.service.CountryCache

/**
 * Declares no members of its own. All behaviour comes from TypeReference with CountryCache.
 */
class CountryCacheToken : TypeReference<CountryCache>()
