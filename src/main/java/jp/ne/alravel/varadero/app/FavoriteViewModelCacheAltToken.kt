package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteViewModelCache

import org.kodein.di.TypeReference

/**
 * Captures FavoriteViewModelCache, the same type as FavoriteViewModelCacheToken.
 */
class FavoriteViewModelCacheAltToken : TypeReference<FavoriteViewModelCache>()
