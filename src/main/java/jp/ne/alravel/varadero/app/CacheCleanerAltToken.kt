package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.cache.CacheCleaner

/**
 * Declares no members of its own. All behaviour comes from TypeReference with CacheCleaner.
 */
class CacheCleanerAltToken : TypeReference<CacheCleaner>()
