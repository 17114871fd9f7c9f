/*
 * Captures FavoriteViewModelCache; FavoriteViewModelCacheAltToken carries this same type argument.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteViewModelCache

import org.kodein.di.TypeReference

class FavoriteViewModelCacheToken : TypeReference<FavoriteViewModelCache>()
