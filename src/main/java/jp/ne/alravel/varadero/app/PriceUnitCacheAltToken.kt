/*
 * Captures PriceUnitCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.PriceUnitCache

import org.kodein.di.TypeReference

class PriceUnitCacheAltToken : TypeReference<PriceUnitCache>()
