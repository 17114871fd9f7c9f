/*
 * Creates a new FavoriteViewModelCache on each call, with no lookups in the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteViewModelCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val FavoriteViewModelCacheBinding: (NoArgSimpleBindingKodein<*>) -> FavoriteViewModelCache = {
    FavoriteViewModelCache()
}
