package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import org.kodein.di.c

/**
 * Builds a new FavoriteEditViewModel on every call; nothing is cached here.
 */
internal object ViewModelFactory : (c) -> FavoriteEditViewModel {
    override fun invoke(di: c): FavoriteEditViewModel {
        return FavoriteEditViewModel(di.kodein)
    }
}
