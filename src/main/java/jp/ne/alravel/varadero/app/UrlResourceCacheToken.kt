/*
 * Captures UrlResourceCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.UrlResourceCache

import org.kodein.di.TypeReference

class UrlResourceCacheToken : TypeReference<UrlResourceCache>()
