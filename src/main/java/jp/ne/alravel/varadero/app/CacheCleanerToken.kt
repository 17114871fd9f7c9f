/*
 * Subclassing TypeReference keeps CacheCleaner available to Kodein as a type key.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.cache.CacheCleaner

class CacheCleanerToken : TypeReference<CacheCleaner>()
