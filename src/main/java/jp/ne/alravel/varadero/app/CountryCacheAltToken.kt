/*
 * Captures CountryCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.CountryCache

import org.kodein.di.TypeReference

class CountryCacheAltToken : TypeReference<CountryCache>()
