/*
 * Builds a new FavoriteEditViewModel on each call, passing it the Kodein instance taken from the
 * given DKodein.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import org.kodein.di.DKodein

internal object ViewModelFactory : (DKodein) -> FavoriteEditViewModel {
    override fun invoke(di: DKodein): FavoriteEditViewModel {
        return FavoriteEditViewModel(di.kodein)
    }
}
