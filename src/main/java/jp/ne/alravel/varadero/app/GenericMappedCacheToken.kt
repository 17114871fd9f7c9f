/*
 * Captures GenericMappedCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.GenericMappedCache

import org.kodein.di.TypeReference

class GenericMappedCacheToken : TypeReference<GenericMappedCache>()
