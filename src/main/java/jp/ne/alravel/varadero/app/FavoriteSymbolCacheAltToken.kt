/*
 * Captures FavoriteSymbolCache as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FavoriteSymbolCache

import org.kodein.di.TypeReference

class FavoriteSymbolCacheAltToken : TypeReference<FavoriteSymbolCache>()
