package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import org.kodein.di.c

internal object FavoriteImportViewModelFactory : (c) -> FavoriteImportViewModel {
    /**
     * Uses the container's Kodein, so the view model resolves its dependencies from that
     * container.
     */
    override fun invoke(container: c): FavoriteImportViewModel =
            FavoriteImportViewModel(container.kodein)
}
