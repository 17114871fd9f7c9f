/*
 * Factory function that builds a FavoriteImportViewModel by passing the container's kodein
 * instance to its constructor.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import org.kodein.di.DKodein

internal object FavoriteImportViewModelFactory : (DKodein) -> FavoriteImportViewModel {
    override fun invoke(container: DKodein): FavoriteImportViewModel =
            FavoriteImportViewModel(container.kodein)
}
